/*
 * Checks that the message icon on the cart's top bar opens the message list and that the list
 * shows its rows.
 */
package com.melbevik.baseshop.news.activity;

import android.support.v7.widget.RecyclerView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Messages: opened from the cart's top bar, it lists its rows. */
public class MessageActivityTest extends ShopTest {

    @Test
    public void theCartsMessageIconOpensTheList() throws Exception {
        CarShopActivity cart = start(CarShopActivity.class);
        click(cart, R.id.base_top_bar_right1_iv);
        MessageActivity messages = (MessageActivity) startNext(cart);
        RecyclerView list = messages.findViewById(R.id.message_layout_recyclerview);
        // below the refresh header, above the load-more footer
        assertEquals(25, list.getAdapter().getItemCount() - 2);
        // Position 1 is the first message row, and it must be bound to a view.
        assertNotNull(list.findViewHolderForAdapterPosition(1));
    }
}
