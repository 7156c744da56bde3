// Stand-in for PictureSelector's PictureSelectionModel (io.github.lucksiege:pictureselector v2.7.3-rc10), not served here: only what this app calls.
package com.luck.picture.lib;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The picker's settings, started by forResult.
 */
public class PictureSelectionModel {

    private static final int SINGLE = 1;

    private PictureSelector selector;
    private int selectionMode = 2;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    /**
     * 1 picks a single image, 2 (the default) several up to maxSelectNum.
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Android's picker cannot show earlier picks ticked, so they are not passed on: the new pick
     * replaces them, as unticking them all and picking again would.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        return this;
    }

    public void forResult(int requestCode) {
        // Android's picker takes no limit, so the user may tick more than maxSelectNum and the
        // extra picks are only dropped later in obtainMultipleResult; the library's own gallery
        // refuses ticks past the limit.
        selector.startPicker(selectionMode == SINGLE ? 1 : maxSelectNum, requestCode);
    }
}
