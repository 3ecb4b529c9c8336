/*
 * Draws a square album tile from up to three layered bitmaps plus an optional resource image.
 * onMeasure makes the view square and resets cellSize to its width, and onDraw places the layers
 * relative to that size. Until the first measure, cellSize is a third of the screen width.
 */
package com.gallerix.app.customcontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.Section;

public class AlbumView extends View
{
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap baseBitmap;
    private Bitmap centerBitmap;
    private Bitmap topBitmap;
    private Context context;
    private Bitmap image;
    private int cellSize;
    private Section album;

    public AlbumView(Context context) {
        super(context);
        initialize(context);
    }

    public AlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Starting value only, used if drawing happens before onMeasure replaces it with the
        // measured width.
        cellSize = metrics.widthPixels / 3;

    }

    /**
     * Null arguments are allowed and skip that layer. This method does not call invalidate, so the
     * new bitmaps show on the next redraw.
     */
    public void setBitmaps(Bitmap base, Bitmap center, Bitmap top) {
        baseBitmap = base;
        centerBitmap = center;
        topBitmap = top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Without a base bitmap, the semitransparent colour fills the whole tile instead.
            if (baseBitmap != null)
                canvas.drawBitmap(baseBitmap, 0, 0, paint);
            else {
                canvas.drawColor(getResources().getColor(R.color.semitransparent));
            }
            // cellSize minus half of itself rounds up, so with cellSize 301 the centre layer
            // starts at 151,151.
            if (centerBitmap != null)
                canvas.drawBitmap(centerBitmap, cellSize -(cellSize  / 2), cellSize  - (cellSize / 2), paint);
            if (topBitmap != null)
                canvas.drawBitmap(topBitmap, cellSize -  (cellSize / 2), 0, paint);
            // The image is drawn after a second semitransparent wash, so it sits over a dimmed
            // tile. It is centred in the cell: with cellSize 300 and a 100px wide image, x is 150
            // - 50 = 100.
            if (image != null) {
                canvas.drawColor(getResources().getColor(R.color.semitransparent));
                canvas.drawBitmap(image, cellSize /2  - (image.getWidth()/2), cellSize /2 - (image.getHeight() /2), paint);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        cellSize = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec is passed for both dimensions, so the view is always as tall as it is
        // wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @SuppressLint("NewApi")
    public void setAlbum(Section album) {
        this.album = album;
    }

    public Section getAlbum() {
        return album;
    }

    /**
     * An id of -1 leaves the current image unchanged. There is no invalidate here.
     */
    public void setImage(int imageResId) {
        if (imageResId != -1) {
            image = BitmapFactory.decodeResource(context.getResources(), imageResId);
        }
    }
}
