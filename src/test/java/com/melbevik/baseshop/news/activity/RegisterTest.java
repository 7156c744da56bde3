/*
 * Tests RegisterActivity against the server. Asking for a code starts a 60-second countdown on the
 * button, the code kept in server state is typed back, and a mobile number can register only once.
 * The second test goes through the screen's own checks, which answer with toasts without reaching
 * the server, and then a code that was issued for another number.
 */
package com.melbevik.baseshop.news.activity;

import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registration: the code from the stand-in, its countdown, the screen's checks and the stand-in's. */
public class RegisterTest extends ShopTest {

    /**
     * Sets all four fields, replacing anything typed before.
     */
    private void fill(RegisterActivity screen, String mobile, String code, String pwd, String pwd2) {
        type(screen, R.id.id_register_user_edittext, mobile);
        type(screen, R.id.id_register_code_edittext, code);
        type(screen, R.id.id_register_password_edittext, pwd);
        type(screen, R.id.id_register_password2_edittext, pwd2);
    }

    @Test
    public void codeCountsDownAndTheNewMemberIsRegisteredOnceOnly() throws Exception {
        RegisterActivity screen = start(RegisterActivity.class);
        TextView getCode = screen.findViewById(R.id.id_register_getcode);
        type(screen, R.id.id_register_user_edittext, "13912345678");
        click(getCode);
        assertEquals("60s", getCode.getText().toString());
        await(() -> "验证码获取成功".equals(toast()));
        // server.answered() counts the answered requests, so an unchanged count after the second
        // click shows that a click during the countdown sends nothing.
        int answered = server.answered();
        click(getCode);
        // 61 seconds outlasts the 60-second countdown, after which the button offers a new code.
        pause(61000);
        assertEquals(answered, server.answered());
        assertEquals("重新获取验证码", getCode.getText().toString());

        // Uses the code the server issued for this number, read back from server state.
        fill(screen, "13912345678", server.state.codes.get("13912345678"), "abc123", "abc123");
        click(screen, R.id.id_register_ok);
        await(() -> "注册成功".equals(toast()));
        assertTrue(screen.isFinishing());
        State.User user = server.state.userByMobile("13912345678");
        assertEquals("abc123", user.pwd);
        // The new member starts with 3000 in credit2, compared with a zero delta.
        assertEquals(3000, user.credit2, 0);

        RegisterActivity again = start(RegisterActivity.class);
        // Registering the same number again is refused whatever the code, and the screen stays
        // open with still only one user.
        fill(again, "13912345678", "123456", "abc123", "abc123");
        click(again, R.id.id_register_ok);
        await(() -> "该手机号已注册".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.state.users.size());
    }

    @Test
    public void emptyMismatchedOrShortFieldsAndAnotherMobilesCodeAreRefused() throws Exception {
        int answered = server.answered();
        RegisterActivity screen = start(RegisterActivity.class);
        click(screen, R.id.id_register_getcode);
        assertEquals("请输入手机号", toast());
        click(screen, R.id.id_register_ok);
        assertEquals("请输入完整信息", toast());
        fill(screen, "13912345678", "000000", "abcde", "abcdf");
        click(screen, R.id.id_register_ok);
        assertEquals("两次密码输入不一致", toast());
        fill(screen, "13912345678", "000000", "abcd", "abcd");
        click(screen, R.id.id_register_ok);
        // Passwords must have 5 to 16 characters, so 4 and 17 both fail.
        assertEquals("请输入5至16位密码", toast());
        fill(screen, "13912345678", "000000", "abcdefghijklmnopq", "abcdefghijklmnopq");
        click(screen, R.id.id_register_ok);
        assertEquals("请输入5至16位密码", toast());
        // None of the refusals above sent a request.
        assertEquals(answered, server.answered());

        type(screen, R.id.id_register_user_edittext, "13900000001");
        click(screen, R.id.id_register_getcode);
        await(() -> "验证码获取成功".equals(toast()));
        // The code was issued for the other number, so registration of the first number fails and
        // no user is created.
        fill(screen, "13912345678", server.state.codes.get("13900000001"), "abcde", "abcde");
        click(screen, R.id.id_register_ok);
        await(() -> "验证码错误".equals(toast()));
        assertTrue(server.state.users.isEmpty());
    }
}
