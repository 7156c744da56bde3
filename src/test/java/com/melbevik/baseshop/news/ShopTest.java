/*
 * Base for Robolectric screen tests. One ShopServer in a static field is created by the first test
 * and reset before every test. Fixtures write straight into its state, and the helpers step the
 * main looper so that posted work and network answers land. A test seeds the state, drives a
 * screen the way a user would, and then reads back both the views and the server's state.
 */
package com.melbevik.baseshop.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melbevik.baseshop.news.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
    /**
     * Static, so it outlives a single test and is shared by every subclass in the same class
     * loader. The reset in startShop keeps tests from seeing each other's data.
     */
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
        // The password stored for the app must match the one given to the server, since the app
        // replays this login.
        State.User user = server.state.addUser(mobile, "123456");
        PreferenceUtil.putLoginBean(RuntimeEnvironment.getApplication(), mobile, "123456", user.id, true);
        return user;
    }

    /** An address of the member's, kept by the shop. */
    protected static State.Address address(State.User owner, String name, int isdefault) {
        State.Address a = new State.Address();
        // The fixed fields yield display text such as 广东省 深圳市 福田区张三路1号 for the name 张三. isdefault
        // is 1 for the default address and 0 otherwise.
        a.id = server.state.newId();
        a.uid = owner.id;
        a.realname = name;
        a.mobile = "13900000000";
        a.province = "广东省";
        a.city = "深圳市";
        a.area = "福田区";
        a.address = name + "路1号";
        a.isdefault = isdefault;
        server.state.addresses.put(a.id, a);
        return a;
    }

    /** A row of the member's cart, kept by the shop. */
    protected static State.CartRow inCart(State.User owner, String goodsId, int total) {
        State.CartRow row = new State.CartRow();
        row.id = server.state.newId();
        row.uid = owner.id;
        row.goodsid = goodsId;
        row.total = total;
        server.state.cart.put(row.id, row);
        return row;
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. idle
        // then runs the first frame's posted work.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** Runs what the main looper has due within the next frame (layout passes included). */
    protected static void idle() {
        // 17 ms is about one frame at 60 frames per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** The user waits (animations and delayed closes run). */
    protected static void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper and the network run until the condition holds (10 s at most). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Uses a wall-clock deadline because network answers arrive on other threads in real time.
        // The sleep between idles gives those threads that time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the stand-in has answered n more requests and the answers have landed. */
    protected static void awaitAnswers(int before, int n) throws Exception {
        await(() -> server.answered() >= before + n);
        // The answer count can rise before the app's callback has been posted, so a short real
        // sleep and one more idle let that callback run.
        Thread.sleep(50);
        idle();
    }

    /** Types the text into the activity's EditText (or any TextView) of that id. */
    protected static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger put down in the middle of the view, moved by dy in steps, and lifted. */
    protected static void drag(View view, float dy) {
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart. For dy 300, y steps by 30 up to 300, and the finger lifts at
            // 110 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, if it still shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Matches only the support-library AlertDialog imported here, so a platform
        // android.app.AlertDialog gives null. android.R.id.message is the alert's message view.
        return dialog instanceof AlertDialog && dialog.isShowing() ? text(dialog.getWindow().getDecorView(), android.R.id.message) : null;
    }

    /** Presses a button of the dialog shown last. */
    protected static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets the dialog's click handler and its dismissal run.
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity that the given one asked to start, as Android would. */
    protected Activity startNext(Activity activity) throws ClassNotFoundException {
        Intent intent = nextStarted(activity);
        @SuppressWarnings("unchecked")
        Class<Activity> next = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return start(next, intent);
    }

    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the next started
        // intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
