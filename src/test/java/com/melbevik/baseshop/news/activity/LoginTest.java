/*
 * Logs in from the account tab and checks what the tab then shows. The tab is built through a
 * controller so that the test can later pause and resume it, which makes it reload the member's
 * details. A failed login, or empty fields, must leave the login screen open and the saved login
 * status unset.
 */
package com.melbevik.baseshop.news.activity;

import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;
import com.melbevik.baseshop.news.mainactivity.UserActivity;
import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from the account tab. */
public class LoginTest extends ShopTest {

    @Test
    public void rightPasswordLogsInAndTheAccountTabShowsTheMember() throws Exception {
        State.User user = server.state.addUser("13811112222", "secret1");
        // Setting the nickname on the server's user is what the tab must show after login.
        user.nickname = "小王";
        ActivityController<UserActivity> tab = Robolectric.buildActivity(UserActivity.class).setup();
        UserActivity account = tab.get();
        // Letting the tab finish its first load before the tap keeps that load from racing with
        // the login.
        idle();
        click(account, R.id.user_layout_user_name);
        LoginActivity login = (LoginActivity) startNext(account);
        type(login, R.id.id_login_user_edittext, "13811112222");
        type(login, R.id.id_login_password_edittext, "secret1");
        click(login, R.id.id_login_login);
        await(login::isFinishing);
        assertEquals("登录成功", toast());
        // After a successful login, the user's id is saved in preferences, which is where later
        // screens read it from.
        assertEquals(user.id, PreferenceUtil.getUserId(login));

        // Pausing and resuming the tab makes it fetch the member again, and the new name arrives
        // asynchronously.
        tab.pause().resume();
        TextView name = account.findViewById(R.id.user_layout_user_name);
        await(() -> "小王".equals(name.getText().toString()));
        // The balance is shown with two decimals, and 3000 is the new user's balance that the
        // cashier tests also start from.
        assertEquals("3000.00", ((TextView) account.findViewById(R.id.user_layout_user_remainder_money)).getText().toString());
    }

    @Test
    public void emptyFieldsOrAWrongPasswordDoNotLogIn() throws Exception {
        server.state.addUser("13811112222", "secret1");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.id_login_login);
        assertEquals("账号密码不能为空", toast());
        type(login, R.id.id_login_user_edittext, "13811112222");
        click(login, R.id.id_login_login);
        // A mobile with no password gives the same toast as two empty fields.
        assertEquals("账号密码不能为空", toast());

        type(login, R.id.id_login_password_edittext, "secret2");
        click(login, R.id.id_login_login);
        await(() -> "登录失败".equals(toast()));
        // A wrong password leaves the screen open and the login status false.
        assertFalse(login.isFinishing());
        assertFalse(PreferenceUtil.getLoginStatue(RuntimeEnvironment.getApplication()));
    }
}
