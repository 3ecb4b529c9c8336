/*
 * Tracks one on-screen handle: its position, icon id and label, plus transient touch state.
 * updatePressed hit-tests a touch point against it, moveBeyondThreshold filters out small drags,
 * and wasRecentlyTapped reports a touch on the rotate handle within the last 120 ms.
 */
package com.gallerix.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TouchHandle {
    private int lastX;
    private int lastY;
    private boolean pressed;
    /**
     * Gson reads and writes this field under the key "radius", so renaming the field alone does
     * not change the JSON.
     */
    @Expose
    @SerializedName("radius")
    private int iconResId;
    @Expose
    private String label;
    private long lastTapTime;
    @Expose
    private int x;
    @Expose
    private int y;

    public TouchHandle(String label, int iconResId) {
        this.label = label;
        setIconResId(iconResId);
    }

    public void updatePressed(float tx, float ty, float scaledRadius) {
        // The hit area is a circle of 1.5 × scaledRadius around (x, y), compared on squared
        // distances; with scaledRadius 20 the limit is 30, so a touch 20 right and 20 down (800 <
        // 900) counts. label must be non-null here.
        boolean touched = Math.pow(tx - this.x, 2.0d) + Math.pow(ty - this.y, 2.0d) < Math.pow(scaledRadius + scaledRadius / 2.0f, 2.0d);
        // Only a handle labelled btnRotate, in any letter case, records the time of a touch.
        if (touched && this.label.equalsIgnoreCase("btnRotate")) {
            this.lastTapTime = System.currentTimeMillis();
        }
        this.pressed = touched;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean wasRecentlyTapped() {
        // lastTapTime starts at 0, so this stays false until the rotate handle has been touched.
        return System.currentTimeMillis() - this.lastTapTime < 120;
    }

    public boolean moveBeyondThreshold(int x, int y) {
        // Distance is measured from the last accepted point, which starts at (0,0): a move to
        // (15,15), about 21.2 away, is accepted and stored, while (10,10), about 14.1 away, is
        // rejected and leaves the reference point unchanged.
        if (Math.sqrt(Math.pow(x - this.lastX, 2.0d) + Math.pow(y - this.lastY, 2.0d)) <= 20.0d) {
            return false;
        }
        this.lastX = x;
        this.lastY = y;
        return true;
    }

    public int getX() {
        return this.x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getY() {
        return this.y;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public String getLabel() {
        return this.label;
    }

    public int getIconResId() {
        return this.iconResId;
    }
}
