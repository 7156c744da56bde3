/*
 * Runs a full edit of the member profile in PersonalMessageActivity. Nickname and name are typed
 * in, the birthday and the region come back from child screens, and the avatar comes from a picker
 * result. Each child screen is started from the intent the profile fired, and its result is handed
 * back by hand with receiveResult. The test then checks the mobile-number check, the user saved in
 * server state, and that a freshly started screen loads the saved values.
 */
package com.melbevik.baseshop.news.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.ListView;

import com.melbevik.baseshop.news.R;
import com.melbevik.baseshop.news.ShopTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import shopserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile editing: the fields, the birthday and region pickers, the avatar, saved on the stand-in. */
public class PersonalMessageTest extends ShopTest {

    /**
     * Gets a row view from the adapter and clicks it, then idles so the click's work and any
     * follow-up loading run before the caller's next await.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void editedProfileIsSavedAndShownOnTheNextLoad() throws Exception {
        State.User user = login("13811112222");
        PersonalMessageActivity profile = start(PersonalMessageActivity.class);
        // Waits until the loaded profile fills the mobile field before anything is edited.
        await(() -> "13811112222".equals(text(profile, R.id.personal_data_layout_mobile)));
        type(profile, R.id.personal_data_layout_nickname, "小王");
        type(profile, R.id.personal_data_layout_name, "王小明");

        click(profile, R.id.personal_data_layout_birthday_container);
        Intent toBirthday = nextStarted(profile);
        ChangedBirthdayActivity birthday = start(ChangedBirthdayActivity.class, toBirthday);
        click(birthday, R.id.changed_birth_edittext);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dialog).getView()).updateDate(1990, 4, 12);
        // DatePicker months start at zero, so month 4 above shows as 05.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990-05-12", text(birthday, R.id.changed_birth_edittext));
        click(birthday, R.id.changed_birth_button);
        // Hands the birthday screen's result code and intent to the profile, against the same
        // intent that started the birthday screen.
        shadowOf(profile).receiveResult(toBirthday, shadowOf(birthday).getResultCode(), shadowOf(birthday).getResultIntent());

        click(profile, R.id.personal_data_layout_city);
        Intent toRegion = nextStarted(profile);
        SelecteAddressActivity region = start(SelecteAddressActivity.class, toRegion);
        ListView provinces = region.findViewById(R.id.id_select_address_s_listview);
        ListView cities = region.findViewById(R.id.id_select_address_sh_listview);
        ListView counties = region.findViewById(R.id.id_select_address_x_listview);
        // Before any pick the city list holds one entry. Each pick loads the next level, so each
        // new count is awaited before the next pick.
        await(() -> cities.getCount() == 1);
        pick(provinces, 2);
        await(() -> cities.getCount() == 2);
        pick(cities, 1);
        await(() -> counties.getCount() == 2);
        pick(counties, 1);
        // Picking a county finishes the region screen by itself, with no confirm step.
        assertTrue(region.isFinishing());
        shadowOf(profile).receiveResult(toRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("广东省 深圳市 南山区", text(profile, R.id.personal_data_layout_city_textview));

        click(profile, R.id.personal_data_layout_imageview);
        ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(188, toPicker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, toPicker.intent.getAction());
        File avatar = new File(profile.getCacheDir(), "avatar.png");
        // A real 8x8 PNG is written to the cache, so the returned file Uri points to a readable
        // image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", avatar);
        shadowOf(profile).receiveResult(toPicker.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));

        // A ten-digit number fails the screen's check with a toast, and the screen stays open for
        // a corrected value.
        type(profile, R.id.personal_data_layout_mobile, "1381111222");
        click(profile, R.id.personal_data_layout_submit);
        assertEquals("请输入正确手机号", toast());
        type(profile, R.id.personal_data_layout_mobile, "13833334444");
        click(profile, R.id.personal_data_layout_submit);
        await(() -> "修改成功".equals(toast()));
        assertTrue(profile.isFinishing());
        // Reads the saved values straight from the server-side user, rebuilding the birthday from
        // its three fields.
        assertEquals("小王 王小明 13833334444 1990-05-12 广东省 深圳市 南山区", user.nickname + " " + user.realname + " " + user.mobile
                + " " + user.birthyear + "-" + user.birthmonth + "-" + user.birthday + " " + user.province + " " + user.city + " " + user.area);
        // The avatar upload is checked only by the prefix of the stored URL.
        assertTrue(user.avatar.startsWith("http://shop.example/attachment/upload/"));

        PersonalMessageActivity again = start(PersonalMessageActivity.class);
        await(() -> "小王".equals(text(again, R.id.personal_data_layout_nickname)));
        assertEquals("王小明", text(again, R.id.personal_data_layout_name));
        assertEquals("1990-05-12", text(again, R.id.personal_data_layout_birthday));
        // The reloaded screen joins province, city and area with hyphens, while right after
        // picking they were joined with spaces.
        assertEquals("广东省-深圳市-南山区", text(again, R.id.personal_data_layout_city_textview));
    }
}
