/*
 * Checks SignInActivity's calendar and sign button for the current month, and where the parser
 * places the first day. The adapter holds blank cells before day 1 and then one cell per day, so a
 * day's cell is blanks + day - 1. blanks must come from the weekday of the month's first day, with
 * Sunday in column 0.
 */
package com.melbevik.baseshop.news.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.adapter.SignInAdapter;
import com.melbevik.baseshop.news.bean.SignBean;
import com.melbevik.baseshop.news.utils.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Daily sign-in: this month's calendar, signing today once. */
public class SignInTest extends ShopTest {

    /** Blank cells before the 1st of riqi's month, as the calendar is parsed. */
    private static int blanks(String riqi) throws Exception {
        // Parses a minimal payload that lists a single day. Every extra item is a leading blank,
        // hence the size minus 1.
        List<SignBean> days = JsonUtil.parseSignContainerBean(new JSONObject("{\"info\":{\"nickname\":\"\",\"mobile\":\"1\","
                + "\"avatar\":\"\",\"credit1\":\"0\"},\"riqi\":\"" + riqi + "\",\"list\":[{\"ri\":1,\"isqian\":0}]}")).getList();
        return days.size() - 1;
    }

    @Test
    public void theMonthStartsInItsFirstsWeekdayColumnAndTodayIsSignedOnce() throws Exception {
        State.User user = login("13811112222");
        SignInActivity sign = start(SignInActivity.class);
        TextView button = sign.findViewById(R.id.id_sign_sign);
        RecyclerView grid = sign.findViewById(R.id.id_sign_recyclerview);
        SignInAdapter days = (SignInAdapter) grid.getAdapter();
        await(() -> days.getItemCount() > 0);
        LocalDate today = LocalDate.now();
        // getValue() runs from 1 for Monday to 7 for Sunday, so % 7 maps Sunday to 0 and a month
        // starting on a Wednesday gets 3 blanks.
        int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        assertEquals(blanks + today.lengthOfMonth(), days.getItemCount());
        // If there is a cell before day 1, it is flagged isEmty.
        assertTrue(blanks == 0 || days.getItem(blanks - 1).isEmty);
        assertEquals(1, days.getItem(blanks).date);
        assertEquals(today.toString(), ((TextView) sign.findViewById(R.id.id_sign_time)).getText().toString());
        assertEquals("签到", button.getText().toString());
        // Today, not signed yet, is not drawn at the alpha (100) of the faded days to come.
        int todayCell = blanks + today.getDayOfMonth() - 1;
        // Waits until today's cell is laid out before reading its background alpha.
        await(() -> grid.findViewHolderForAdapterPosition(todayCell) != null);
        assertNotEquals(100, grid.findViewHolderForAdapterPosition(todayCell).itemView.findViewById(R.id.id_item_sign_date).getBackground().getAlpha());

        click(button);
        await(() -> "已签到".equals(button.getText().toString()));
        assertEquals("签到成功", toast());
        // Signing in adds 10 to credit1, shown with two decimals.
        assertEquals("积分:   10.00", ((TextView) sign.findViewById(R.id.id_sign_integral)).getText().toString());
        assertEquals(1, days.getItem(blanks + today.getDayOfMonth() - 1).signStatue);
        assertEquals(10, user.credit1, 0);

        // A second tap only shows a toast, and the server keeps a single sign record for the user.
        click(button);
        assertEquals("已签到", toast());
        assertEquals(1, server.state.signs.get(user.id).size());
    }

    @Test
    public void leadingBlanksAreTheWeekdayOfTheFirstNotOfRiqi() throws Exception {
        // Each riqi falls mid-month. The expected blanks are those of the month's first day,
        // whichever day riqi names.
        assertEquals(3, blanks("2024-05-17"));
        assertEquals(0, blanks("2024-09-30"));
        assertEquals(6, blanks("2025-02-08"));
    }
}
