/*
 * Drives the review flow from the orders list and checks what the server stores. done opens the
 * orders screen at tab 4 and waits for the first order's buttons, and write taps one of them and
 * starts the resulting WriteAssessActivity. The tests then set stars, text and photos on screen
 * and compare them with the comments in server.state. The orders field from OrderScreens is reused
 * between calls, so setting it to null forces a fresh orders screen.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews of a finished order: stars, text and photos, then one follow-up. */
public class WriteAssessTest extends OrderScreens {

    /** My orders, tab "to review", the first order, waiting until it shows the given buttons. */
    private View done(List<String> buttons) throws Exception {
        // The orders screen is opened only once; later calls reuse it and just wait for its list
        // to refresh.
        if (orders == null) {
            openOrders(4);
        }
        RecyclerView list = list(4);
        // Position 1 holds the first order, and the wait compares the whole button list, so it
        // ends only once the row reflects the order's latest review state.
        await(() -> list.findViewHolderForAdapterPosition(1) != null
                && buttons.equals(buttons(list.findViewHolderForAdapterPosition(1).itemView)));
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    private WriteAssessActivity write(View row, int button) throws Exception {
        click(row.findViewById(button));
        // startNext takes the intent the click started and launches that screen, cast to
        // WriteAssessActivity.
        return (WriteAssessActivity) startNext(orders);
    }

    @Test
    public void aReviewWithStarsTextAndPhotosThenAFollowUp() throws Exception {
        State.User user = login("13800000001");
        State.Order order = order(user, 3, "9");
        WriteAssessActivity write = write(done(Arrays.asList("shanchudingdan", "pingjia", "chakanwuliu")), R.id.my_order_item_button_pingjia);
        click(write, R.id.assess_layout_pingji4);
        // The fourth star switching to assess_press shows the rating was taken from that star.
        assertEquals(R.mipmap.assess_press, shadowOf(((ImageView) write.findViewById(R.id.assess_layout_pingji4)).getDrawable()).getCreatedFromResId());
        ((TextView) write.findViewById(R.id.assess_layout_assess_edittext)).setText("背着很舒服");
        click(write, R.id.assess_layout_assess_photo_1);
        // The photo tap starts another screen; answering it with three pictures gives the review
        // its three images.
        shadowOf(write).receiveResult(nextStarted(write), Activity.RESULT_OK, pictures(write, 3));
        click(write, R.id.assess_layout_assess_button_tijiao);
        await(() -> "评论成功".equals(toast()));
        assertTrue(write.isFinishing());
        State.Comment review = server.state.comments.get(0);
        assertEquals(4, review.star);
        assertEquals("背着很舒服", review.content);
        assertEquals(3, review.imgs.size());

        // After the first review the row swaps "pingjia" for "zhuijiapingjia", and the follow-up
        // screen hides the stars container.
        write = write(done(Arrays.asList("shanchudingdan", "chakanwuliu", "zhuijiapingjia")), R.id.my_order_item_button_zhuijiapingjia);
        assertFalse(write.findViewById(R.id.assess_layout_pingji_container).isShown());
        ((TextView) write.findViewById(R.id.assess_layout_assess_edittext)).setText("用了一个月还不错");
        click(write, R.id.assess_layout_assess_button_tijiao);
        // write is reassigned above, so it cannot be captured by a lambda; followUp is an
        // effectively final copy for the await.
        WriteAssessActivity followUp = write;
        await(followUp::isFinishing);
        assertTrue(server.state.comments.get(1).append);
        // The follow-up is stored with append set and moves iscomment to 2, after which done waits
        // for a row with neither review button.
        assertEquals(2, order.iscomment);
        done(Arrays.asList("shanchudingdan", "chakanwuliu"));
    }

    @Test
    public void aReviewNeedsTextAndStarsAndAFollowUpText() throws Exception {
        State.User user = login("13800000001");
        order(user, 3, "9");
        WriteAssessActivity write = write(done(Arrays.asList("shanchudingdan", "pingjia", "chakanwuliu")), R.id.my_order_item_button_pingjia);
        click(write, R.id.assess_layout_assess_button_tijiao);
        // With no text the screen refuses at once, so the toast is read without waiting; text
        // without a rating is refused next.
        assertEquals("请输入商品评价", toast());
        ((TextView) write.findViewById(R.id.assess_layout_assess_edittext)).setText("好");
        click(write, R.id.assess_layout_assess_button_tijiao);
        assertEquals("请选择评级", toast());
        // A blank text passes here, but the shop refuses it: the screen says so and stays.
        ((TextView) write.findViewById(R.id.assess_layout_assess_edittext)).setText(" ");
        click(write, R.id.assess_layout_pingji5);
        click(write, R.id.assess_layout_assess_button_tijiao);
        // A single space passes the screen's own checks, so the refusal comes from the shop and
        // must be awaited.
        await(() -> "评论失败".equals(toast()));
        assertFalse(write.isFinishing());

        // A second order, already reviewed once; clearing orders makes done open a new orders
        // screen so the list shows it.
        order(user, 3, "3").iscomment = 1;
        orders = null;
        write = write(done(Arrays.asList("shanchudingdan", "chakanwuliu", "zhuijiapingjia")), R.id.my_order_item_button_zhuijiapingjia);
        click(write, R.id.assess_layout_assess_button_tijiao);
        assertEquals("请输入商品评价", toast());
        // No review is stored at all, including the blank one the shop refused.
        assertEquals(Collections.emptyList(), server.state.comments);
    }
}
