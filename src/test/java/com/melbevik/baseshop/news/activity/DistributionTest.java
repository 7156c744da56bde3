/*
 * Tests the distribution feature against state built in the shop server. agent() turns a user into
 * an agent with a predictable invite code and join time, order() adds an order for a buyer, and
 * line() builds a four-level downline whose orders produce the commission figures in its doc
 * comment. list() and row() read a tab's list by the type argument its fragment got, and tabs()
 * reads the tab titles. The tests cover joining by invite code, the centre's figures and the
 * screens it opens, the commission breakdown, distribution orders per status, the downline per
 * level, and the withdrawal screens.
 */
package com.melbevik.baseshop.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.mainactivity.MainActivity;
import com.melbevik.baseshop.news.mainactivity.UserActivity;
import com.melbevik.baseshop.news.utils.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Distribution: becoming an agent with an invite code, the centre and the screens it opens. */
public class DistributionTest extends ShopTest {

    /**
     * The logged-in agent whose figures the screens show; line() sets it, and the cents test sets
     * it directly.
     */
    private State.User me;

    /** An agent of the shop in state, with its own invite code, under the given upline. */
    private State.User agent(State.User user, String nickname, State.User upline) {
        user.nickname = nickname;
        user.isagent = 1;
        // An agent with no upline gets an empty boss, which the shop-code test expects.
        user.boss = upline == null ? "" : upline.id;
        // The code is derived from the id, so every agent's code is distinct, and an unknown id
        // gives an unknown code.
        user.yqcode = "YQ" + user.id;
        // Join times are a fixed base plus the id, so the downline screen's time text can be
        // predicted from the id.
        user.agenttime = 1700000000L + Integer.parseInt(user.id);
        return user;
    }

    private State.User agent(String mobile, String nickname, State.User upline) {
        // Adds a user with a fixed password and makes it an agent at once; it is not logged in.
        return agent(server.state.addUser(mobile, "123456"), nickname, upline);
    }

    private void order(State.User buyer, double price, int status, boolean cancelled) {
        State.Order order = new State.Order();
        order.id = server.state.newId();
        // The order number is "SN" plus the id, which is what the order list rows show.
        order.ordersn = "SN" + order.id;
        order.uid = buyer.id;
        order.price = price;
        order.status = status;
        order.cancelled = cancelled;
        order.createtime = 1700000000L + Integer.parseInt(order.id);
        // Only unpaid orders that were never cancelled keep a pay time of 0; any paid, shipped,
        // finished or cancelled order counts as paid at its creation time.
        order.paytime = status > 0 || cancelled ? order.createtime : 0;
        server.state.orders.put(order.id, order);
    }

    /**
     * Me (小明) under 阿强; three members in my first level, one each two, three and four levels down.
     * Rates 10%, 5%, 2%: a finished 100 (10 可提现), a paid 50 (5) and a shipped 200 two levels
     * down (10 待收货), an unpaid 300 three levels down (6 未结算), a paid 80 later cancelled
     * (8 无效), and 1000 four levels down (nothing).
     */
    private void line() {
        // Users and orders draw ids from one counter. The asserted times and order numbers show
        // users getting 1 to 8 in this order and the orders 9 to 14.
        State.User boss = agent("13900000001", "阿强", null);
        me = agent(login("13900000002"), "小明", boss);
        // No nickname, so the downline row shows this member's login number instead.
        State.User b1 = agent("13900000003", "", me);
        State.User b2 = agent("13900000004", "小红", me);
        State.User b3 = agent("13900000005", "小刚", me);
        State.User c1 = agent("13900000006", "小丽", b1);
        State.User d1 = agent("13900000007", "小华", c1);
        State.User e1 = agent("13900000008", "小伟", d1);
        // Status 3, finished, one level down: 10% of 100 is 10, the only withdrawable commission.
        order(b1, 100, 3, false);
        // The paid 50 one level down and the shipped 200 two levels down, at 5%, give 5 plus 10,
        // which is the 15 shown as awaiting receipt.
        order(b2, 50, 1, false);
        order(c1, 200, 2, false);
        // Unpaid and three levels down: 2% of 300 is 6, unsettled.
        order(d1, 300, 0, false);
        // Cancelled after payment: 10% of 80 is 8, shown as invalid and left out of the total.
        order(b3, 80, 1, true);
        // Four levels down is past the three levels that earn, so this 1000 adds nothing.
        order(e1, 1000, 3, false);
    }

