/*
 * Checks the cart tab against the local shop. inCart puts rows into server.state.cart, and
 * openCart starts the screen and waits for them. tick, row and awaitTotal read or change one row
 * and the total. Row i of the cart sits at adapter position i + 1, because position 0 is the
 * pull-to-refresh header. Each test sets user, cart and list before the helpers read them, and any
 * change that reaches the shop is checked in server.state as well as on screen.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.activity.ConfirmationOrderActivity;
import com.melbevik.baseshop.news.activity.WebViewActivity;
import com.melbevik.baseshop.news.bean.ShopContainerBean;
import com.melbevik.baseshop.news.utils.Contact;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.ArrayList;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: its list, selection and total, quantities, edit mode and checkout. */
public class CarShopTest extends ShopTest {

    /**
     * Set by login in each test before inCart needs the member.
     */
    private State.User user;
    private CarShopActivity cart;
    private RecyclerView list;

    private void openCart(int rows) throws Exception {
        cart = start(CarShopActivity.class);
        list = cart.findViewById(R.id.car_layout_recyclerview);
        // rows + 1 counts the header; waiting for the holder at position rows means the last cart
        // row has been laid out, so row() can reach every row.
        await(() -> list.getAdapter().getItemCount() == rows + 1 && list.findViewHolderForAdapterPosition(rows) != null);
    }

    /** A view of row i of the cart, below the pull-to-refresh header. */
    private <T extends View> T row(int i, int id) {
        // i + 1 skips the header; a row not yet laid out has no holder, and this throws.
        return list.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(id);
    }

