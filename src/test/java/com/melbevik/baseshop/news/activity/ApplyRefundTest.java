/*
 * Drives the refund flow against the in-process shop server. apply() reaches the apply screen from
 * the orders list, refund() writes a pending refund straight into server state, and pick() answers
 * the list dialogs the apply screen raises. The tests check what the server stores after a submit,
 * and how the refund list, the order details and the progress screen show a seeded refund. They
 * also check that withdrawing empties the server's refunds, and that a submit with no choices
 * made, or a second request for one order, is refused.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.mainactivity.UserActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds: applying from a paid or shipped order, the refund list, its progress, withdrawing it. */
public class ApplyRefundTest extends OrderScreens {

    /** My orders, tab "to ship", the first order's refund button. */
    private ApplyRefundActivity apply() throws Exception {
        // Opens the orders screen on tab index 2. The row lookup and the startNext call below
        // depend on that screen being open, so this must run first.
        openOrders(2);
        click(row(2, 0).findViewById(R.id.my_order_item_button_tuikuan));
        // The refund button starts the apply screen as the orders screen's next intent; startNext
        // builds that activity from it.
        return (ApplyRefundActivity) startNext(orders);
    }

    /** A refund request for the order, waiting for the shop. */
    private static State.Refund refund(State.Order order, String... imgs) {
        State.Refund refund = new State.Refund();
        // Takes a fresh id from the same counter the server uses, so the refund cannot collide
        // with the order's or the user's id.
        refund.id = server.state.newId();
        refund.oid = order.id;
        refund.uid = order.uid;
        refund.reason = "不想买了";
        refund.content = "";
        // The refund copies the order's price, which is the amount the progress screen later
        // shows. rtype is never set here, so a seeded refund keeps the field's default.
        refund.price = order.price;
        // Uses the order's pay time as the request time, which assumes the order was created as
        // paid.
        refund.createtime = order.paytime;
        refund.imgs = Arrays.asList(imgs);
        server.state.refunds.put(refund.id, refund);
        return refund;
    }

