/*
 * Checks the categories tab. The tab strip and the ViewPager must follow each other both ways. The
 * second page's grid shows an image, a group title and its goods. Tapping a goods starts the goods
 * page with the member's id in its address.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.activity.MessageActivity;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The categories tab: tabs and pages of the groups, and a goods tap. */
public class CategoriesTest extends ShopTest {

    @Test
    public void tabsAndPagesFollowEachOtherAndAGoodsOpensItsPage() throws Exception {
        State.User user = login("13800000001");
        SortActivity sort = start(SortActivity.class);
        ViewPager pager = sort.findViewById(R.id.sort_layout_viewpager);
        await(() -> pager.getAdapter() != null);
        // The tab layout's first child is the strip holding one view per tab, so its child count
        // is the number of groups.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) sort.findViewById(R.id.sort_layout_tablayout)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());

        // A tab tap moves the pager at once, while a pager change selects its tab only after idle.
        click(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        idle();
        assertTrue(tabs.getChildAt(2).isSelected());
        pager.setCurrentItem(1);
        idle();

        // The fragment is taken from the adapter so its view can be searched; the pager was moved
        // back to page 1 so that fragment's view exists.
        RecyclerView grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.id_fragment_sort_recyclerview);
        // Position 0 holds the image and position 1 the group title, so the five goods start at
        // position 2.
        assertEquals(2 + 5, grid.getAdapter().getItemCount());
        ImageView ad = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_item_layout_sort_headimage);
        await(() -> ad.getDrawable() != null);
        assertEquals("服装鞋包", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.id_item_layout_sort_title)).getText().toString());
        TextView first = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.id_item_layout_sort_content_content);
        assertEquals("纯棉T恤 男款", first.getText().toString());

        click(grid.findViewHolderForAdapterPosition(2).itemView);
        Intent page = nextStarted(sort);
        // The address is DETAILS_SHOP with the goods id and the logged-in user's id, and the goods
        // name travels as "name".
        assertEquals(Contact.DETAILS_SHOP + "&id=6&userid=" + user.id, page.getStringExtra("url"));
        assertEquals("纯棉T恤 男款", page.getStringExtra("name"));

        click(sort, R.id.search_base_message_iv);
        assertEquals(MessageActivity.class.getName(), nextStarted(sort).getComponent().getClassName());
    }
}
