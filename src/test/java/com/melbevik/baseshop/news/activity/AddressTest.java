/*
 * Drives the address screens against the shop server, seeding addresses in its state and checking
 * both what the screens show and what the server stored. openBook, fill and pick wrap the
 * multi-screen steps. Each child screen is started from the intent its parent asked for, and its
 * result is handed back through receiveResult, as Android would. Every test logs a member in first
 * except the region-picker test, which uses the picker alone.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.bean.AddressBean;
import com.melbevik.baseshop.news.bean.SystemAddressBean;
import com.melbevik.baseshop.news.mainactivity.CarShopActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: list, select mode from checkout, add, edit, delete, and the default one. */
public class AddressTest extends ShopTest {

    private State.User user;
    private AddressListActivity book;
    private RecyclerView list;

    private void openBook(Intent intent, int rows) throws Exception {
        book = start(AddressListActivity.class, intent);
        list = book.findViewById(R.id.address_list_recyclerview);
        // The adapter counts the refresh header too, so n addresses give n + 1 items. Waiting for
        // the last holder also makes sure the rows are bound before row() reads them.
        await(() -> list.getAdapter().getItemCount() == rows + 1 && (rows == 0 || list.findViewHolderForAdapterPosition(rows) != null));
    }

    /** Row i of the list, below the pull-to-refresh header. */
    private View row(int i) {
        // Adapter position i + 1 skips the header. The holder is null until that row has been laid
        // out.
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** Fills the form as the user types and picks 广东省 广州市 天河区 in SelecteAddressActivity. */
    private void fill(AddressEditActivity edit, String name, String mobile, String details) throws Exception {
        ((TextView) edit.findViewById(R.id.address_edit_name)).setText(name);
        ((TextView) edit.findViewById(R.id.address_edit_mobile)).setText(mobile);
        ((TextView) edit.findViewById(R.id.address_edit_address_address_details)).setText(details);
        click(edit, R.id.address_edit_address_selecter);
        Intent request = nextStarted(edit);
        SelecteAddressActivity picker = start(SelecteAddressActivity.class, request);
        // It opens with the first province's cities.
        await(() -> ((ListView) picker.findViewById(R.id.id_select_address_sh_listview)).getCount() > 0);
        // Order matters: each pick fills the next column, and the following pick waits for that
        // column.
        pick(picker, R.id.id_select_address_s_listview, "广东省");
        pick(picker, R.id.id_select_address_sh_listview, "广州市");
        pick(picker, R.id.id_select_address_x_listview, "天河区");
        assertTrue(picker.isFinishing());
        // Hands the picker's result to the edit screen, which Robolectric does not do by itself
        // between separately started activities.
        shadowOf(edit).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of a region column that shows the name, once the column has it. */
    private static void pick(Activity picker, int column, String name) throws Exception {
        ListView list = picker.findViewById(column);
        int[] row = {-1};
        await(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Keeps the last row whose name matches. The await retries until the column has
                // loaded that name.
                if (((SystemAddressBean) list.getItemAtPosition(i)).getName().equals(name)) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        // The child index is used as the list position, so the row must be on screen with the list
        // unscrolled.
        list.performItemClick(list.getChildAt(row[0]), row[0], row[0]);
    }

    /** A finger put down on the view and lifted at once (the switch toggles on touch). */
    private static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // The point (10, 10) lies inside the switch, and the up event comes 50 ms later, so the
        // two events read as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void listShowsTheMembersAddressesAndSelectModeFromCheckoutReturnsTheTappedOne() throws Exception {
        user = login("13800000001");
        address(user, "张三", 0);
        address(user, "李四", 1);
        // A default address of another member; it must not appear in this member's book.
        address(server.state.addUser("13800000002", "123456"), "王五", 1);

        // The extras give the order screen a price, a quantity and parms, so it can open without
        // the cart.
        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), ConfirmationOrderActivity.class)
                .putExtra("price", "299.0").putExtra("num", 1).putExtra("parms", "1");
        ConfirmationOrderActivity order = start(ConfirmationOrderActivity.class, checkout);
        // Expects the order screen to preselect the member's default address, 李四, not the first
        // one added.
        await(() -> text(order, R.id.id_confirmation_name).equals("收货人：李四"));
        click(((ListView) order.findViewById(R.id.id_confirmation_order_listview)).getChildAt(0));
        Intent select = nextStarted(order);
        assertTrue(select.getBooleanExtra("is_select", false));
        // Two rows show that 王五, who belongs to the other member, is left out. is_select puts the
        // book in select mode, so tapping a row returns it.
        openBook(select, 2);
        assertEquals("张三", ((TextView) row(0).findViewById(R.id.address_list_item_name)).getText().toString());
        assertEquals("广东省 深圳市 福田区张三路1号", ((TextView) row(0).findViewById(R.id.address_list_item_selecter_address)).getText().toString());
        assertFalse(((CheckBox) row(0).findViewById(R.id.address_list_item_selecter_default)).isChecked());
        assertTrue(((CheckBox) row(1).findViewById(R.id.address_list_item_selecter_default)).isChecked());

        // In select mode the tap finishes the book with that row as the result instead of opening
        // an editor.
        click(row(0));
        assertTrue(book.isFinishing());
        shadowOf(order).receiveResult(select, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("收货人：张三", text(order, R.id.id_confirmation_name));
        assertEquals("广东省 深圳市 福田区张三路1号", text(order, R.id.id_confirmation_address));
    }

    @Test
    public void addingThenEditingAnAddress() throws Exception {
        user = login("13800000001");
        openBook(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class), 0);
        click(book, R.id.base_top_bar_right1_iv);
        AddressEditActivity edit = (AddressEditActivity) startNext(book);
        fill(edit, "张三", "13912345678", "天河路1号");
        // Checks the exact text shown after the picker returns, including the two spaces before
        // the county.
        assertEquals("广东省 广州市  天河区", text(edit, R.id.address_edit_address_selecter));
        click(edit, R.id.address_edit_address_submit_button);
        await(edit::isFinishing);
        assertEquals("添加地址成功", toast());
        // The book was empty, so the only address in the state is the one just sent.
        State.Address added = server.state.addresses.values().iterator().next();
        assertEquals("张三 13912345678 广东省 广州市 天河区 天河路1号",
                String.join(" ", added.realname, added.mobile, added.province, added.city, added.area, added.address));

        openBook(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class), 1);
        click(row(0).findViewById(R.id.address_list_item_edit));
        edit = (AddressEditActivity) startNext(book);
        assertEquals("13912345678", text(edit, R.id.address_edit_mobile));
        // Expects the switch to be on, because the member's first address was saved as the
        // default.
        assertTrue(((SwitchButton) edit.findViewById(R.id.switch_button)).isChecked());
        ((TextView) edit.findViewById(R.id.address_edit_name)).setText("李四");
        click(edit, R.id.address_edit_address_submit_button);
        await(edit::isFinishing);
        assertEquals("修改地址成功", toast());
        // The edit changed the stored address in place and added none.
        assertEquals("李四", added.realname);
        assertEquals(1, server.state.addresses.size());
    }

    @Test
    public void deletingFromTheRowAndFromTheEditScreenAfterConfirming() throws Exception {
        user = login("13800000001");
        address(user, "张三", 1);
        address(user, "李四", 0);
        openBook(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class), 2);

        click(row(0).findViewById(R.id.address_list_item_delete));
        // BUTTON_NEGATIVE is the confirming button of these delete dialogs.
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Two items remain: the header and the one address left.
        await(() -> list.getAdapter().getItemCount() == 2);
        idle();
        assertEquals(1, server.state.addresses.size());

        click(row(0).findViewById(R.id.address_list_item_edit));
        AddressEditActivity edit = (AddressEditActivity) startNext(book);
        click(edit, R.id.base_top_bar_right_text);
        answer(DialogInterface.BUTTON_NEGATIVE);
        await(edit::isFinishing);
        assertTrue(server.state.addresses.isEmpty());
    }

    @Test
    public void aConfirmedDeleteActsOnTheAddressItsDialogWasOpenedFor() throws Exception {
        user = login("13800000001");
        State.Address gone = address(user, "张三", 1);
        State.Address kept = address(user, "李四", 0);
        openBook(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class), 2);
        click(row(0).findViewById(R.id.address_list_item_delete));
        // While the dialog shows, 张三 goes elsewhere and the list is pulled again: row 0 is 李四 now.
        server.state.addresses.remove(gone.id);
        // onRefresh reloads the list directly, as a pull would.
        book.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // Counts answers from here, so the wait below covers only the delete request.
        int before = server.answered();
        answer(DialogInterface.BUTTON_NEGATIVE);
        awaitAnswers(before, 1);
        // 李四 survives because the dialog deletes the address it was opened for, not the row now at
        // that position.
        assertTrue(server.state.addresses.containsKey(kept.id));
    }

    @Test
    public void pickingAnotherProvinceEmptiesTheCountiesOfTheCityBefore() throws Exception {
        SelecteAddressActivity picker = start(SelecteAddressActivity.class);
        ListView cities = picker.findViewById(R.id.id_select_address_sh_listview);
        ListView counties = picker.findViewById(R.id.id_select_address_x_listview);
        await(() -> cities.getCount() > 0);
        pick(picker, R.id.id_select_address_s_listview, "广东省");
        pick(picker, R.id.id_select_address_sh_listview, "广州市");
        // Expects 广州市 to have two counties in the server's region data.
        await(() -> counties.getCount() == 2);
        pick(picker, R.id.id_select_address_s_listview, "北京市");
        // 北京市 has one city, and the county column must now be empty instead of still showing 广州市's
        // counties.
        await(() -> cities.getCount() == 1);
        assertEquals(0, counties.getCount());
    }

    @Test
    public void checkoutFromTheCartShowsTheDefaultAddress() throws Exception {
        user = login("13800000001");
        address(user, "张三", 0);
        address(user, "李四", 1);
        State.CartRow row = new State.CartRow();
        row.id = server.state.newId();
        row.uid = user.id;
        row.goodsid = "2";
        row.total = 1;
        // Same row as inCart(user, "2", 1) would add.
        server.state.cart.put(row.id, row);

        CarShopActivity cart = start(CarShopActivity.class);
        RecyclerView rows = cart.findViewById(R.id.car_layout_recyclerview);
        await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // Select-all makes the total 299.0 for one unit of goods 2; checkout then starts the order
        // screen.
        click(cart, R.id.car_layout_quanxuan);
        await(() -> text(cart, R.id.car_layout_price).equals("299.0"));
        click(cart, R.id.car_layout_button_jiesuan);
        // peek leaves the intent in place for startNext to take.
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        ConfirmationOrderActivity order = (ConfirmationOrderActivity) startNext(cart);
        await(() -> text(order, R.id.id_confirmation_name).equals("收货人：李四"));
        assertEquals("13900000000", text(order, R.id.id_confirmation_mobile));
        assertEquals("广东省 深圳市 福田区李四路1号", text(order, R.id.id_confirmation_address));
    }

    @Test
    public void eachMemberKeepsOneDefaultAddressAndOnlyTheirOwn() throws Exception {
        user = login("13800000001");
        // The other member's default address must stay untouched by everything below.
        State.Address strangers = address(server.state.addUser("13800000002", "123456"), "王五", 1);
        for (String name : new String[]{"张三", "李四"}) {
            AddressEditActivity edit = start(AddressEditActivity.class);
            fill(edit, name, "13912345678", "天河路1号");
            click(edit, R.id.address_edit_address_submit_button);
            await(edit::isFinishing);
        }
        // The first address becomes the default; the second, added with the switch off, does not.
        State.Address[] mine = server.state.addresses.values().stream().filter(a -> a.uid.equals(user.id)).toArray(State.Address[]::new);
        assertEquals(1, mine[0].isdefault);
        assertEquals(0, mine[1].isdefault);

        openBook(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class), 2);
        click(row(1).findViewById(R.id.address_list_item_edit));
        AddressEditActivity edit = (AddressEditActivity) startNext(book);
        // Switching the second address to default must clear the first one's flag but not the
        // stranger's.
        tap(edit.findViewById(R.id.switch_button));
        assertTrue(((SwitchButton) edit.findViewById(R.id.switch_button)).isChecked());
        click(edit, R.id.address_edit_address_submit_button);
        await(edit::isFinishing);
        assertEquals(0, mine[0].isdefault);
        assertEquals(1, mine[1].isdefault);
        assertEquals(1, strangers.isdefault);

        // An edit naming another member's address is refused.
        openBook(new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class), 2);
        click(row(0).findViewById(R.id.address_list_item_edit));
        Intent stale = nextStarted(book);
        ((AddressBean) stale.getSerializableExtra("data")).setId(strangers.id);
        // The form, opened with the swapped id, submits an edit of the stranger's address.
        edit = start(AddressEditActivity.class, stale);
        click(edit, R.id.address_edit_address_submit_button);
        // Waits on the toast, since the refusal comes back over the network.
        await(() -> "修改地址失败".equals(toast()));
        // The stored name is unchanged, so the server refused the edit.
        assertEquals("王五", strangers.realname);
    }

    @Test
    public void theFormRefusesEmptyFieldsAndABadMobileBeforeSending() throws Exception {
        user = login("13800000001");
        AddressEditActivity edit = start(AddressEditActivity.class);
        // Ten digits, one too few for a mobile number.
        fill(edit, "张三", "1391234567", "天河路1号");
        // Baseline for showing that none of the refusals below sends a request.
        int before = server.answered();
        click(edit, R.id.address_edit_address_submit_button);
        // Checked without waiting, since the form validates on the click itself.
        assertEquals("手机号错误", toast());
        ((TextView) edit.findViewById(R.id.address_edit_mobile)).setText("12912345678");
        // Eleven digits, but a number starting with 12 is refused too.
        click(edit, R.id.address_edit_address_submit_button);
        assertEquals("手机号错误", toast());

        ((TextView) edit.findViewById(R.id.address_edit_address_address_details)).setText("");
        // Empty details give the missing-field message instead of a mobile error.
        click(edit, R.id.address_edit_address_submit_button);
        assertEquals("请输入完整信息", toast());
        assertFalse(edit.isFinishing());
        // No request was sent for any of the three refusals.
        assertEquals(before, server.answered());
    }
}
