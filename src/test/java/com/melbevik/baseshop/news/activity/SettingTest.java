/*
 * Follows a logged-in member from the account tab into SettingActivity and checks that its profile
 * and address entries start the right screens. It then logs out and checks how the tab and the
 * settings screen behave when logged out. UserActivity is built with a controller so that the test
 * can pause and resume it after logging out.
 */
package com.melbevik.baseshop.news.activity;

import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.mainactivity.UserActivity;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: profile and addresses for a member, and logging out. */
public class SettingTest extends ShopTest {

    @Test
    public void memberOpensProfileAndAddressesThenLogsOut() throws Exception {
        login("13811112222");
        ActivityController<UserActivity> tab = Robolectric.buildActivity(UserActivity.class).setup();
        UserActivity account = tab.get();
        TextView name = account.findViewById(R.id.user_layout_user_name);
        // Waits for the tab to show the member's mobile number as the name, which shows the login
        // state was read.
        await(() -> "13811112222".equals(name.getText().toString()));
        click(name);
        // The cast checks that tapping the name opened the settings screen.
        SettingActivity setting = (SettingActivity) startNext(account);
        click(setting, R.id.setting_layout_gerenziliao);
        assertEquals(PersonalMessageActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        click(setting, R.id.setting_layout_shouhuodizhi);
        assertEquals(AddressListActivity.class.getName(), nextStarted(setting).getComponent().getClassName());

        // Logging out finishes settings and clears the stored login flag.
        click(setting, R.id.setting_layout_out_login);
        assertTrue(setting.isFinishing());
        assertFalse(PreferenceUtil.getLoginStatue(setting));
        // Pausing and resuming the tab makes it refresh its header, which now shows the logged-out
        // text.
        tab.pause().resume();
        idle();
        assertEquals("点击登录", name.getText().toString());

        click(account, R.id.user_layout_user_setting);
        SettingActivity loggedOut = (SettingActivity) startNext(account);
        click(loggedOut, R.id.setting_layout_gerenziliao);
        assertEquals("请先登录", toast());
        // When logged out, the profile entry only shows a toast and starts no screen.
        assertNull(nextStarted(loggedOut));
    }
}
