package com.gallerix.app.models;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;

/**
 * The document's background: the colour-mix selection, the photo-background flag and the two
 * background bitmaps. Callers reach the same value under several names; each group of names below
 * reads and writes one field. The bitmaps are not stored, so after a load they stay null until
 * ProjectView.loadBackground sets them again.
 */
public class PageImage {

    /**
     * The colour-mix gradient; null when the background is a photo or a theme drawable.
     */
    @Expose
    private BackgroundImage selection;
    /**
     * True while the background is the cropped or picked photo cached under
     * Constants.backgroundFileName; false for the theme's own drawable.
     */
    @Expose
    private boolean imageEnabled;
    /**
     * The background scaled to the on-screen canvas.
     */
    private Bitmap baseBitmap;
    /**
     * The background at export size.
     */
    private Bitmap zoomedBitmap;

    public BackgroundImage getSelection() {
        return selection;
    }

    public void setSelection(BackgroundImage selection) {
        this.selection = selection;
    }

    /**
     * Same as getSelection.
     */
    public BackgroundImage getFilter() {
        return selection;
    }

    public void setImageEnabled(boolean imageEnabled) {
        this.imageEnabled = imageEnabled;
    }

    /**
     * Same as setImageEnabled.
     */
    public void setLoaded(boolean loaded) {
        this.imageEnabled = loaded;
    }

    /**
     * Same as setImageEnabled.
     */
    public void setVisible(boolean visible) {
        this.imageEnabled = visible;
    }

    /**
     * The photo-background flag set by setImageEnabled, setLoaded or setVisible.
     */
    public boolean isVisible() {
        return imageEnabled;
    }

    public void setBaseBitmap(Bitmap baseBitmap) {
        this.baseBitmap = baseBitmap;
    }

    public void setZoomedBitmap(Bitmap zoomedBitmap) {
        this.zoomedBitmap = zoomedBitmap;
    }

    /**
     * The canvas-size bitmap, as set by setBaseBitmap.
     */
    public Bitmap getPreview() {
        return baseBitmap;
    }

    /**
     * Same as setBaseBitmap.
     */
    public void setPreview(Bitmap preview) {
        this.baseBitmap = preview;
    }

    /**
     * The export-size bitmap, as set by setZoomedBitmap.
     */
    public Bitmap getBitmap() {
        return zoomedBitmap;
    }

    /**
     * Same as setZoomedBitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        this.zoomedBitmap = bitmap;
    }

    /**
     * The export-size bitmap while scale is not 0 (the export pass), otherwise the canvas-size
     * one. Either may be null.
     */
    public Bitmap getBitmapForZoom(float scale) {
        if (scale != 0) {
            return zoomedBitmap;
        }
        return baseBitmap;
    }
}
