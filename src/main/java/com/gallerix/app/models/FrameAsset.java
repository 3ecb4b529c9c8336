/*
 * Holds a chosen frame id and the bitmaps used while applying it, and supplies the list of
 * built-in frames. defaultFrames builds that list as Sticker2 items keyed by a name and a drawable
 * id. An instance tracks source, overlay and result bitmaps; getResultBitmap returns the first
 * non-null of result, overlay and source, and recycleBitmaps frees all three so the instance
 * yields null until new bitmaps are set.
 */
package com.gallerix.app.models;

import android.graphics.Bitmap;

import com.blackbuck.textonphotoeditor.R;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FrameAsset {
    @Expose
    private int frameResId;
    private Bitmap overlayBitmap;
    private Bitmap resultBitmap;
    private Bitmap sourceBitmap;

    /**
     * Returns a new list of 29 Sticker2 entries, not FrameAsset objects, each built with false as
     * its third argument.
     */
    public static ArrayList<Sticker2> defaultFrames() {
        ArrayList<Sticker2> frames = new ArrayList();
        // The only entry with 0 in place of a drawable id; Android never assigns 0 as a resource
        // id.
        frames.add(new Sticker2("frame_none", 0, false));
        frames.add(new Sticker2("frame1", R.drawable.frame1, false));
        frames.add(new Sticker2("frame2", R.drawable.frame2, false));
        frames.add(new Sticker2("frame3", R.drawable.frame3, false));
        frames.add(new Sticker2("frame4", R.drawable.frame4, false));
        frames.add(new Sticker2("frame5", R.drawable.frame5, false));
        frames.add(new Sticker2("frame6", R.drawable.frame6, false));
        frames.add(new Sticker2("frame7", R.drawable.frame7, false));
        frames.add(new Sticker2("frame8", R.drawable.frame8, false));
        frames.add(new Sticker2("frame9", R.drawable.frame9, false));
        frames.add(new Sticker2("frame10", R.drawable.frame10, false));
        frames.add(new Sticker2("frame11", R.drawable.frame11, false));
        frames.add(new Sticker2("frame12", R.drawable.frame12, false));
        frames.add(new Sticker2("frame13", R.drawable.frame13, false));
        frames.add(new Sticker2("frame14", R.drawable.frame14, false));
        frames.add(new Sticker2("frame15", R.drawable.frame15, false));
        frames.add(new Sticker2("frame16", R.drawable.frame16, false));
        frames.add(new Sticker2("frame17", R.drawable.frame17, false));
        frames.add(new Sticker2("frame18", R.drawable.frame18, false));
        frames.add(new Sticker2("frame19", R.drawable.frame19, false));
        frames.add(new Sticker2("frame20", R.drawable.frame20, false));
        frames.add(new Sticker2("frame21", R.drawable.frame21, false));
        frames.add(new Sticker2("frame22", R.drawable.frame22, false));
        frames.add(new Sticker2("frame23", R.drawable.frame23, false));
        frames.add(new Sticker2("frame24", R.drawable.frame24, false));
        frames.add(new Sticker2("frame25", R.drawable.frame25, false));
        frames.add(new Sticker2("frame26", R.drawable.frame26, false));
        frames.add(new Sticker2("frame27", R.drawable.frame27, false));
        frames.add(new Sticker2("frame28", R.drawable.frame28, false));
        return frames;
    }

    /**
     * Each non-null bitmap is recycled and its field cleared; clearing matters because a recycled
     * Bitmap throws when drawn, and getResultBitmap would otherwise hand it out. Any reference to
     * the same bitmaps held elsewhere becomes unusable as well.
     */
    public void recycleBitmaps() {
        if (this.resultBitmap != null) {
            this.resultBitmap.recycle();
            this.resultBitmap = null;
        }
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
            this.overlayBitmap = null;
        }
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
    }

    public void setFrameResId(int frameResId) {
        this.frameResId = frameResId;
    }

    /**
     * Replaces the reference without recycling the previous bitmap; call recycleBitmaps first if
     * the old one should be freed.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public void setOverlayBitmap(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
    }

    public int getFrameResId() {
        return this.frameResId;
    }

    /**
     * With result null and both overlay and source set, the overlay is returned; with only source
     * set, the source; with all three null, null.
     */
    public Bitmap getResultBitmap() {
        if (this.resultBitmap != null) {
            return this.resultBitmap;
        }
        if (this.overlayBitmap != null) {
            return this.overlayBitmap;
        }
        if (this.sourceBitmap != null) {
            return this.sourceBitmap;
        }
        return null;
    }

}
