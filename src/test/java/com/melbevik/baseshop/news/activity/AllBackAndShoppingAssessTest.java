/*
 * Opens the records screen and the assess screen directly, after placing one order for a logged-in
 * member in the fake shop state. The records screen is checked for its two tab titles and for its
 * first page's list binding a row. The assess screen is checked only for not finishing at once.
 */
package com.melbevik.baseshop.news.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.melbevik.baseshop.news.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Two screens nothing in the app starts still open when started. */
public class AllBackAndShoppingAssessTest extends OrderScreens {

    @Test
    public void bothOpenAndTheRecordsListTheMembersOrders() throws Exception {
        order(login("13800000001"), 1, "6");
        // The order placed above must exist before this start, because the wait below expects the
        // first page's list to bind a row for it.
        AllBackActivity records = start(AllBackActivity.class);
        TabLayout tabs = records.findViewById(R.id.id_quanfan_layout_tablayout);
        assertEquals("未完成", tabs.getTabAt(0).getText().toString());
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        ViewPager pager = records.findViewById(R.id.id_quanfan_layout_viewpager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.my_order_fragment_recyclerview);
        // The order row is expected at adapter position 1, so the wait ends only once that row has
        // been bound.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);

        assertFalse(start(ShoppingAssessActivity.class).isFinishing());
    }
}
