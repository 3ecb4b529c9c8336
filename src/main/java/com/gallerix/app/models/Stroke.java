package com.gallerix.app.models;

import android.graphics.Path;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Free drawing on the canvas. The points are stored; the Paths are not and are rebuilt from the
 * points by refresh(), which ProjectView runs on every redraw action, so a loaded document draws
 * the same lines. While active, ProjectView shows a frame with the Ok and Delete handles.
 */
public class Stroke {

    /**
     * Touch points in canvas pixels. A locked point starts a new segment; every other point is
     * joined to the one before it.
     */
    @Expose
    private ArrayList<SizeSpec> points;
    /**
     * True while drawing is active and the frame is shown.
     */
    @Expose
    @SerializedName("closed")
    private boolean active;
    /**
     * Set when the drawing is re-activated by a touch, so the next move starts a new segment.
     */
    @Expose
    @SerializedName("filled")
    private boolean newSegmentPending;
    /**
     * The Ok and Delete handles on the frame.
     */
    @Expose
    @SerializedName("annotations")
    private ArrayList<TouchHandle> handles;
    /** Left edge of the frame */
    @Expose
    @SerializedName("strokeWidth")
    private int frameLeft;
    /** Top edge of the frame */
    @Expose
    @SerializedName("rotation")
    private int frameTop;
    /** Right edge of the frame */
    @Expose
    @SerializedName("opacity")
    private int frameRight;
    /** Bottom edge of the frame */
    @Expose
    @SerializedName("color")
    private int frameBottom;

    /** The points drawn at canvas size; null until first built */
    private Path path;
    /** The points drawn at export size, rebuilt by buildScaledPath */
    private Path scaledPath;

    /**
     * Rebuilds the path from the stored points, e.g. after the document was loaded.
     */
    public void refresh() {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        fillPath(path, 0);
    }

    /**
     * Appends the point to the points and to the path. The first point always starts a segment.
     */
    public void addPoint(SizeSpec point) {
        if (points == null) {
            points = new ArrayList<SizeSpec>();
        }
        points.add(point);
        if (path == null) {
            refresh();
        } else if (points.size() == 1 || point.isLocked()) {
            path.moveTo(point.getBaseWidth(), point.getBaseHeight());
        } else {
            path.lineTo(point.getBaseWidth(), point.getBaseHeight());
        }
    }

    /**
     * Built from the points on first use, so it is never null.
     */
    public Path getPath() {
        if (path == null) {
            refresh();
        }
        return path;
    }

    /**
     * The points moved the way ProjectView scales coordinates for export: x becomes x + x * scale
     * / 100.2. The returned Path is reused by the next call.
     */
    public Path buildScaledPath(float scale) {
        if (scaledPath == null) {
            scaledPath = new Path();
        } else {
            scaledPath.reset();
        }
        fillPath(scaledPath, scale);
        return scaledPath;
    }

    private void fillPath(Path target, float scale) {
        if (points == null) {
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            SizeSpec point = points.get(i);
            float x = point.getBaseWidth() + point.getBaseWidth() * scale / 100.2F;
            float y = point.getBaseHeight() + point.getBaseHeight() * scale / 100.2F;
            if (i == 0 || point.isLocked()) {
                target.moveTo(x, y);
            } else {
                target.lineTo(x, y);
            }
        }
    }

    public ArrayList<SizeSpec> getPoints() {
        return points;
    }

    /**
     * Replaces the points and rebuilds the path from them.
     */
    public void setPoints(ArrayList<SizeSpec> points) {
        this.points = points;
        if (path != null) {
            refresh();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isNewSegmentPending() {
        return newSegmentPending;
    }

    public void setNewSegmentPending(boolean newSegmentPending) {
        this.newSegmentPending = newSegmentPending;
    }

    public ArrayList<TouchHandle> getHandles() {
        return handles;
    }

    public void setHandles(ArrayList<TouchHandle> handles) {
        this.handles = handles;
    }

    public int getFrameLeft() {
        return frameLeft;
    }

    public void setFrameLeft(int frameLeft) {
        this.frameLeft = frameLeft;
    }

    public int getFrameTop() {
        return frameTop;
    }

    public void setFrameTop(int frameTop) {
        this.frameTop = frameTop;
    }

    public int getFrameRight() {
        return frameRight;
    }

    public void setFrameRight(int frameRight) {
        this.frameRight = frameRight;
    }

    public int getFrameBottom() {
        return frameBottom;
    }

    public void setFrameBottom(int frameBottom) {
        this.frameBottom = frameBottom;
    }
}
