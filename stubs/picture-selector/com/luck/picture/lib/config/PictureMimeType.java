// Stand-in for PictureSelector's PictureMimeType (io.github.lucksiege:pictureselector v2.7.3-rc10), not served here: only what this app calls.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /**
     * The gallery type that lists images.
     */
    public static int ofImage() {
        return 1;
    }
}
