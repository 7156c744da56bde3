/*
 * Checks the account tab against the local shop. A logged-in member's name, avatar, balance and
 * points are read from the screen. Each entry in GATED is then tapped and the started intent
 * compared with the same index in OPENS. Logged out, the same entries must only show a login
 * prompt.
 */
package com.melbevik.baseshop.news.mainactivity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.activity.AddressListActivity;
import com.melbevik.baseshop.news.activity.BackShopActivity;
import com.melbevik.baseshop.news.activity.DistributionCenterActivity;
import com.melbevik.baseshop.news.activity.LikeActivity;
import com.melbevik.baseshop.news.activity.LoginActivity;
import com.melbevik.baseshop.news.activity.MyOrderActivity;
import com.melbevik.baseshop.news.activity.SettingActivity;

import org.junit.Test;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The account tab: the member from the stand-in and the entries it opens. */
public class AccountTabTest extends ShopTest {

    /**
     * GATED and OPENS are parallel arrays: entry i of GATED must open the screen at entry i of
     * OPENS, so both change together and keep equal length.
     */
    private static final int[] GATED = {R.id.user_layout_my_flollow, R.id.user_layout_my_footrint,
            R.id.user_layout_my_order, R.id.user_layout_wait_pay_button, R.id.user_layout_wait_scend_button,
            R.id.user_layout_wait_shou_button, R.id.user_layout_wait_rated_button, R.id.user_layout_my_quanfan,
            R.id.user_layout_my_shopping, R.id.user_layout_my_shouhuodizhiguanli};
    private static final Class<?>[] OPENS = {LikeActivity.class, LikeActivity.class,
            MyOrderActivity.class, MyOrderActivity.class, MyOrderActivity.class,
            MyOrderActivity.class, BackShopActivity.class, DistributionCenterActivity.class,
            CarShopActivity.class, AddressListActivity.class};

    private static String opened(UserActivity account, int id) {
        click(account, id);
        // A tap that starts nothing leaves nextStarted null, and this line then throws.
        return nextStarted(account).getComponent().getClassName();
    }

    @Test
    public void memberSeesNameBalanceAndPointsAndEveryEntryOpensItsScreen() throws Exception {
        State.User user = login("13811112222");
        user.nickname = "小王";
        user.credit1 = 25;
        user.avatar = "http://shop.example/attachment/images/avatar.png";
        // The expected pixel colour comes from the path's hashCode: its low 8 bits over 255 give
        // the hue, with saturation 0.5 and brightness 0.9, so a low byte of 255 gives hue 1.0.
        int avatarColour = java.awt.Color.getHSBColor(("/attachment/images/avatar.png".hashCode() & 0xff) / 255f, 0.5f, 0.9f).getRGB();
        UserActivity account = start(UserActivity.class);
        await(() -> "小王".equals(text(account, R.id.user_layout_user_name)));
        ImageView head = account.findViewById(R.id.user_layout_user_image);
        // Waiting for that exact colour rather than for any bitmap ensures the drawable is the
        // image loaded from the avatar address.
        await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(2, 2) == avatarColour);
        assertEquals("3000.00", text(account, R.id.user_layout_user_remainder_money));
        // credit1 of 25 is shown with two decimals as "25.00".
        assertEquals("25.00", text(account, R.id.user_layout_user_integral));

        for (int i = 0; i < GATED.length; i++) {
            click(account, GATED[i]);
            Intent next = nextStarted(account);
            assertEquals(OPENS[i].getName(), next.getComponent().getClassName());
            // Footprints open the same screen as follows, and only the is_foot extra tells them
            // apart.
            if (GATED[i] == R.id.user_layout_my_footrint) {
                assertEquals(true, next.getBooleanExtra("is_foot", false));
            }
        }
        click(account, R.id.user_layout_wait_shou_button);
        // The entry under user_layout_wait_shou_button passes 3 in the activity_data extra.
        assertEquals(3, nextStarted(account).getIntExtra("com.melbevik.gh.activity_data", 0));
        // Logged in, the avatar opens settings; logged out, it opens the login screen instead.
        assertEquals(SettingActivity.class.getName(), opened(account, R.id.user_layout_user_image));
        assertEquals(SettingActivity.class.getName(), opened(account, R.id.user_layout_user_setting));
    }

    @Test
    public void loggedOutTheGatedEntriesAskToLogInFirst() throws Exception {
        UserActivity account = start(UserActivity.class);
        assertEquals("点击登录", text(account, R.id.user_layout_user_name));
        assertEquals("0.00", text(account, R.id.user_layout_user_integral));
        for (int id : GATED) {
            click(account, id);
            // The prompt is read without awaiting, so the gate acts before any request.
            assertEquals("请先登录", toast());
            assertNull(nextStarted(account));
        }
        assertEquals(LoginActivity.class.getName(), opened(account, R.id.user_layout_user_image));
        // The settings entry is not gated and opens the same screen logged in or out.
        assertEquals(SettingActivity.class.getName(), opened(account, R.id.user_layout_user_setting));
    }
}
