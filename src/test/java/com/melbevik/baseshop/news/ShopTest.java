package com.melbevik.baseshop.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the shop server stand-in, started once per class loader and reset
 * before each test, with the app pointed at it; and what a user does (start, click, wait).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer server;

    @Before
    public void startShop() throws Exception {
        if (server == null) {
            server = ShopServer.startAndUse(0);
        }
        server.reset();
    }

    /** A member of the shop, logged in on this device as LoginActivity does it. */
    protected State.User login(String mobile) {
        State.User user = server.state.addUser(mobile, "123456");
        PreferenceUtil.putLoginBean(RuntimeEnvironment.getApplication(), mobile, "123456", user.id, true);
        return user;
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the stand-in has answered n more requests and the answers have landed. */
    protected static void awaitAnswers(int before, int n) throws Exception {
        await(() -> server.answered() >= before + n);
        Thread.sleep(50);
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
