package com.gallerix.app.models;

/**
 * The horizontal shift of one laid-out line. line is stored but never read back here.
 */
public class LineOffset {
    private int line;
    private float offset;

    public LineOffset(int line, float offset) {
        this.line = line;
        this.offset = offset;
    }

    public float getOffset() {
        return this.offset;
    }
}
