/*
 * Opens the change-name, change-password and change-sex screens directly and reads the text of
 * each one's shared top bar title view, so each layout must include that view.
 */
package com.melbevik.baseshop.news.activity;

import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The change-name, change-password and change-sex screens, which nothing starts, open with their title. */
public class ChangedScreensTest extends ShopTest {

    @Test
    public void eachOpensWithItsTitle() {
        assertEquals("修改姓名", title(start(ChangedNameActivity.class)));
        assertEquals("修改密码", title(start(ChangedPasswordActivity.class)));
        assertEquals("修改性别", title(start(ChangedSexActivity.class)));
    }

    /**
     * Casts the found view to TextView, so a screen whose top bar id is not a TextView fails here
     * with a cast error.
     */
    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.base_top_bar_title)).getText().toString();
    }
}
