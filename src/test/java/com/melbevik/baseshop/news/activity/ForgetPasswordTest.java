/*
 * Walks the forgotten-password flow end to end. A code is requested for a mobile, the code typed
 * in is checked, the validate screen takes the new password, and a login proves that the server
 * accepted it. The second test drives each screen's input checks in turn. The server's state is
 * read directly, for the issued code and the stored password, so that what the UI shows can be
 * compared with what the server holds.
 */
package com.melbevik.baseshop.news.activity;

import android.content.Intent;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forgotten password: the code from the stand-in, then the new password. */
public class ForgetPasswordTest extends ShopTest {

    @Test
    public void theRightCodeLeadsToANewPasswordThatLogsIn() throws Exception {
        // The returned user is kept so that its pwd field can be checked after the reset.
        State.User user = server.state.addUser("13811112222", "secret1");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.id_forget_user_edittext, "13811112222");
        click(forget, R.id.id_forget_getcode);
        // The code request is asynchronous, and its success toast marks the point where
        // state.codes holds a code for this mobile.
        await(() -> "验证码获取成功".equals(toast()));
        // Prefixing "x" makes a code that cannot match the issued one, so the screen must refuse
        // it and start nothing.
        type(forget, R.id.id_forget_code_edittext, "x" + server.state.codes.get("13811112222"));
        click(forget, R.id.id_forget_pwd_edittext_ok);
        assertEquals("验证码错误", toast());
        assertNull(nextStarted(forget));

        type(forget, R.id.id_forget_code_edittext, server.state.codes.get("13811112222"));
        click(forget, R.id.id_forget_pwd_edittext_ok);
        // Only the right code starts the next screen, and it carries the mobile so that the
        // validate screen knows whose password to change.
        Intent next = nextStarted(forget);
        assertEquals("13811112222", next.getStringExtra("mobile"));
        // The captured intent is started by hand, because the framework records a started activity
        // but does not launch it.
        ForgetPasswordValidateActivity validate = start(ForgetPasswordValidateActivity.class, next);
        type(validate, R.id.id_forget_validate_passowrd_edittext, "newpass");
        type(validate, R.id.id_forget_validate_password2_edittext, "newpass");
        click(validate, R.id.id_forget_validate_pwd_edittext_ok);
        await(validate::isFinishing);
        assertEquals("修改密码成功", toast());
        assertEquals("newpass", user.pwd);
        // Feeding the validate screen's result back to the forget screen makes it finish. It
        // closes only after the reset screen reports back, not when it starts that screen.
        shadowOf(forget).receiveResult(next, shadowOf(validate).getResultCode(), null);
        assertTrue(forget.isFinishing());

        // Logging in with the new password proves that the server's change works beyond the pwd
        // field itself.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.id_login_user_edittext, "13811112222");
        type(login, R.id.id_login_password_edittext, "newpass");
        click(login, R.id.id_login_login);
        await(() -> "登录成功".equals(toast()));
    }

    @Test
    public void inputChecksAndTheStandInRefusesAMobileThatGotNoCode() throws Exception {
        State.User user = server.state.addUser("13811112222", "secret1");
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // With no mobile typed in, the request is refused before anything is sent.
        click(forget, R.id.id_forget_getcode);
        assertEquals("请输入手机号", toast());
        click(forget, R.id.id_forget_pwd_edittext_ok);
        assertEquals("请输入验证码", toast());
        // No code has been requested yet, so any typed code is refused at once, with no wait for
        // the server.
        type(forget, R.id.id_forget_code_edittext, "123456");
        click(forget, R.id.id_forget_pwd_edittext_ok);
        assertEquals("验证码错误", toast());
        assertNull(nextStarted(forget));

        // The validate screen is opened directly with a mobile, which skips the code step so that
        // its own checks can be driven.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordValidateActivity.class)
                .putExtra("mobile", "13811112222");
        ForgetPasswordValidateActivity validate = start(ForgetPasswordValidateActivity.class, intent);
        click(validate, R.id.id_forget_validate_pwd_edittext_ok);
        // The checks run in this order: empty, then the two fields differ, then a length outside 5
        // to 16, so "new" with three characters trips the last.
        assertEquals("请输入密码", toast());
        type(validate, R.id.id_forget_validate_passowrd_edittext, "newpass");
        type(validate, R.id.id_forget_validate_password2_edittext, "newpasz");
        click(validate, R.id.id_forget_validate_pwd_edittext_ok);
        assertEquals("两次密码输入不一致", toast());
        type(validate, R.id.id_forget_validate_passowrd_edittext, "new");
        type(validate, R.id.id_forget_validate_password2_edittext, "new");
        click(validate, R.id.id_forget_validate_pwd_edittext_ok);
        assertEquals("请输入5至16位密码", toast());

        type(validate, R.id.id_forget_validate_passowrd_edittext, "newpass");
        type(validate, R.id.id_forget_validate_password2_edittext, "newpass");
        click(validate, R.id.id_forget_validate_pwd_edittext_ok);
        // This mobile never received a code, so the server refuses the change and the stored
        // password stays as it was.
        await(() -> "修改密码失败".equals(toast()));
        assertEquals("secret1", user.pwd);
    }
}
