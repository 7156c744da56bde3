/*
 * Resolves the launcher activity through the package manager, as a home screen would, and starts
 * it on a 360×740 dp screen with native rendering. It then waits for the main list to fill, prints
 * each goods row, and writes the rendered window to a PNG.
 */
package com.melbevik.baseshop.news;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.RuntimeEnvironment.getApplication;

/**
 * The start (README): runs the shop stand-in, starts the launcher activity as Android does,
 * lets the home feed load, prints the goods on screen and saves a screenshot. Not a test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(getApplication().getPackageName());
        // The first launcher match is taken; if there is none, get(0) throws.
        ResolveInfo launcher = getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        @SuppressWarnings("unchecked")
        Activity activity = start((Class<Activity>) Class.forName(launcher.activityInfo.name), main);
        RecyclerView list = activity.findViewById(R.id.main_id_recyclerview);
        // Waits for more than one adapter item, so that rows beyond the first have loaded.
        await(() -> list.getAdapter().getItemCount() > 1);
        // Gives real time for work on other threads, then runs one frame so the views show its
        // results.
        Thread.sleep(500);
        idle();

        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.main_tab_item_text1);
            // Only rows that hold the goods title view are printed; other row kinds return null
            // here.
            if (title != null) {
                TextView price = row.findViewById(R.id.main_tab_item_price1);
                TextView was = row.findViewById(R.id.main_tab_item_price3);
                System.out.println("  " + title.getText() + "  " + price.getText() + "  (" + was.getText() + ")");
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is absent, the
        // stream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