    private String text(int i, int id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    private void tick(int i) {
        click(row(i, R.id.shop_car_item_selecter));
    }

    private void awaitTotal(String total) throws Exception {
        // The screen sets the total after each change, so the expected value is awaited rather
        // than read once.
        await(() -> total.equals(((TextView) cart.findViewById(R.id.car_layout_price)).getText().toString()));
    }

    @Test
    public void emptyCartShowsTheEmptyPageAndGoodsAddedFromTheirPageShowNextTime() throws Exception {
        user = login("13800000001");
        cart = start(CarShopActivity.class);
        // The empty page's button is looked up inside the wait because it exists only once the
        // empty answer is in.
        await(() -> cart.findViewById(R.id.car_empty_head_quguangguang) != null
                && cart.findViewById(R.id.car_empty_head_quguangguang).isShown());
        assertFalse(cart.findViewById(R.id.car_layout_bottom_container).isShown());
        click(cart, R.id.car_empty_head_quguangguang);
        assertEquals(SortActivity.class.getName(), nextStarted(cart).getComponent().getClassName());

        // The goods page's "add to cart" and "cart" buttons call its script bridge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", Contact.DETAILS_SHOP + "&id=2");
        WebViewActivity page = start(WebViewActivity.class, intent);
        Object bridge = shadowOf((WebView) page.findViewById(R.id.webview_layout_webview)).getJavascriptInterface("android");
        // The bridge is reached through reflection with setAccessible, so this test never names
        // the bridge's type; the method names must match as they stand.
        Method add = bridge.getClass().getMethod("addShoppping", String.class, String.class, String.class, String.class);
        add.setAccessible(true);
        add.invoke(bridge, "2", "蓝牙耳机 降噪版", "", "");
        await(() -> "成功添加进购物车".equals(toast()));
        Method open = bridge.getClass().getMethod("startShopCar");
        open.setAccessible(true);
        open.invoke(bridge);

        // startShopCar started a new cart screen, and startNext launches it so it loads the row
        // just added.
        cart = (CarShopActivity) startNext(page);
        list = cart.findViewById(R.id.car_layout_recyclerview);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("蓝牙耳机 降噪版", text(0, R.id.shop_car_item_name_tv));
        // Goods 2 costs 299.0 and was added with quantity 1.
        assertEquals("299.0", text(0, R.id.shop_car_item_price_tv));
        assertEquals("1", text(0, R.id.shop_car_item_num_tv));
        ImageView image = row(0, R.id.shop_car_item_iv);
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void totalIsQuantityTimesPriceOfTheTickedRowsAndSelectAllFollows() throws Exception {
        user = login("13800000001");
        inCart(user, "2", 2);
        inCart(user, "6", 1);
        openCart(2);
        CheckBox all = cart.findViewById(R.id.car_layout_quanxuan);

        tick(0);
        // Goods 2 at 299.0 × 2 gives 598.0, and ticking goods 6 at 79.0 × 1 brings it to 677.0;
        // select-all turns on only once every row is ticked.
        awaitTotal("598.0");
        assertFalse(all.isChecked());
        tick(1);
        awaitTotal("677.0");
        assertTrue(all.isChecked());

        click(all);
        // Select-all clears every row and sets the total back to 0.0; pressing it again ticks
        // every row and restores 677.0.
        awaitTotal("0.0");
        assertFalse(((CheckBox) row(1, R.id.shop_car_item_selecter)).isChecked());
        click(all);
        awaitTotal("677.0");
        assertTrue(((CheckBox) row(0, R.id.shop_car_item_selecter)).isChecked());
    }

    @Test
    public void plusAndMinusChangeTheRowAndTheShopsCountNotBelowOne() throws Exception {
        user = login("13800000001");
        State.CartRow row = inCart(user, "2", 1);
        openCart(1);
        tick(0);

        click(row(0, R.id.shop_car_item_jia));
        // Plus moves the quantity to 2 and the total to 2 × 299.0 = 598.0; the row in server.state
        // is awaited because the change reaches the shop asynchronously.
        awaitTotal("598.0");
        assertEquals("2", text(0, R.id.shop_car_item_num_tv));
        await(() -> row.total == 2);

        click(row(0, R.id.shop_car_item_jian));
        awaitTotal("299.0");
        await(() -> row.total == 1);
        // At 1 the minus button sends nothing.
        int before = server.answered();
        click(row(0, R.id.shop_car_item_jian));
        // The pause and idle give any request the minus might send time to be answered before the
        // count is compared.
        Thread.sleep(500);
        idle();
        assertEquals(before, server.answered());
        assertEquals("1", text(0, R.id.shop_car_item_num_tv));
        assertEquals(1, row.total);
    }

    @Test
    public void fractionalPricesAddUpToCentsInTheTotalAndTheOrder() throws Exception {
        user = login("13800000001");
        // deepCopy leaves the server's shared goods object unchanged while this test gives goods 6
        // a price of 19.90.
        JsonObject shirt = server.state.goods.get("6").deepCopy();
        shirt.addProperty("marketprice", "19.90");
        server.state.goods.put("6", shirt);
        inCart(user, "6", 3);
        openCart(1);
        tick(0);
        // In double arithmetic 19.90 × 3 is 59.699999999999996, so "59.7" here and in the order's
        // price extra shows the total is rounded to cents.
        awaitTotal("59.7");
        click(cart, R.id.car_layout_button_jiesuan);
        // Checkout is awaited because the order screen starts only after a reply; peek leaves the
        // intent in place for nextStarted.
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals("59.7", nextStarted(cart).getStringExtra("price"));
    }

    @Test
    public void editModeDeletesTheTickedRowsAndTheTotalDropsThem() throws Exception {
        user = login("13800000001");
        inCart(user, "2", 2);
        inCart(user, "6", 1);
        State.CartRow kept = inCart(user, "3", 3);
        openCart(3);
        // The top bar's right text toggles edit mode, in which the checkout button becomes delete
        // and the follow button shows.
        click(cart, R.id.base_top_bar_right_text);
        assertEquals("完成", ((TextView) cart.findViewById(R.id.base_top_bar_right_text)).getText().toString());
        assertEquals("删除", ((TextView) cart.findViewById(R.id.car_layout_button_jiesuan)).getText().toString());
        assertTrue(cart.findViewById(R.id.car_layout_button_like).isShown());

        click(cart, R.id.car_layout_button_jiesuan);
        // Delete with nothing ticked is refused with a toast.
        await(() -> "请选择商品".equals(toast()));

        tick(0);
        tick(1);
        awaitTotal("677.0");
        click(cart, R.id.car_layout_button_jiesuan);
        // Deleting two of three rows leaves the header plus the row for goods 3, and the shop
        // keeps only that row's id.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList(kept.id), new ArrayList<>(server.state.cart.keySet()));
        awaitTotal("0.0");
        // idle lets the list rebind so the remaining row now sits at row 0.
        idle();
        assertEquals("充电宝 20000毫安", text(0, R.id.shop_car_item_name_tv));
    }

    @Test
    public void followingTheTickedGoodsLeavesEditMode() throws Exception {
        user = login("13800000001");
        inCart(user, "2", 1);
        inCart(user, "6", 1);
        openCart(2);
        click(cart, R.id.base_top_bar_right_text);
        tick(0);
        tick(1);
        click(cart, R.id.car_layout_button_like);
        await(() -> "关注成功".equals(toast()));
        // Both ticked goods are followed in tick order, and the screen then leaves edit mode.
        assertEquals(Arrays.asList("2", "6"), new ArrayList<>(server.state.follows.get(user.id).keySet()));
        assertEquals("编辑", ((TextView) cart.findViewById(R.id.base_top_bar_right_text)).getText().toString());
        assertFalse(cart.findViewById(R.id.car_layout_button_like).isShown());
    }

    @Test
    public void checkoutOpensTheOrderConfirmationWithTheTickedRows() throws Exception {
        // Logged out nothing loads.
        cart = start(CarShopActivity.class);
        // Logged out the list stays empty, so checkout is refused at once with a different toast
        // from the one for a loaded cart with nothing ticked.
        click(cart, R.id.car_layout_button_jiesuan);
        assertEquals("未选择商品", toast());

        user = login("13800000001");
        State.CartRow phone = inCart(user, "2", 2);
        inCart(user, "6", 1);
        openCart(2);
        click(cart, R.id.car_layout_button_jiesuan);
        await(() -> "请选择商品".equals(toast()));

        tick(0);
        awaitTotal("598.0");
        click(cart, R.id.car_layout_button_jiesuan);
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent order = nextStarted(cart);
        assertEquals(ConfirmationOrderActivity.class.getName(), order.getComponent().getClassName());
        // Only the ticked row counts: price 2 × 299.0 = 598.0, num is its quantity, and parms is
        // the cart row id rather than the goods id that the goods page passes.
        assertEquals("598.0", order.getStringExtra("price"));
        assertEquals(2, order.getIntExtra("num", 0));
        assertEquals(phone.id, order.getStringExtra("parms"));
        ShopContainerBean rows = (ShopContainerBean) order.getSerializableExtra("data");
        // data holds only the ticked row.
        assertEquals(1, rows.getList().size());
        assertEquals("蓝牙耳机 降噪版", rows.getList().get(0).getName());
    }
}