    /** Taps a picker's container and the option at index. */
    private static void pick(Activity activity, int container, int index) {
        click(activity, container);
        // The click has to raise a list dialog first; the latest shown dialog is then answered by
        // item index, and idle() lets the screen handle the choice before the caller reads it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    @Test
    public void aPaidOrdersRefundGoesWithTypeReasonTextAndPhotos() throws Exception {
        State.User user = login("13800000001");
        State.Order order = order(user, 1, "6");
        ApplyRefundActivity apply = apply();
        // Type index 1 is chosen here, and the stored rtype is later asserted as "1", so the index
        // reaches the server unchanged.
        pick(apply, R.id.id_refund_apply_tuikuanleixing_container, 1);
        // Reason index 5 must map to the text asserted next; reordering the reason list would
        // break both assertions.
        pick(apply, R.id.id_refund_apply_tuikuanyuanyin_container, 5);
        assertEquals("做工粗糙有瑕疵", text(apply, R.id.id_refund_apply_tuikuanyuanyin_text));
        ((TextView) apply.findViewById(R.id.id_refund_apply_tuikuanshuoming_text)).setText("线头很多");
        click(apply, R.id.assess_layout_assess_photo_1);
        // Feeds the photo picker's result back as if four pictures had been chosen. The fourth
        // photo slot becoming visible shows that all four were taken in.
        shadowOf(apply).receiveResult(nextStarted(apply), Activity.RESULT_OK, pictures(apply, 4));
        assertTrue(apply.findViewById(R.id.assess_layout_assess_photo_4).isShown());

        click(apply, R.id.id_apply_put_ward_submit);
        // The submit goes through the server asynchronously, so the test waits for the success
        // toast before reading state.
        await(() -> "退款成功".equals(toast()));
        assertTrue(apply.isFinishing());
        // Only one refund exists in state here, so the first value is the one this submit created.
        State.Refund refund = server.state.refunds.values().iterator().next();
        assertEquals(order.id, refund.oid);
        assertEquals(Arrays.asList("1", "做工粗糙有瑕疵", "线头很多"), Arrays.asList("" + refund.rtype, refund.reason, refund.content));
        assertEquals(4, refund.imgs.size());
    }

    @Test
    public void theRefundListShowsItsProgressWithPhotosAndItCanBeWithdrawn() throws Exception {
        State.User user = login("13800000001");
        // The two image paths make the progress screen show exactly two photo slots; the third
        // stays hidden.
        State.Refund refund = refund(order(user, 2, "4"), "http://shop.example/attachment/upload/a.jpg",
                "http://shop.example/attachment/upload/b.jpg");

        UserActivity account = start(UserActivity.class);
        // This account button opens the refund list screen, which is checked by the cast on the
        // next started activity.
        click(account, R.id.user_layout_wait_rated_button);
        BackShopActivity refunds = (BackShopActivity) startNext(account);
        RecyclerView list = refunds.findViewById(R.id.my_order_fragment_recyclerview);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("退款", text(row, R.id.my_order_item_statue));
        // A row in refund state offers no action buttons; actions live on the details screen.
        assertTrue(buttons(row).isEmpty());
        click(row);
        OrderDetailsActivity details = (OrderDetailsActivity) startNext(refunds);
        assertEquals("(申请退款中)", text(details, R.id.id_order_details_status_name));
        // buttons() lists the visible buttons by their id suffixes, in order: view refund
        // progress, then cancel the request.
        assertEquals(Arrays.asList("chakanshenqingtuikuanjindu", "quxiaoshenqing"), buttons(details.getWindow().getDecorView()));

        click(details, R.id.my_order_item_button_chakanshenqingtuikuanjindu);
        BackShopDetailsActivity progress = (BackShopDetailsActivity) startNext(details);
        // The progress screen loads from the server, so the wait is on its status text before the
        // amount and photos are checked.
        await(() -> "等待商家处理退款申请".equals(text(progress, R.id.id_back_shop_details_dengdaishangjiachulituikuanshenqing_name)));
        // The order above was seeded at a price that shows as 899.0, and refund() copied that
        // price, so this is the order's price.
        assertEquals("899.0", text(progress, R.id.id_back_shop_details_tuikuanjine_text));
        assertTrue(progress.findViewById(R.id.id_back_shop_details__photo_2).isShown());
        assertFalse(progress.findViewById(R.id.id_back_shop_details__photo_3).isShown());
        click(progress, R.id.id_back_shop_details__photo_2);
        SelecterPhotoActivity photo = (SelecterPhotoActivity) startNext(progress);
        // Tapping the second photo passes the second stored image path as the url extra.
        assertEquals(refund.imgs.get(1), photo.getIntent().getStringExtra("url"));
        ImageView image = photo.findViewById(R.id.id_selecter_photo_photo);
        await(() -> image.getDrawable() != null);

        // The details screen is still alive under the progress and photo screens, so it can be
        // clicked again to withdraw.
        click(details, R.id.my_order_item_button_quxiaoshenqing);
        // Confirms the cancel dialog; without it no request is sent.
        yes();
        await(() -> "取消退款成功".equals(toast()));
        assertTrue(server.state.refunds.isEmpty());
        assertTrue(details.isFinishing());
    }

    @Test
    public void typeAndReasonMustBeChosenAndAnOrderTakesOneRequest() throws Exception {
        // Seeds a pending refund first, so the later full submit for the same order is expected to
        // fail.
        refund(order(login("13800000001"), 1, "6"));
        ApplyRefundActivity apply = apply();
        click(apply, R.id.id_apply_put_ward_submit);
        // With nothing picked, the type check fires before any request, so the toast is there at
        // once and needs no wait.
        assertEquals("请选择退款类型", toast());
        pick(apply, R.id.id_refund_apply_tuikuanleixing_container, 0);
        click(apply, R.id.id_apply_put_ward_submit);
        assertEquals("请选择退款原因", toast());
        pick(apply, R.id.id_refund_apply_tuikuanyuanyin_container, 0);
        click(apply, R.id.id_apply_put_ward_submit);
        // The shop takes one request per order.
        await(() -> "退款失败".equals(toast()));
        // The failed submit left the seeded refund as the only one.
        assertEquals(1, server.state.refunds.size());
    }
}
