/*
 * Starts ShangWuHeZuoActivity and waits for its text and image to arrive from the server. It then
 * checks the text, the top-bar title, and that a drawable was set.
 */
package com.melbevik.baseshop.news.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Business cooperation: title, picture and text from the shop. */
public class ShangWuHeZuoActivityTest extends ShopTest {

    @Test
    public void showsTheShopsTitlePictureAndText() throws Exception {
        ShangWuHeZuoActivity screen = start(ShangWuHeZuoActivity.class);
        TextView content = screen.findViewById(R.id.id_shangwuhezuo_content);
        await(() -> content.getText().length() > 0);
        assertEquals("欢迎品牌商家入驻本商城，联系电话 400-000-0000。", content.getText().toString());
        assertEquals("商务合作", ((TextView) screen.findViewById(R.id.base_top_bar_title)).getText().toString());
        ImageView image = screen.findViewById(R.id.id_shangwuhezuo_image);
        // Only checks that a drawable is present, not which picture it is.
        await(() -> image.getDrawable() != null);
    }
}
