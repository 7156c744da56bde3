/*
 * Opens the specials screen and the flash sale screen in turn. For each, it waits for the grid's
 * row count, checks the first title, and taps that row to check that the goods page URL carries
 * the goods id and the member's id. checkGrid starts a fresh activity on every call, so the two
 * checks share only the logged-in user.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;

import shopserver.State;

import static org.junit.Assert.assertEquals;

/** Today's specials and the flash sale: grids of the flagged goods, a tap opens the goods page. */
public class SpecialsTest extends ShopTest {

    private void checkGrid(Class<? extends Activity> screen, int rows, String first, String firstId, String uid) throws Exception {
        Activity activity = start(screen);
        RecyclerView grid = activity.findViewById(R.id.main_id_recyclerview);
        // Waits for an exact row count. Position 0 already holds a goods title, so this grid has
        // no header rows.
        await(() -> grid.getAdapter().getItemCount() == rows);
        assertEquals(first, ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_tab_item_text1)).getText().toString());
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        // The opened page's url extra joins the details base with the goods id and the member id.
        assertEquals(Contact.DETAILS_SHOP + "&id=" + firstId + "&userid=" + uid, nextStarted(activity).getStringExtra("url"));
    }

    @Test
    public void specialsListDiscountedGoodsAndTheFlashSaleTimedOnes() throws Exception {
        State.User user = login("13800000001");
        checkGrid(TodaySpecialShopActivity.class, 6, "充电宝 20000毫安", "3", user.id);
        checkGrid(MiaoshaActivity.class, 7, "智能手机 6.5英寸全面屏", "1", user.id);
    }
}
