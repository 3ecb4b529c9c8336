package com.gallerix.app.models;

import android.graphics.Path;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Free drawing on the canvas. The points are stored; the Paths are not and are rebuilt from the
 * points by refresh(), which ProjectView runs on every redraw action, so a loaded document draws
 * the same lines. While closed, ProjectView shows a frame with the Ok and Delete handles, whose
 * edges are held in strokeWidth (left), rotation (top), opacity (right) and color (bottom).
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
    private boolean closed;
    /**
     * Set when the helper is re-activated by a touch, so the next move starts a new segment.
     */
    @Expose
    private boolean filled;
    /**
     * The Ok and Delete handles on the frame.
     */
    @Expose
    private ArrayList<TouchHandle> annotations;
    /** Left edge of the frame */
    @Expose
    private int strokeWidth;
    /** Top edge of the frame */
    @Expose
    private int rotation;
    /** Right edge of the frame */
    @Expose
    private int opacity;
    /** Bottom edge of the frame */
    @Expose
    private int color;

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

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public ArrayList<TouchHandle> getAnnotations() {
        return annotations;
    }

    public void setAnnotations(ArrayList<TouchHandle> annotations) {
        this.annotations = annotations;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
