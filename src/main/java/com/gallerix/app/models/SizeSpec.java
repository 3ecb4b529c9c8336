/*
 * Holds a base width and height, an optional override that replaces both in the preferred size,
 * and a locked flag. The constructor decides the state: only the four-argument one turns the
 * override on, and only the boolean one sets locked.
 */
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
    private boolean overridden;

    public SizeSpec(int baseWidth, int baseHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public SizeSpec(int baseWidth, int baseHeight, int overrideWidth, int overrideHeight) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        this.overridden = true;
    }

    public SizeSpec(int baseWidth, int baseHeight, boolean locked) {
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.locked = locked;
    }

    /**
     * The override when one was given, 0 and negative values included, else the base value.
     */
    public int getPreferredWidth() {
        if (this.overridden) {
            return this.overrideWidth;
        }
        return this.baseWidth;
    }

    /**
     * Mirrors getPreferredWidth: new SizeSpec(100, 50, 0, 0) gives 0 here, not 50.
     */
    public int getPreferredHeight() {
        if (this.overridden) {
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
