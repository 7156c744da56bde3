// Stand-in for PictureSelector (io.github.lucksiege:pictureselector v2.7.3-rc10), whose AndroidX parts are not served here: only what this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images through Android's own picker (ACTION_GET_CONTENT). The result comes back to the
 * activity's onActivityResult, where obtainMultipleResult turns it into files.
 */
public class PictureSelector {

    /**
     * Kept from create() for obtainMultipleResult, which is static: content Uris are copied into
     * this context's cache dir through its ContentResolver.
     */
    private static Context appContext;
    /**
     * The limit of the last picker started; obtainMultipleResult keeps at most this many.
     */
    private static int maxSelectNum;

    private Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * The app opens images only (PictureMimeType.ofImage()).
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    void startPicker(int max, int requestCode) {
        // The result Intent carries no limit, so the last picker's limit is kept statically for
        // obtainMultipleResult; the library's result needs none.
        maxSelectNum = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked images, at most the limit of the picker, each with a file path: a file Uri's own
     * path, or a copy of a content Uri in the cache dir. An image that cannot be read is left out.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // The library reads its list from extras it puts in the result Intent; here the system
        // picker's result is read instead, with several picks in ClipData and a single pick in
        // getData.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && result.size() < maxSelectNum; i++) {
            Uri uri = uris.get(i);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri, i);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String copyToCache(Uri uri, int index) {
        File file = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index);
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
