package com.gallerix.app.models;

import com.google.gson.annotations.Expose;

public class SizeSpec {
    @Expose
    private int baseHeight;
    @Expose
    private int baseWidth;
    @Expose
    private boolean locked;
    private int overrideHeight;
    private int overrideWidth;

    public SizeSpec(int baseWidth, int baseHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public SizeSpec(int baseWidth, int baseHeight, int overrideWidth, int overrideHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
    }

    public SizeSpec(int baseWidth, int baseHeight, boolean locked) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.locked = locked;
    }

    /**
     * An override of 0 means unset and falls back to the base value. A negative override is
     * returned as is.
     */
    public int getPreferredWidth() {
        if (this.overrideWidth != 0) {
            return this.overrideWidth;
        }
        return this.baseWidth;
    }

    public int getPreferredHeight() {
        if (this.overrideHeight != 0) {
            return this.overrideHeight;
        }
        return this.baseHeight;
    }

    public int getBaseWidth() {
        return this.baseWidth;
    }

    public int getBaseHeight() {
        return this.baseHeight;
    }

    public boolean isLocked() {
        return this.locked;
    }
}
