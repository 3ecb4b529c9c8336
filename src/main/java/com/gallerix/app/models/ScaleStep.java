package com.gallerix.app.models;

/**
 * Pairs a level with a scale factor. level is stored but never read back here.
 */
public class ScaleStep {
    private int level;
    private float scale;

    public ScaleStep(int level, float scale) {
        this.level = level;
        this.scale = scale;
    }

    public float getScale() {
        return this.scale;
    }
}
