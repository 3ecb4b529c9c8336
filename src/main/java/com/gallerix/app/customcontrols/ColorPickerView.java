/*
 * Draws a single colour swatch as a rounded square of fixed size. setColor changes the fill colour
 * and asks for a redraw.
 */
package com.gallerix.app.customcontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gallerix.app.adapters.AppUtils;

public class ColorPickerView extends View {

    private Paint paint;
    private RectF bounds;
    private int size;
    private Context context;

    public ColorPickerView(Context context) {
        super(context);
        initialize(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The swatch is always 36dp square from the top-left corner, whatever size the view is
        // measured to.
        bounds = new RectF(0, 0, AppUtils.dpToPx(context, 36), AppUtils.dpToPx(context, 36));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both corner radii are 5dp, converted to pixels on every draw.
        canvas.drawRoundRect(bounds, AppUtils.dpToPx(context, 5), AppUtils.dpToPx(context, 5), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        size = MeasureSpec.getSize(widthMeasureSpec);
        // The width spec is reused for the height, so the view is measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setColor(int color){
        paint.setColor(color);
        // invalidate makes the new colour appear at once instead of waiting for another redraw.
        invalidate();
    }

}
