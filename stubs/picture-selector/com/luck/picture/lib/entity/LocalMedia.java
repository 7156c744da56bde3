// Stand-in for PictureSelector's LocalMedia (io.github.lucksiege:pictureselector v2.7.3-rc10), not served here: only what this app calls.
package com.luck.picture.lib.entity;

/**
 * One picked image, as a file on this device.
 */
public class LocalMedia {

    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