    /** The list of the tab whose fragment got this type, once its rows have come. */
    private static ListView list(FragmentActivity screen, int type, int rows) throws Exception {
        // Fragments are matched by their type argument rather than by tab position, so the result
        // does not depend on the order the manager keeps them in.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == type) {
                ListView list = fragment.getView().findViewById(R.id.id_distribution_order_fragment_listview);
                // Rows load asynchronously, so this waits until the adapter holds exactly the
                // expected count; a list that stays at a different count makes the wait fail.
                await(() -> list.getAdapter().getCount() == rows);
                return list;
            }
        }
        // Reached only when no fragment got this type, which means the screen did not create that
        // tab.
        throw new AssertionError("no tab " + type);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no recycled view, so rows not laid out on
        // screen can still be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String[] tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.id_distribution_order_layout_tablayout);
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tabs.getTabAt(i).getText().toString();
        }
        return titles;
    }

    @Test
    public void aMemberBecomesAnAgentWithAnAgentsInviteCode() throws Exception {
        State.User boss = agent("13900000001", "阿强", null);
        State.User user = login("13900000002");
        MainActivity home = start(MainActivity.class);
        await(() -> home.findViewById(R.id.id_main_button_agent) != null);
        click(home, R.id.id_main_button_agent);
        AgentActivity agentScreen = (AgentActivity) startNext(home);
        EditText code = agentScreen.findViewById(R.id.id_agent_code);

        // Blank spaces count as no code, so the refusal comes from the screen before any request.
        code.setText("  ");
        click(agentScreen, R.id.id_agent_submit);
        assertEquals("请输入邀请码", toast());

        code.setText("YQ999");
        click(agentScreen, R.id.id_agent_submit);
        // An unknown code is refused by the server, so the test waits for that toast and the user
        // stays a non-agent.
        await(() -> "邀请码不存在".equals(toast()));
        assertEquals(0, user.isagent);

        code.setText(boss.yqcode);
        click(agentScreen, R.id.id_agent_submit);
        // Success closes the screen, so the toast and the user's new fields are checked only after
        // that.
        await(agentScreen::isFinishing);
        assertEquals("您已成为分销商", toast());
        assertEquals(1, user.isagent);
        assertEquals(boss.id, user.boss);
        assertFalse(user.yqcode.isEmpty());

        AgentActivity again = start(AgentActivity.class);
        // A user who is already an agent gets a dialog instead of the form; its positive button
        // closes the screen.
        await(() -> "您已是代理商".equals(dialogText()));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void theShopsCodeMakesAnAgentWithoutUplineWhoseOwnCodeThenRecruits() throws Exception {
        State.User first = login("13900000001");
        AgentActivity agentScreen = start(AgentActivity.class);
        ((EditText) agentScreen.findViewById(R.id.id_agent_code)).setText("SHOP888");
        click(agentScreen, R.id.id_agent_submit);
        await(agentScreen::isFinishing);
        assertEquals("", first.boss);

        State.User second = login("13900000002");
        agentScreen = start(AgentActivity.class);
        ((EditText) agentScreen.findViewById(R.id.id_agent_code)).setText(first.yqcode);
        click(agentScreen, R.id.id_agent_submit);
        await(agentScreen::isFinishing);
        assertEquals(first.id, second.boss);
        assertFalse(second.yqcode.equals(first.yqcode));

        State.User member = login("13900000003");
        agentScreen = start(AgentActivity.class);
        ((EditText) agentScreen.findViewById(R.id.id_agent_code)).setText("SHOP999");
        click(agentScreen, R.id.id_agent_submit);
        await(() -> "邀请码不存在".equals(toast()));
        assertEquals(0, member.isagent);
    }

    @Test
    public void theCentreShowsTheAgentsFiguresAndOpensEachScreen() throws Exception {
        line();
        UserActivity user = start(UserActivity.class);
        click(user, R.id.user_layout_my_quanfan);
        DistributionCenterActivity centre = (DistributionCenterActivity) startNext(user);
        // Five downline members over three levels: the three direct members, one two levels down
        // and one three levels down; the four-level member is not counted.
        await(() -> text(centre, R.id.id_distribution_center_wodexiaxian_num).equals("5人"));
        assertEquals("小明", text(centre, R.id.id_distribution_center_name));
        assertEquals("推荐人:阿强", text(centre, R.id.id_distribution_center_tuijianren));
        assertEquals("等级:2", text(centre, R.id.id_distribution_center_level));
        assertEquals(me.yqcode, text(centre, R.id.id_distribution_center_code));
        assertEquals("0.0", text(centre, R.id.id_distribution_center_chenggongtixianyongjin));
        assertEquals("10.0", text(centre, R.id.id_distribution_center_ketixianyongjin));
        // The total of 25 is 10 withdrawable plus 15 awaiting receipt; the unsettled 6 and the
        // invalid 8 are left out.
        assertEquals("25.0元", text(centre, R.id.id_distribution_center_fenxiaoyongjin_num));
        // Four orders count: the finished, paid, shipped and unpaid ones. The cancelled order and
        // the four-level order are excluded.
        assertEquals("4笔", text(centre, R.id.id_distribution_center_fenxiaodingdan_num));
        assertEquals("0笔", text(centre, R.id.id_distribution_center_tixianmingxi_num));

        click(centre, R.id.id_distribution_center_yongjintixian);
        // The withdraw button shows a tip dialog rather than starting a screen, and its own button
        // closes it.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.id_dialog_i_know).performClick();
        assertFalse(tip.isShowing());

        click(centre, R.id.id_distribution_center_wodexiaxian_container);
        assertEquals(DistributionDownLineActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        click(centre, R.id.id_distribution_center_tixianmingxi_container);
        assertEquals(DistributionPutForwardActivity.class.getName(), nextStarted(centre).getComponent().getClassName());
        click(centre, R.id.id_distribution_center_fenxiaoyongjin_container);
        assertEquals(DistributionMoney.class.getName(), nextStarted(centre).getComponent().getClassName());
        click(centre, R.id.id_distribution_center_fenxiaodingdan_container);
        Intent orders = nextStarted(centre);
        assertEquals(DistributionOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The centre passes its commission total to the orders screen as the "money" extra.
        assertEquals(25.0, orders.getDoubleExtra("money", 0), 0);
    }

    @Test
    public void theCentreKeepsTheCentsOfTheWithdrawableCommissionAndHighlightsWithdrawOnlyAboveZero() throws Exception {
        me = agent(login("13900000002"), "小明", null);
        State.User buyer = agent("13900000003", "小红", me);
        DistributionCenterActivity empty = start(DistributionCenterActivity.class);
        await(() -> text(empty, R.id.id_distribution_center_ketixianyongjin).equals("0.0"));
        // With nothing withdrawable, the withdraw button's background is not a plain colour.
        assertFalse(empty.findViewById(R.id.id_distribution_center_yongjintixian).getBackground() instanceof ColorDrawable);

        // The order is added after the first screen has loaded, so a freshly started centre is
        // needed to see it.
        order(buyer, 129, 3, false);
        DistributionCenterActivity centre = start(DistributionCenterActivity.class);
        // 10% of 129 is 12.9; the text keeps the decimal rather than rounding to a whole amount.
        await(() -> text(centre, R.id.id_distribution_center_ketixianyongjin).equals("12.9"));
        ColorDrawable withdraw = (ColorDrawable) centre.findViewById(R.id.id_distribution_center_yongjintixian).getBackground();
        // Once the withdrawable amount is above zero, the withdraw button takes the app's main
        // colour.
        assertEquals(centre.getColor(R.color.main_color), withdraw.getColor());
        DistributionMoney money = start(DistributionMoney.class);
        // The breakdown screen shows the same 12.9, so both screens read the same figure.
        await(() -> text(money, R.id.id_distribution_money_ketixian).equals("12.9"));
    }

    @Test
    public void aMemberWhoIsNoAgentIsToldToRegisterFirst() throws Exception {
        login("13900000002");
        DistributionCenterActivity centre = start(DistributionCenterActivity.class);
        // A member who is not an agent gets a dialog instead of the centre, and the positive
        // button closes the screen.
        await(() -> "您还不是代理商,请先注册为代理商".equals(dialogText()));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theCommissionBreakdownShowsEightFigures() throws Exception {
        line();
        DistributionMoney money = start(DistributionMoney.class);
        await(() -> text(money, R.id.id_distribution_money_money).equals("25.0"));
        assertEquals("10.0", text(money, R.id.id_distribution_money_ketixian));
        assertEquals("0.0", text(money, R.id.id_distribution_money_yishenqing));
        assertEquals("0.0", text(money, R.id.id_distribution_money_daidakuan));
        // The invalid 8 is the cancelled order's commission, shown separately from the 25 total.
        assertEquals("8.0", text(money, R.id.id_distribution_money_wuxiaoyongjin));
        assertEquals("0.0", text(money, R.id.id_distribution_money_chenggongtixian));
        assertEquals("15.0", text(money, R.id.id_distribution_money_daishouhuo));
        assertEquals("6.0", text(money, R.id.id_distribution_money_weijiesuan));
        click(money, R.id.id_distribution_money_woyaotixian);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void distributionOrdersShowEachLevelsCommissionUnderTheirStatusTab() throws Exception {
        line();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributionOrderActivity.class);
        // The commission text comes only from the extra, so the screen is started with the same
        // 25.0 the centre would pass.
        DistributionOrderActivity screen = start(DistributionOrderActivity.class, intent.putExtra("money", 25.0));
        assertEquals("分销佣金:25.0元", text(screen, R.id.id_dristribution_yongjin));
        assertEquals("[全部, 待付款, 待发货, 已完成]", Arrays.toString(tabs(screen)));

        // Type 0 is the all tab, holding four rows; rows are newest first by order id.
        ListView all = list(screen, 0, 4);
        // The newest row is order SN12, the unpaid 300 three levels down, earning 6 at 2%.
        View newest = row(all, 0);
        assertEquals("分销等级:3级", text(newest, R.id.id_item_distribution_order_level));
        assertEquals("订单编号:SN12", text(newest, R.id.id_item_distribution_order_num));
        assertEquals("下单时间:" + DateUtils.convertToString(1700000012L), text(newest, R.id.id_item_distribution_order_time));
        assertEquals("预计佣金:+6.0", text(newest, R.id.id_item_distribution_order_price));
        // The second row is the shipped 200 two levels down, earning 10 at 5%.
        assertEquals("预计佣金:+10.0", text(row(all, 1), R.id.id_item_distribution_order_price));
        assertEquals("分销等级:2级", text(row(all, 1), R.id.id_item_distribution_order_level));

        // The to-pay tab holds only the unpaid SN12, and the to-ship tab only the paid SN10.
        assertEquals("订单编号:SN12", text(row(list(screen, 1, 1), 0), R.id.id_item_distribution_order_num));
        assertEquals("订单编号:SN10", text(row(list(screen, 2, 1), 0), R.id.id_item_distribution_order_num));
        // The finished tab holds only the finished 100 one level down, earning 10; the shipped
        // order appears only in the all tab.
        View done = row(list(screen, 3, 1), 0);
        assertEquals("分销等级:1级", text(done, R.id.id_item_distribution_order_level));
        assertEquals("预计佣金:+10.0", text(done, R.id.id_item_distribution_order_price));
    }

    @Test
    public void theDownlineShowsEachLevelsMembers() throws Exception {
        line();
        DistributionDownLineActivity screen = start(DistributionDownLineActivity.class);
        // Tab titles carry per-level counts from the server, so the wait is for all three tabs to
        // exist.
        await(() -> tabs(screen).length == 3);
        assertEquals("[一级(3), 二级(1), 三级(1)]", Arrays.toString(tabs(screen)));

        ListView first = list(screen, 0, 3);
        View b1 = row(first, 0);
        assertEquals("13900000003", text(b1, R.id.id_distribution_down_line_name1));
        // The first direct member has id 3, so its join time is the base plus 3.
        assertEquals("成为分销商时间:" + DateUtils.convertToString(1700000003L), text(b1, R.id.id_distribution_down_line_time));
        assertEquals("+40.0", text(b1, R.id.id_distribution_down_line_price));
        // The member count covers the three users below it in the chain.
        assertEquals("3个成员", text(b1, R.id.id_distribution_down_line_num));
        assertEquals("小红", text(row(first, 1), R.id.id_distribution_down_line_name1));
        View c1 = row(list(screen, 1, 1), 0);
        assertEquals("小丽", text(c1, R.id.id_distribution_down_line_name1));
        assertEquals("+50.0", text(c1, R.id.id_distribution_down_line_price));
        View d1 = row(list(screen, 2, 1), 0);
        assertEquals("小华", text(d1, R.id.id_distribution_down_line_name1));
        // The count for the member three levels down covers only the one user below it.
        assertEquals("1个成员", text(d1, R.id.id_distribution_down_line_num));
    }

    @Test
    public void withdrawalRecordsAndTheScreensNothingStartsOpen() throws Exception {
        line();
        int before = server.answered();
        DistributionPutForwardActivity records = start(DistributionPutForwardActivity.class);
        // Waits for the records screen's request to be answered, so the empty list below reflects
        // the server's reply.
        awaitAnswers(before, 1);
        assertEquals("[全部, 待打款, 已打款]", Arrays.toString(tabs(records)));
        assertEquals(0, list(records, 0, 0).getAdapter().getCount());

        DistributionApplyPutWardDetailsActivity details = start(DistributionApplyPutWardDetailsActivity.class);
        ListView rows = details.findViewById(R.id.id_distribution_apply_put_ward_details_listview);
        // This list is not awaited; its ten rows are present as soon as the screen starts.
        assertEquals(10, rows.getAdapter().getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyPutWardActivity.class);
        // The amount shown comes from the "ktx" extra.
        ApplyPutWardActivity apply = start(ApplyPutWardActivity.class, intent.putExtra("ktx", 10.0));
        assertEquals("¥10.0", text(apply, R.id.id_apply_ketixian_num));

        DistributionActivity distribution = start(DistributionActivity.class);
        assertFalse(distribution.isFinishing());
    }
}
