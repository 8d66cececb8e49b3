// Stand-in for the Boxing media picker library (bilibili boxing 1.x, not served by any registry):
// the picker's settings as the app sets them.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

/**
 * What the picker offers: the mode, the most images that may be ticked, and the art of its camera
 * tile and of a picture still loading.
 */
public class BoxingConfig implements Serializable {

    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    private int maxCount = 9;
    private int cameraRes;
    private boolean gif;
    private int placeHolderRes;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig needCamera(int cameraRes) {
        this.cameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needGif() {
        this.gif = true;
        return this;
    }

    public BoxingConfig withMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public BoxingConfig withMediaPlaceHolderRes(int placeHolderRes) {
        this.placeHolderRes = placeHolderRes;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * 1 in single mode.
     */
    public int getMaxCount() {
        return mode == Mode.SINGLE_IMG ? 1 : maxCount;
    }

    public boolean isNeedGif() {
        return gif;
    }

    public int getPlaceHolderRes() {
        return placeHolderRes;
    }
}
