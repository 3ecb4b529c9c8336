/*
 * Models one sticker: its position, rotation, selection flag, the bounds that LayerManager
 * hit-tests, its touch handles, and up to three bitmaps. getBitmap picks the cached bitmap first,
 * then the edited one, then the original. rotatePoint uses the chosen bitmap's size to find the
 * pivot, so it needs at least one bitmap set. Gson sees the @Expose fields, while the Parcel form
 * carries only id, position, rotation and the selection flag.
 */
package com.gallerix.app.models;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sticker implements Parcelable {

    @Expose
    private int id;
    @Expose
    private int x;
    @Expose
    private int y;
    @Expose
    private int rotation;
    private boolean selected;
    @Expose
    @SerializedName("depth")
    private int width;
    @Expose
    @SerializedName("imageWidth")
    private int height;
    @Expose
    @SerializedName("imageHeight")
    private int centerX;
    @Expose
    @SerializedName("displayWidth")
    private int centerY;
    @Expose
    private int left;
    @Expose
    private int right;
    @Expose
    private int top;
    @Expose
    private int bottom;
    /**
     * Index into elements of the pressed handle, or -1. It is set by
     * LayerManager.hitTestStickerHandles and cleared by selectStickerAt.
     */
    @Expose
    private int selectedIndex = -1;
    @Expose
    private ArrayList<TouchHandle> elements;

    private Bitmap cachedBitmap;
    private Bitmap editedBitmap;
    private Bitmap originalBitmap;


    /**
     * Only the id is set; elements stays null until setElements and selectedIndex starts at -1.
     */
    public Sticker(int id) {
        this.id = id;

    }

    /**
     * Example: with the cache null and both edited and original set, the edited bitmap is
     * returned. Null only when none of the three is set.
     */
    public Bitmap getBitmap() {
        if (cachedBitmap != null) {
            return cachedBitmap;

        }
        if (editedBitmap != null) {
            return editedBitmap;
        }
        if (originalBitmap != null) {
            return originalBitmap;
        }
        return null;
    }

    // Maps the point into the sticker's unrotated space, rotating around the bitmap center
    public SizeSpec rotatePoint(Matrix matrix, int x, int y) {
        matrix.reset();
        // Rotating by the negated angle around the bitmap centre undoes the sticker's rotation. A
        // sticker rotated 90 degrees maps the touch by -90 around (x + w/2, y + h/2), using
        // integer halves of the bitmap size.
        matrix.setRotate(getRotation()*-1, getX() + (getBitmap().getWidth() / 2), getY() + (getBitmap().getHeight() / 2));
        float angle = getRotation();
        int px = getX() + (getBitmap().getWidth() / 2);
        int py = getY() + (getBitmap().getHeight() / 2);
        float[] pts = {x, y};
        matrix.mapPoints(pts);
        // Holds both the raw and the mapped coordinates; the mapped floats are truncated toward
        // zero by the int cast.
        SizeSpec s = new SizeSpec(x, y, (int) pts[0], (int) pts[1]);
        return s;

    }


    public void setX(int x) {
        this.x = x;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Afterwards getBitmap falls back to the edited bitmap, then the original one.
     */
    public void clearCachedBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap = null;
        }
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setEditedBitmap(Bitmap editedBitmap) {
        this.editedBitmap = editedBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
    }

    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getId() {
        return id;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getY() {
        return y;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getRotation() {
        return rotation;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getWidth() {
        return width;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getHeight() {
        return height;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getLeft() {
        return left;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getCenterX() {
        return centerX;
    }

    public ArrayList<TouchHandle> getElements() {

        return elements;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public void setElements(ArrayList<TouchHandle> elements) {
        this.elements = elements;
    }


    /**
     * Must read in the same order writeToParcel writes. Bounds, sizes, centre, elements and bitmaps
     * are not parceled, so they keep defaults: elements is null and selectedIndex is -1.
     */
    protected Sticker(Parcel in) {
        id = in.readInt();
        x = in.readInt();
        y = in.readInt();
        rotation = in.readInt();
        // Reads the byte written by writeToParcel; any value other than 0 counts as selected.
        selected = in.readByte() != 0;
    }

    /**
     * 0 means the parceled form has no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(rotation);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android's Parcelable contract needs a static field named CREATOR to rebuild stickers and
     * sticker arrays from a Parcel.
     */
    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
