package com.gallerix.app.customcontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.MainActivity;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.Constants;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.models.FrameAsset;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.LineOffset;
import com.gallerix.app.models.SizeSpec;
import com.gallerix.app.models.Sticker;
import com.gallerix.app.models.Stroke;
import com.gallerix.app.models.TextBlock;
import com.gallerix.app.models.TouchHandle;
import com.gallerix.app.models.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ProjectView extends View {

    /**
     * Document being edited, assigned only by setProject. Most methods read it without a null
     * check, so setProject must run before touch events reach the view.
     */
    private LayerManager project;
    /**
     * Word tapped inside the already selected text on ACTION_DOWN. onDraw outlines it with
     * selectionPaint, the first move of more than 3 px toggles its highlight, and ACTION_UP clears
     * it.
     */
    private Word selectedWord;
    /**
     * Scratch list shared by layoutText and the three alignLines methods; each alignLines method
     * rebuilds it with one entry per line, so entry n holds the horizontal shift for line number
     * n.
     */
    private ArrayList<LineOffset> lineOffsets;
    private String sampleText;
    /**
     * Zero while the view is on screen; onMeasure sets it only when the measured width equals
     * Constants.maxImageSize, and every scale(...) call then adds the extra distance needed at
     * that width.
     */
    private float scale;
    /**
     * One-shot error flag set by onHandleDrag when a resize is refused. onDraw paints the selected
     * text frame with errorPaint once and resets the flag in the same pass.
     */
    private boolean flashError;
    /**
     * Makes onDraw fill the selected text frame; set while text is dragged or a text handle is
     * hit, cleared on ACTION_UP.
     */
    private boolean showTextFrame;
    /**
     * Reused matrix for mapping touch points into a rotated sticker or text; resizeImage recreates
     * it if it is ever null.
     */
    private Matrix matrix;
    private SizeSpec touchPoint;
    /**
     * Side length in pixels of the square canvas, set from the measured width in onMeasure. It
     * stays 0 until the first measure, and layoutText does nothing while it is 0.
     */
    private int canvasSize;
    private Bitmap watermark;
    /**
     * Width of the word most recently measured by layoutText, trailing text included as returned
     * by getTextWithSpace.
     */
    private int textWidth;
    /**
     * Last ACTION_MOVE position. onHandleDrag and onHandleMove use these fields, not only their
     * arguments, when mapping through a rotation; onTouchEvent always passes the same values.
     */
    int touchX;
    int touchY;
    /**
     * Width of a space at the current text size, set by applyTextStyle. The end and center
     * alignments subtract it from a line's measured length, and onDraw pads the selected word
     * rectangle by half of it.
     */
    int spaceWidth;
    /**
     * Folder on external storage holding the cached background file; stays null when storage is
     * not mounted.
     */
    private File cacheDir;
    private Rect textBounds;
    /**
     * Handle the current gesture acts on. onTouchEvent sets it from the project's pressed handle
     * just before calling onHandleDrag, onHandleMove, onButtonClick or onAddOrDeleteButton, which
     * read it without a null check.
     */
    private TouchHandle pressedButton;
    /**
     * Icons decoded once in initView and keyed by drawable id; onDraw looks up each handle's icon
     * here, so any icon id a TouchHandle carries must be one of these keys.
     */
    private SparseArray<Bitmap> iconBitmaps;
    /**
     * First Canvas that onDraw receives; later passes draw on the canvas argument, not on this
     * field.
     */
    private Canvas canvas;
    /**
     * Handle radius in pixels (17 dp); also the margin between words and frame edges and the step
     * size in many fit checks.
     */
    private int handleSize;
    private Context context;
    private Paint strokePaint;
    private Bitmap lockedWatermark;
    /**
     * Distance between grid lines (45 dp) drawn while something is dragged or rotated.
     */
    private int gridSpacing;
    /**
     * Shows the alignment grid during drags and rotations; ACTION_UP clears it.
     */
    private boolean showGrid;
    /**
     * Passed to the word text getters both when measuring in layoutText and when drawing in
     * onDraw, so measured widths and drawn text use the same letter case.
     */
    private boolean uppercase;
    /**
     * Widest single word found by the last layoutText call. Wrapping and the size, width and
     * spacing handle checks compare frame widths against it.
     */
    private int maxTextWidth;
    /**
     * Angle offset recorded on the first move of a rotate drag. Zero means not yet recorded;
     * ACTION_DOWN resets it so every rotate gesture starts from the current angle.
     */
    private double rotationStart;
    /**
     * Sticker index before the current tap, compared afterwards to tell whether the tap changed
     * the selection.
     */
    private int previousImageIndex;
    /**
     * Text index before the current tap; a different text being selected afterwards makes the
     * activity refresh its text editor.
     */
    private int previousTextIndex;
    /**
     * Width of the previous word on the current line; layoutText adds it to lineX to place the
     * next word.
     */
    private int lastLineWidth;
    /**
     * Set through setPro. While it is null, onDraw draws the watermark and, when the callback
     * reports outlined, the locked watermark too.
     */
    private String pro;
    /**
     * Holds the gradient shader built by applyBackgroundGradient; onDraw fills the whole canvas
     * with it when no background bitmap is available.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position of the previous touch event. ACTION_MOVE replaces them after each move, so drag
     * deltas are incremental rather than measured from the first touch.
     */
    int downX = 0;
    int downY = 0;
    /**
     * Translucent fill for the drawing frame and for the text frame while it is dragged.
     */
    private final Paint frameFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White at alpha 114; ACTION_APPLY_THEME recolors it when theme text cannot shrink any
     * further.
     */
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill for sticker and drawing handles; handlePressedPaint is used while a handle reports
     * pressed.
     */
    private final Paint handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill for the text handles, switching to menuHandlePressedPaint while pressed.
     */
    private final Paint menuHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint menuHandlePressedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One-pixel outline around the drawing frame and around a selected sticker.
     */
    private final Paint frameStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textFrameStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fill for the selected word's rectangle; applyTextStyle sets its color to the text's stroke
     * color and darkens it with a translucent black filter.
     */
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Every constructor ends in initView, so icons, paints and the cache folder exist before the
     * first measure.
     */
    public ProjectView(Context context) {
        super(context);
        initView(context);
    }

    public ProjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProjectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns the extra distance that turns an on-screen value into its value at the export width,
     * so x + scale(x) is the output coordinate. onMeasure sets scale to (max - canvas) * 100.2 /
     * canvas, which makes x + scale(x) equal x * max / canvas; with an export width twice the
     * canvas, scale is 100.2 and 50 + scale(50) is 100.
     */
    private float scale(float units) {
        // At scale 0, the on-screen state, the early return makes every x + scale(x) leave x
        // unchanged.
        if (scale == 0) {
            return 0;
        }
        return units * scale / 100.2F;
    }

    /**
     * Integer form of the same mapping; the cast truncates, so small values can lose a pixel.
     */
    private int scale(int units) {
        if (scale == 0) {
            return 0;
        }
        return (int)(units * scale / 100.2F);
    }

    /**
     * With full set, returns the watermark at its resource size for the export pass; otherwise
     * scales it by canvasSize / Constants.maxImageSize so it covers the same share of the canvas
     * at any size. For example, a 400 px wide resource on a canvas half the maximum size becomes
     * 200 px wide.
     */
    private Bitmap createWatermark(boolean full) {
        if (full) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.im_watermark);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the resource's dimensions without allocating its pixels;
            // the full decode happens inside createScaledBitmap below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.im_watermark, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            // Multiplying by canvasSize before dividing by maxImageSize keeps the integer result
            // from truncating to zero for small ratios.
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.im_watermark), canvasSize * imageWidth / Constants.maxImageSize, canvasSize * imageHeight / Constants.maxImageSize, true);
        }
    }

    /**
     * Applies a drag delta to the block: dx to the frame's left and right, dy to its top and
     * bottom.
     * Baseline and offset move too, so a later layout starts from the dragged position.
     */
    private void moveTextItem(int dx, int dy, TextBlock currentTextAnnotation) {
        // Set before the text check, so the frame is filled on the next draw even when there is no
        // text to move; ACTION_UP clears it.
        showTextFrame = true;

        // With no non-empty text the drag changes nothing, not even the redraw.
        if (project.hasNonEmptyText()) {
            for (Word word : currentTextAnnotation.getWords()) {
                word.setX(word.getX() + dx);
                word.setBaselineY(word.getBaselineY() + dy);
            }
            currentTextAnnotation.setFrameBottom(currentTextAnnotation.getFrameBottom() + dy);
            currentTextAnnotation.setFrameLeft(currentTextAnnotation.getFrameLeft() + dx);
            currentTextAnnotation.setFrameRight(currentTextAnnotation.getFrameRight() + dx);
            currentTextAnnotation.setFrameTop(currentTextAnnotation.getFrameTop() + dy);

            currentTextAnnotation.setPivotX(currentTextAnnotation.getPivotX() + dx);
            currentTextAnnotation.setPivotY(currentTextAnnotation.getPivotY() + dy);
            // Handles are placed from the frame edges just moved, so they follow the drag.
            updateTextButtons(currentTextAnnotation);

            // Keeps the layout origin in step with the words, because layoutText and positionText
            // place every word relative to baseline and offset.
            currentTextAnnotation.setBaseline(currentTextAnnotation.getBaseline() + dx);
            currentTextAnnotation.setOffset(currentTextAnnotation.getOffset() + dy);

            // Only the moved text is redrawn here; the document is saved later on ACTION_UP.
            invalidate();
        }
    }


    /**
     * Sets the size constants, decodes every handle icon, configures the paints with their colors
     * and stroke widths, then prepares the line-offset list, the cache folder and the matrix.
     */
    private void initView(Context context) {


        AppUtils.logDebug("init");
        // handleSize is the handle radius and the margin used throughout layout.
        handleSize = AppUtils.dpToPx(context, 17);
        // Grid spacing is taken in dp so the grid density matches across screen densities.
        gridSpacing =  AppUtils.dpToPx(context, 45);

        // Each icon is decoded once here; onDraw fetches them per frame instead of decoding.
        iconBitmaps = new SparseArray<>();
        iconBitmaps.put(R.drawable.ic_edit_line_spacing, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_line_spacing));
        iconBitmaps.put(R.drawable.ic_edit_text_size, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_text_size));
        iconBitmaps.put(R.drawable.ic_edit_rotate, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_rotate));
        iconBitmaps.put(R.drawable.ic_edit_text, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_text));
        iconBitmaps.put(R.drawable.ic_edit_align_left, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_align_left));
        iconBitmaps.put(R.drawable.ic_edit_align_right, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_align_right));
        iconBitmaps.put(R.drawable.ic_edit_align_center, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_align_center));
        iconBitmaps.put(R.drawable.ic_edit_line_spacing, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_line_spacing));
        iconBitmaps.put(R.drawable.ic_edit_width, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_width));
        iconBitmaps.put(R.drawable.ic_edit_add, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_add));
        iconBitmaps.put(R.drawable.ic_edit_delete, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_delete));
        iconBitmaps.put(R.drawable.ic_edit_resize, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_resize));
        iconBitmaps.put(R.drawable.ic_edit_ok, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_ok));
        iconBitmaps.put(R.drawable.ic_edit_rotate_cancel, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_edit_rotate_cancel));

        // Kept for resources, assets and toasts; several handlers also cast it to MainActivity, so
        // the view must be hosted by that activity.
        this.context = context;

        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setAntiAlias(true);
        // Grid lines are opaque white; onDraw changes only their stroke width, 3 px for the centre
        // lines and hairlines elsewhere.
        gridPaint.setARGB(255, 255, 255, 255);

        bitmapPaint.setAntiAlias(true);

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);

        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAntiAlias(true);
        // Alpha 114 makes this white fill translucent.
        dimPaint.setARGB(114, 255, 255, 255);

        textFrameStrokePaint.setStyle(Paint.Style.STROKE);
        textFrameStrokePaint.setAntiAlias(true);
        // Text frames use the regular text button color; stickers and the drawing use the image
        // button color below.
        textFrameStrokePaint.setColor(context.getResources().getColor(R.color.btn_text_regular_color));
        textFrameStrokePaint.setStrokeWidth(AppUtils.dpToPx(context, 1));

        menuHandlePaint.setStyle(Paint.Style.FILL);
        menuHandlePaint.setAntiAlias(true);
        menuHandlePaint.setColor(context.getResources().getColor(R.color.btn_text_regular_color));
        menuHandlePaint.setStrokeWidth(AppUtils.dpToPx(context, 3));

        menuHandlePressedPaint.setStyle(Paint.Style.FILL);
        menuHandlePressedPaint.setAntiAlias(true);
        menuHandlePressedPaint.setColor(context.getResources().getColor(R.color.btn_text_pressed_circle_color));

        frameStrokePaint.setStyle(Paint.Style.STROKE);
        frameStrokePaint.setAntiAlias(true);
        frameStrokePaint.setColor(context.getResources().getColor(R.color.btn_image_regular_color));
        frameStrokePaint.setStrokeWidth(AppUtils.dpToPx(context, 1));

        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setAntiAlias(true);
        handleFillPaint.setColor(context.getResources().getColor(R.color.btn_image_regular_color));
        handleFillPaint.setStrokeWidth(AppUtils.dpToPx(context, 3));

        handlePressedPaint.setStyle(Paint.Style.FILL);
        handlePressedPaint.setAntiAlias(true);
        handlePressedPaint.setColor(context.getResources().getColor(R.color.btn_image_pressed_color));

        frameFillPaint.setStyle(Paint.Style.FILL);
        frameFillPaint.setAntiAlias(true);
        frameFillPaint.setColor(context.getResources().getColor(R.color.drawing_rectangle_color));

        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setAntiAlias(true);
        errorPaint.setColor(context.getResources().getColor(R.color.error_color));

        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAntiAlias(true);

        // Paint for the freehand path; round joins and caps smooth the polyline corners.
        // applyTextStyle sets its gradient shader and width whenever a text is styled.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        // Created once and cleared by each user, so layout never allocates a new list.
        lineOffsets = new ArrayList<>();
        // Leaves cacheDir null when external storage is not mounted; loadBackground tries again
        // before reading the file.
        createCacheDir();
        matrix = new Matrix();
    }

    /**
     * Puts the four sticker handles on the corners of its frame: add bottom-left, delete top-left,
     * resize bottom-right, rotate top-right. Labels are compared ignoring case, and handles with
     * any other label keep their position.
     */
    private void layoutImageButtons(Sticker annotation) {
        for (TouchHandle touchAnnotation : annotation.getElements()) {
            if (touchAnnotation.getLabel().equalsIgnoreCase("btnAdd")) {
                touchAnnotation.setX(annotation.getLeft());
                touchAnnotation.setY(annotation.getBottom());
            } else if (touchAnnotation.getLabel().equalsIgnoreCase("btnDelete")) {
                touchAnnotation.setX(annotation.getLeft());
                touchAnnotation.setY(annotation.getTop());
            } else if (touchAnnotation.getLabel().equalsIgnoreCase("btnResize")) {
                touchAnnotation.setX(annotation.getRight());
                touchAnnotation.setY(annotation.getBottom());
            } else if (touchAnnotation.getLabel().equalsIgnoreCase("btnRotate")) {
                touchAnnotation.setX(annotation.getRight());
                touchAnnotation.setY(annotation.getTop());
            }
        }
    }

    /**
     * The sticker's centre (see initImages) takes dx and dy like the edges.
     */
    private void moveImage(Sticker currentSticker, int dx, int dy) {
        // x and y are the bitmap's top-left corner, while left, top, right and bottom are the
        // frame around it; moving all by the same delta keeps the half-handle margin set in
        // initImages.
        currentSticker.setX(currentSticker.getX() + dx);
        currentSticker.setY(currentSticker.getY() + dy);
        currentSticker.setBottom(currentSticker.getBottom() + dy);
        currentSticker.setTop(currentSticker.getTop() + dy);
        currentSticker.setLeft(currentSticker.getLeft() + dx);
        currentSticker.setRight(currentSticker.getRight() + dx);
        currentSticker.setCenterX(currentSticker.getCenterX() + dx);
        currentSticker.setCenterY(currentSticker.getCenterY() + dy);
        // Handles sit on frame corners, so they are placed again after the frame moves.
        layoutImageButtons(currentSticker);
        invalidate();
    }

    /**
     * Sets the rotation pivot to the middle of the current frame and places the handles again. For
     * example, a frame from 100 to 500 horizontally and 40 to 240 vertically puts the pivot at
     * 300, 140.
     */
    private void centerText(TextBlock currentTextAnnotation) {
        currentTextAnnotation.setPivotX(currentTextAnnotation.getFrameLeft() + (currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft()) / 2);
        currentTextAnnotation.setPivotY(currentTextAnnotation.getFrameTop() + (currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getFrameTop()) / 2);
        updateTextButtons(currentTextAnnotation);
    }


    /**
     * Copies a text block's colors, shadows, fonts and size into its text and outline paints, then
     * derives the line gap and space width from the new size. Nothing happens while the project
     * has no callback. With updateSize false the typefaces already set are kept, which the size
     * and spacing handles rely on to avoid reloading font assets on every drag step.
     */
    private void applyTextStyle(boolean updateSize, TextBlock currentTextAnnotation) {
        if (project.getCallback() != null) {
            currentTextAnnotation.getTextPaint().setColor(currentTextAnnotation.getTextColor());
            // Shadows use a 3 dp radius on screen and 1 dp when scale is nonzero for the export
            // pass.
            if (scale == 0) {
                currentTextAnnotation.getTextPaint().setShadowLayer(AppUtils.dpToPx(context, 3), 1.0f, 1.0f, currentTextAnnotation.getShadowColor());
                currentTextAnnotation.getOutlinePaint().setShadowLayer(AppUtils.dpToPx(context, 3), 1.0f, 1.0f, currentTextAnnotation.getOutlineShadowColor());
            } else {
                currentTextAnnotation.getTextPaint().setShadowLayer(AppUtils.dpToPx(context, 1.0f), 1.0f, 1.0f, currentTextAnnotation.getShadowColor());
                currentTextAnnotation.getOutlinePaint().setShadowLayer(AppUtils.dpToPx(context, 1.0f), 1.0f, 1.0f, currentTextAnnotation.getOutlineShadowColor());
            }
            currentTextAnnotation.getOutlinePaint().setColor(currentTextAnnotation.getStrokeColor());


            // The freehand stroke fades from the text color to the outline color over 60 px plus
            // its scaled share, mirrored beyond that.
            strokePaint.setShader(new LinearGradient(0, 0, 0, 60 + scale(60), currentTextAnnotation.getTextPaint().getColor(), currentTextAnnotation.getOutlinePaint().getColor(), Shader.TileMode.MIRROR));
            // Stroke width 10 px on screen, and 10 + scale(10) at the export width.
            strokePaint.setStrokeWidth(10 + scale(10));
            selectionPaint.setColor(currentTextAnnotation.getStrokeColor());
            // SRC_ATOP with translucent black darkens the stroke color while keeping its alpha, so
            // the selected word stands out.
            selectionPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP));

            if (updateSize) {
                // Both fonts load from the assets fonts folder; any failure is swallowed and the
                // paints keep their previous typefaces.
                try {
                    Typeface fontName = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + currentTextAnnotation.getFontName());
                    Typeface altFontName = Typeface.createFromAsset(context.getAssets(), "fonts" + File.separator + currentTextAnnotation.getAltFontName());

                    currentTextAnnotation.getTextPaint().setTypeface(fontName);
                    currentTextAnnotation.getOutlinePaint().setTypeface(altFontName);
                } catch (Exception ex) {
                }
            }

            // Zoom is a size in dp plus its scaled share; for example, zoom 20 on screen gives
            // dpToPx(20), and at an export width twice the canvas it gives dpToPx(40).
            float textSize = AppUtils.dpToPx(context, currentTextAnnotation.getZoom() + scale(currentTextAnnotation.getZoom()));
            currentTextAnnotation.getTextPaint().setTextSize(textSize);
            currentTextAnnotation.getOutlinePaint().setTextSize(textSize);

            // A fresh Rect each call holds the sample string's bounds at the new size.
            textBounds = new Rect();
            sampleText = "12aqprstf";
            // The sample string's bounds height becomes the gap, the step between line baselines
            // in layoutText before letter spacing is added.
            currentTextAnnotation.getTextPaint().getTextBounds(sampleText, 0, sampleText.length(), textBounds);
            currentTextAnnotation.setGap(textBounds.height());
            // Measured with the text paint, so highlighted words drawn with the outline paint may
            // differ.
            spaceWidth = (int)currentTextAnnotation.getTextPaint().measureText(" ");
        }
    }

    /**
     * Same scaling rule as createWatermark, applied to the locked watermark resource.
     */
    private Bitmap createLockedWatermark(boolean full) {
        if (full) {
            return BitmapFactory.decodeResource(getResources(), R.drawable.im_locked_watermark);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.im_locked_watermark, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.im_locked_watermark), canvasSize * imageWidth / Constants.maxImageSize, canvasSize * imageHeight / Constants.maxImageSize, true);
        }
    }

    /**
     * Ids that callers pass to setProject; they must stay distinct. ACTION_TEXT_DELETED and
     * ACTION_INVALIDATE only redraw.
     */
    private static final int ACTION_REDRAW = 0;
    /**
     * Width ids differ by one and sit apart from the size and spacing ids, and setProject callers
     * pick them by name, so changing a value must keep every id distinct.
     */
    private static final int ACTION_DECREASE_TEXT_WIDTH = 52;
    private static final int ACTION_INCREASE_TEXT_WIDTH = 51;
    private static final int ACTION_DECREASE_LETTER_SPACING = 32;
    private static final int ACTION_INCREASE_LETTER_SPACING = 31;
    private static final int ACTION_DECREASE_TEXT_SIZE = 22;
    private static final int ACTION_INCREASE_TEXT_SIZE = 21;
    private static final int ACTION_ALIGN_END = 11;
    private static final int ACTION_ALIGN_CENTER = 10;
    private static final int ACTION_ALIGN_START = 9;
    /**
     * These three ids only delegate, to startDrawing, initImages and loadFrame respectively,
     * before the common trailing pass.
     */
    private static final int ACTION_START_DRAWING = 28;
    private static final int ACTION_APPLY_GRADIENT = 55;
    private static final int ACTION_INIT_IMAGES = 27;
    private static final int ACTION_INVALIDATE = 26;
    private static final int ACTION_LOAD_FRAME = 25;
    /**
     * ACTION_LOAD_BACKGROUND and ACTION_APPLY_GRADIENT touch only the background;
     * ACTION_APPLY_THEME also restyles and replaces every text block.
     */
    private static final int ACTION_LOAD_BACKGROUND = 214;
    private static final int ACTION_RESTYLE_TEXT = 121;
    private static final int ACTION_WORD_TOGGLED = 15;
    private static final int ACTION_TEXT_DELETED = 13;
    private static final int ACTION_APPLY_THEME = 7;
    private static final int ACTION_ADD_TEXT = 1;

    /**
     * Runs the work for one action id, then always ends with a pass that restyles, relays out
     * inside its frame and realigns every selected text, saves the document and invalidates. Any
     * exception in that trailing pass is swallowed. Several cases call runAction again with the
     * same id after shrinking text, and each nested call runs its own trailing pass.
     */
    private void runAction(int actionId) {
        switch (actionId) {
            case ACTION_REDRAW:
                // The redraw action runs after every onMeasure: it rebuilds the drawing, reloads
                // fonts for all texts at the new scale and rebuilds the gradient shader.
                if (project.getDrawing() != null) {
                    project.getDrawing().refresh();
                }
                if (project.hasNonEmptyText()) {
                    for (TextBlock currentTextAnnotation : project.getTexts()) {
                        applyTextStyle(true, currentTextAnnotation);
                    }
                }
                applyBackgroundGradient();
                break;
            // Acts only on the first selected text; its layout wraps against the project's wrap
            // width, not the frame, because a newly added text has no frame yet.
            case ACTION_ADD_TEXT: {
                AppUtils.logDebug("Addquote");
                Iterator<TextBlock> iterator = project.getTexts().iterator();
                // Logs the iterator object, not the texts.
                Log.e("vvvvvvvvv", "" + iterator);
                while (iterator.hasNext()) {
                    TextBlock currentTextAnnotation = iterator.next();
                    if (currentTextAnnotation.isSelected()) {
                        applyTextStyle(true, currentTextAnnotation);
                        layoutText(false, currentTextAnnotation);

                        // Text that is too tall for the canvas, or whose widest word reaches the
                        // wrap width, is shrunk one small step and the action is retried. At zoom 1.0
                        // the error toast shows and the text keeps that size.
                        if (currentTextAnnotation.getTextHeight() >= canvasSize || maxTextWidth >= project.getWrapWidth()) {
                            // Shrinks the selected text one small step; the check uses the current
                            // block but shrinks getSelectedText, so the two are expected to be the
                            // same block.
                            project.getSelectedText().zoomOutSmall();
                            // At zoom 1.0 the text cannot shrink further, so the toast shows and
                            // the code falls through to place the text at that size.
                            if (project.getSelectedText().getZoom() == 1.0f) {
                                Log.e("text4",currentTextAnnotation+"");
                                AppUtils.makeCenteredToast(context, context.getString(R.string.error_text_too_big)).show();
                            } else {
                                // Retries the whole action at the smaller zoom, repeating until
                                // the text fits or zoom reaches 1.0; the outer call then breaks
                                // out of the loop without doing more.
                                runAction(actionId);
                                Log.e("text3",currentTextAnnotation+"");
                                break;
                            }
                        }
                        // A text that already has an origin and handles keeps its place: the
                        // layout above already positioned it from baseline and offset, so the rest
                        // of the setup is skipped.
                        if ((currentTextAnnotation.getBaseline() != 0 || currentTextAnnotation.getOffset() != 0) && currentTextAnnotation.getItems() != null) {
                            Log.e("text1",currentTextAnnotation+"");
                            break;
                        }
                        // Styling again just before building the handles ensures the gap and
                        // paints match the zoom left by any shrinking retries.
                        applyTextStyle(true, currentTextAnnotation);
                        // A fresh list of six handles replaces any existing one; their positions
                        // are set by updateTextButtons through calculateTextBounds.
                        currentTextAnnotation.setItems(new ArrayList<TouchHandle>());
                        currentTextAnnotation.getItems().add(new TouchHandle("btnEditText", R.drawable.ic_edit_text));
                        currentTextAnnotation.getItems().add(new TouchHandle("btnAlign", R.drawable.ic_edit_align_left));
                        currentTextAnnotation.getItems().add(new TouchHandle("btnRotate", R.drawable.ic_edit_rotate));
                        currentTextAnnotation.getItems().add(new TouchHandle("btnTextSize", R.drawable.ic_edit_text_size));
                        currentTextAnnotation.getItems().add(new TouchHandle("btnLineSpacing", R.drawable.ic_edit_line_spacing));
                        currentTextAnnotation.getItems().add(new TouchHandle("btnWidth", R.drawable.ic_edit_width));

                        // The wrap is repeated so that bounds, pivot and placement below all start
                        // from the same word positions.
                        layoutText(false, currentTextAnnotation);
                        calculateTextBounds(currentTextAnnotation);
                        // positionText needs the pivot and height just computed by
                        // calculateTextBounds to choose its start offset.
                        positionText(currentTextAnnotation);
                        Log.e("text2",currentTextAnnotation+"");
                        break;
                    }
                }
                break;
            }
            // Without non-empty text, applying a theme only reloads the background bitmap.
            case ACTION_APPLY_THEME:
                if (!project.hasNonEmptyText()) {
                    loadBackground(canvasSize);
                    break;
                }
                // Each text takes the theme from the callback and is rebuilt with its origin reset
                // to 0, 0, so positionText places it anew.
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    currentTextAnnotation.applyTheme(project.getCallback());
                    applyTextStyle(true, currentTextAnnotation);
                    currentTextAnnotation.setBaseline(0);
                    currentTextAnnotation.setOffset(0);
                    layoutText(false, currentTextAnnotation);
                    calculateTextBounds(currentTextAnnotation);
                    positionText(currentTextAnnotation);
                    // The background loads only once the text fits both the canvas height and the
                    // wrap width.
                    if (currentTextAnnotation.getTextHeight() < canvasSize && maxTextWidth < project.getWrapWidth()) {
                        loadBackground(canvasSize);
                    } else {
                        // Too-large theme text shrinks one small step and the whole action
                        // retries; at zoom 1.0 the toast shows and dimPaint turns red-tinted.
                        project.getSelectedText().zoomOutSmall();
                        if (project.getSelectedText().getZoom() == 1.0f) {
                            AppUtils.makeCenteredToast(context, context.getString(R.string.error_text_too_big)).show();
                            dimPaint.setARGB(114, 255, 5, 10);
                            break;
                        } else {
                            runAction(actionId);
                        }
                    }
                }
                break;
            // Grows the selected text one zoom step and rewraps it within its current frame width
            // instead of the wrap width.
            case ACTION_INCREASE_TEXT_SIZE:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        project.getSelectedText().zoomIn();
                        AppUtils.logDebug("Increasing text size to  " + project.getSelectedText().getZoom());
                        applyTextStyle(false, currentTextAnnotation);
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        // Shifts every word so the last line plus its descent and a handle ends
                        // exactly at the old frame bottom, so the text grows or shrinks
                        // upward from the bottom handle. For example, frame bottom 500, a last
                        // baseline of 420, handleSize 40 and descent 10 give heightLeft 30, and
                        // the last baseline moves to 450.
                        int heightLeft = currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() - handleSize - currentTextAnnotation.getTextPaint().getFontMetricsInt().descent;
                        for (Word word : currentTextAnnotation.getWords()) {
                            word.setBaselineY(word.getBaselineY() + heightLeft);
                        }
                        // Frame top is recomputed the same way calculateTextBounds does it: first
                        // baseline minus the line height (bottom minus top font metrics) minus one
                        // handle.
                        currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
                        currentTextAnnotation.setOffset(currentTextAnnotation.getWords().get(0).getBaselineY());
                        // centerText moves the pivot and handles to the new frame, which now grows
                        // or shrinks above a fixed bottom.
                        centerText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            // Mirrors the increase case with zoomOut, keeping the bottom edge fixed while the text
            // shrinks.
            case ACTION_DECREASE_TEXT_SIZE:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        project.getSelectedText().zoomOut();
                        AppUtils.logDebug("Decreasing text size to  " + project.getSelectedText().getZoom());
                        applyTextStyle(false, currentTextAnnotation);
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        int heightLeft = currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() - handleSize - currentTextAnnotation.getTextPaint().getFontMetricsInt().descent;
                        for (Word word : currentTextAnnotation.getWords()) {
                            word.setBaselineY(word.getBaselineY() + heightLeft);
                        }
                        currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
                        currentTextAnnotation.setOffset(currentTextAnnotation.getWords().get(0).getBaselineY());
                        centerText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            // The three alignment cases run the same steps; the result depends on the style stored
            // in the callback, which onButtonClick sets before calling setProject.
            case ACTION_ALIGN_START:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_ALIGN_CENTER:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_ALIGN_END:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_TEXT_DELETED:
            case ACTION_INVALIDATE:
                invalidate();
                break;
            // Highlighted words are measured with the outline paint, so toggling one can change
            // widths and the line breaks.
            case ACTION_WORD_TOGGLED:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_LOAD_FRAME:
                loadFrame();
                break;
            case ACTION_INIT_IMAGES:
                initImages();
                break;
            case ACTION_START_DRAWING:
                startDrawing();
                break;
            // Letter spacing is added to the gap for every line after the first in layoutText, so
            // this changes the distance between lines; the bottom edge stays fixed as with text
            // size.
            case ACTION_INCREASE_LETTER_SPACING:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        project.getSelectedText().increaseLetterSpacing();
                        AppUtils.logDebug("Increasing line spacing  " + project.getCallback().getLineSpacing());
                        applyTextStyle(false, currentTextAnnotation);
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        int heightLeft = currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() - handleSize - currentTextAnnotation.getTextPaint().getFontMetricsInt().descent;
                        for (Word word : currentTextAnnotation.getWords()) {
                            word.setBaselineY(word.getBaselineY() + heightLeft);
                        }
                        currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
                        currentTextAnnotation.setOffset(currentTextAnnotation.getWords().get(0).getBaselineY());
                        centerText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_DECREASE_LETTER_SPACING:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        project.getSelectedText().decreaseLetterSpacing();
                        AppUtils.logDebug("Decreasing line spacing  " + project.getCallback().getLineSpacing());
                        applyTextStyle(false, currentTextAnnotation);
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        int heightLeft = currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() - handleSize - currentTextAnnotation.getTextPaint().getFontMetricsInt().descent;
                        for (Word word : currentTextAnnotation.getWords()) {
                            word.setBaselineY(word.getBaselineY() + heightLeft);
                        }
                        currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
                        currentTextAnnotation.setOffset(currentTextAnnotation.getWords().get(0).getBaselineY());
                        centerText(currentTextAnnotation);
                        break;
                    }
                }
                break;

            // onHandleDrag has already moved the frame's right edge, so rewrapping with the frame
            // width applies the new width before the bottom is pinned again.
            case ACTION_INCREASE_TEXT_WIDTH:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        project.getSelectedText().increaseOutlineWidth();
                        AppUtils.logDebug("Decreasing frage size to  " + project.getCallback().getSize());
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        int heightLeft = currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() - handleSize - currentTextAnnotation.getTextPaint().getFontMetricsInt().descent;
                        for (Word word : currentTextAnnotation.getWords()) {
                            word.setBaselineY(word.getBaselineY() + heightLeft);
                        }
                        currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
                        currentTextAnnotation.setOffset(currentTextAnnotation.getWords().get(0).getBaselineY());
                        centerText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            // Same steps as widening, but calls toggleOutlineWidth on the selected text instead.
            case ACTION_DECREASE_TEXT_WIDTH:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        project.getSelectedText().toggleOutlineWidth();
                        AppUtils.logDebug("Decreasing frage size to  " + project.getCallback().getSize());
                        layoutText(true, currentTextAnnotation);
                        alignText(currentTextAnnotation);
                        int heightLeft = currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() - handleSize - currentTextAnnotation.getTextPaint().getFontMetricsInt().descent;
                        for (Word word : currentTextAnnotation.getWords()) {
                            word.setBaselineY(word.getBaselineY() + heightLeft);
                        }
                        currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
                        currentTextAnnotation.setOffset(currentTextAnnotation.getWords().get(0).getBaselineY());
                        centerText(currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_APPLY_GRADIENT:
                applyBackgroundGradient();
                break;
            // Restyles the selected text without reloading fonts; the trailing pass below reloads
            // them anyway.
            case ACTION_RESTYLE_TEXT:
                for (TextBlock currentTextAnnotation : project.getTexts()) {
                    if (currentTextAnnotation.isSelected()) {
                        applyTextStyle(false, currentTextAnnotation);
                        break;
                    }
                }
                break;
            case ACTION_LOAD_BACKGROUND:
                loadBackground(canvasSize);
                break;
            default:
                break;
        }
        // The trailing pass runs for every action, including the redraw run from onMeasure, and
        // keeps the selected text consistent with its frame.
        try {
            Log.e("project",project+"");
            // The document is saved once for each selected text and once more after the loop, even
            // when nothing is selected.
            for (TextBlock currentTextAnnotation : project.getTexts()) {
                if (currentTextAnnotation.isSelected()) {
                    applyTextStyle(true, currentTextAnnotation);
                    layoutText(true, currentTextAnnotation);
                    calculateTextBounds(currentTextAnnotation);
                    alignText(currentTextAnnotation);
                    PrefsStore.saveDocument(context, project);
                    invalidate();
                }
            }
            PrefsStore.saveDocument(context, project);
            invalidate();

        } catch (Exception ex) {

        }
    }

    /**
     * Resizes a sticker from the resize handle's touch point, keeping its top-left corner. When
     * the sticker is rotated, the touch is first turned back by the sticker's angle around its
     * bitmap centre, so the size is measured along the sticker's own axes. A size that would drop
     * to 2 * handleSize or less only redraws.
     */
    private void resizeImage(Sticker currentSticker, int x, int y) {

        if (currentSticker.getRotation() != 0) {
            if (matrix == null) {
                matrix = new Matrix();
            }
            matrix.reset();
            // The pivot matches the one onDraw rotates around, bitmap centre in output
            // coordinates, so the mapped point lines up with what the user sees.
            matrix.setRotate(currentSticker.getRotation() * (-1), currentSticker.getX() + scale(currentSticker.getX()) + currentSticker.getBitmap().getWidth() / 2, currentSticker.getY() + scale(currentSticker.getY()) + currentSticker.getBitmap().getHeight() / 2);
            float[] axis = new float[2];
            axis[0] = x;
            axis[1] = y;
            matrix.mapPoints(axis);
            x = (int) axis[0];
            y = (int) axis[1];
            // The rotated case also subtracts one handle before comparing, so it needs a point one
            // handle further out than the unrotated case.
            if (x - currentSticker.getX() - handleSize <= 2 * handleSize || y - currentSticker.getY() - handleSize <= 2 * handleSize) {
                invalidate();
                return;
            }
        } else {
            if (x - currentSticker.getX() <= 2 * handleSize || y - currentSticker.getY() <= 2 * handleSize) {
                invalidate();
                return;
            }
        }

        // For example, a touch at x 300 with getX 100 and
        // handleSize 40 gives a width of 160.
        currentSticker.setWidth(x - currentSticker.getX() - handleSize);
        // Height follows the same rule as width, measured from the sticker's y.
        currentSticker.setHeight(y - currentSticker.getY() - handleSize);

        // Each resize scales from the original bitmap, so repeated drags do not stack scaling
        // losses.
        currentSticker.setEditedBitmap(Bitmap.createScaledBitmap(currentSticker.getOriginalBitmap(), currentSticker.getWidth(), currentSticker.getHeight(), true));

        // Frame right and bottom follow the new size plus one handle, while left and top stay, so
        // the sticker grows toward the bottom-right.
        currentSticker.setRight(currentSticker.getLeft() + currentSticker.getWidth() + handleSize);
        currentSticker.setBottom(currentSticker.getTop() + currentSticker.getHeight() + handleSize);
        currentSticker.setCenterX(currentSticker.getLeft() + (currentSticker.getRight() - currentSticker.getLeft()) / 2);
        currentSticker.setCenterY(currentSticker.getTop() + (currentSticker.getBottom() - currentSticker.getTop()) / 2);

        // Handles move with the new corners before the redraw.
        layoutImageButtons(currentSticker);
        invalidate();
    }

    /**
     * Picks the alignment from the callback's style: 0 centres lines, 1 aligns them to the end, 2
     * to the start; any other value leaves word positions as laid out.
     */
    private void alignText(TextBlock currentTextAnnotation) {
        if (project.hasNonEmptyText()) {
            switch (project.getCallback().getStyle()) {
                case 0:
                    alignLinesCenter(currentTextAnnotation);
                    break;
                case 1:
                    alignLinesEnd(currentTextAnnotation);
                    break;
                case 2:
                    alignLinesStart(currentTextAnnotation);
                    break;
            }
        }
    }

    private void layoutText(boolean proposedForAlignment, TextBlock currentTextAnnotation) {
        if (canvasSize > 0 && currentTextAnnotation != null) {
            // All running totals reset, so each call lays out from scratch.
            lastLineWidth = 0;
            maxTextWidth = 0;
            lineOffsets.clear();
            int lastIndex = 0;
            float lineWidth = 0;
            int lineX = 0;
            int lineY = 0;
            int lineNumber = 0;
            for (int i = 0; i < currentTextAnnotation.getWords().size(); i++) {
                Word word = currentTextAnnotation.getWords().get(i);

                // A change of word index starts a new line even when there is room left; lastIndex
                // begins at 0, so the first word's index is compared with 0.
                if (lastIndex != word.getIndex()) {
                    lineNumber++;
                    lineX = currentTextAnnotation.getBaseline();
                    // Lines after the first step down by gap plus letter spacing, so line n sits
                    // at offset + n * (gap + letterSpacing).
                    lineY = (int)(currentTextAnnotation.getOffset() + lineNumber * (currentTextAnnotation.getGap() + currentTextAnnotation.getLetterSpacing()));
                    lastLineWidth = 0;
                    lineWidth = 0;
                }

                lastIndex = word.getIndex();
                if (lastLineWidth == 0 && lineNumber == 0) {
                    lineX = currentTextAnnotation.getBaseline();
                    lineY = currentTextAnnotation.getOffset() + currentTextAnnotation.getGap() * lineNumber;
                } else {
                    // Other words start where the previous word on the line ended.
                    lineX += lastLineWidth;
                }
                // Highlighted words are measured with the outline paint, the same paint onDraw
                // draws them with.
                textWidth = (int)(word.getHighlighted() ? currentTextAnnotation.getOutlinePaint().measureText(word.getTextWithSpace(uppercase)) : currentTextAnnotation.getTextPaint().measureText(word.getTextWithSpace(uppercase)));
                if (maxTextWidth < textWidth) {
                    maxTextWidth = textWidth;
                }

                // Stay on the line while the word fits, or when no single word fits at all
                if (proposedForAlignment ? (textWidth + lineWidth < currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft() - handleSize) || maxTextWidth > currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft() - handleSize : textWidth + lineWidth < project.getWrapWidth() || maxTextWidth > project.getWrapWidth()) {
                    word.setX(lineX);
                    word.setBaselineY(lineY);
                    word.setLineNumber(lineNumber);
                    word.setWidth(textWidth);
                    lineWidth += textWidth;
                    lastLineWidth = textWidth;

                } else {
                    // A word that does not fit opens the next line at the origin and becomes that
                    // line's first width.
                    lineNumber++;
                    lastLineWidth = 0;
                    lineX = currentTextAnnotation.getBaseline();
                    lineY = (int)(currentTextAnnotation.getOffset() + lineNumber * (currentTextAnnotation.getGap() + currentTextAnnotation.getLetterSpacing()));
                    word.setX(lineX);
                    word.setBaselineY(lineY);
                    word.setLineNumber(lineNumber);
                    word.setWidth(textWidth);
                    lineWidth = textWidth;
                    lastLineWidth = textWidth;
                }
            }

            // Callers compare the block height with canvasSize to decide whether the text fits.
            currentTextAnnotation.setTextHeight(measureTextHeight(currentTextAnnotation));
        }
    }


    /**
     * Returns the block height from the top of the first line to the bottom of the last: the last
     * baseline plus descent, minus the first baseline less one line height. For example, first
     * baseline 100, line height 40, last baseline 220 and descent 8 give 228 - 60 = 168. The word
     * list must not be empty.
     */
    private int measureTextHeight(TextBlock currentTextAnnotation) {
        return currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() + currentTextAnnotation.getTextPaint().getFontMetricsInt().descent - (currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top));
    }

    /**
     * A gradient filter, or no background at all, uses the gradient. Otherwise the background comes
     * from the cached file when its image is visible, or from the drawable named by the callback.
     * Any failure keeps the previous bitmaps and shows a toast.
     */
    private void loadBackground(int canvasSize) {
        // Every failure below, including a missing cache file or drawable, ends in the error
        // toast.
        try {
            if (project.getBackground() == null || project.getBackground().getFilter() != null) {
                applyBackgroundGradient();
            } else {
                // The cache folder may not exist yet if storage was unmounted when the view was
                // built.
                if (cacheDir == null) {
                    createCacheDir();
                }
                // A visible background image is read from the cached background file.
                if (project != null && project.getBackground().isVisible()) {


                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // A bounds-only decode checks the cached file's size first, so a full-size
                    // file is used as it is instead of being rescaled.
                    BitmapFactory.decodeFile(cacheDir + File.separator + Constants.backgroundFileName, options);
                    // When neither side equals Constants.maxImageSize, the file is scaled to a
                    // maxImageSize square for the zoomed copy.
                    if (!(options.outHeight == Constants.maxImageSize || options.outWidth == Constants.maxImageSize)) {
                        project.getBackground().setZoomedBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(cacheDir + File.separator + Constants.backgroundFileName), Constants.maxImageSize, Constants.maxImageSize, true));
                    } else {
                        project.getBackground().setZoomedBitmap(BitmapFactory.decodeFile(cacheDir + File.separator + Constants.backgroundFileName));
                    }
                    // The base copy is always scaled to the current canvas square.
                    project.getBackground().setBaseBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(cacheDir + File.separator + Constants.backgroundFileName), canvasSize, canvasSize, true));
                } else {
                    // Otherwise both copies come from the drawable whose name the callback's theme
                    // id resolves to.
                    project.getBackground().setZoomedBitmap(BitmapFactory.decodeResource(context.getResources(), AppUtils.getDrawableId(context, project.getCallback().getThemeId())));
                    project.getBackground().setBaseBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), AppUtils.getDrawableId(context, project.getCallback().getThemeId())), canvasSize, canvasSize, true));
                }
            }
        } catch (Exception ex) {
            AppUtils.makeCenteredToast(context, context.getString(R.string.error_loading_background)).show();
        }
    }


    /**
     * For each line, the shift is its first word's x minus the block baseline, and that shift is
     * added to every word on the line. A line whose first word sits at the baseline, as layoutText
     * leaves it, gets a shift of 0.
     */
    private void alignLinesStart(TextBlock currentTextAnnotation) {
        lineOffsets.clear();
        ArrayList<ArrayList<Word>> rowBlockList = groupLines(currentTextAnnotation);
        if (rowBlockList != null) {
            for (int blockIndex = 0; blockIndex < rowBlockList.size(); blockIndex++) {
                // Entries are added in line order, so the list index equals the line number that
                // words look up below.
                lineOffsets.add(new LineOffset(blockIndex, rowBlockList.get(blockIndex).get(0).getX() - currentTextAnnotation.getBaseline()));
            }
            for (Word word : currentTextAnnotation.getWords()) {
                word.setX((int)(lineOffsets.get(word.getLineNumber()).getOffset() + word.getX()));
            }
        }
    }

    /**
     * Shifts each line right by the free space inside the frame: frame width minus two handles
     * minus the line length (last word's right edge minus first word's x minus one space). For
     * example, a 600 px frame, 40 px handles and a 300 px line with a 10 px space give 600 - 80 -
     * 290 = 230.
     */
    private void alignLinesEnd(TextBlock currentTextAnnotation) {
        lineOffsets.clear();
        ArrayList<ArrayList<Word>> rowBlockList = groupLines(currentTextAnnotation);
        if (rowBlockList != null) {
            for (int blockIndex = 0; blockIndex < rowBlockList.size(); blockIndex++) {
                lineOffsets.add(new LineOffset(blockIndex, currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft() - 2 * handleSize - (rowBlockList.get(blockIndex).get(rowBlockList.get(blockIndex).size() - 1).getX() + rowBlockList.get(blockIndex).get(rowBlockList.get(blockIndex).size() - 1).getWidth() - rowBlockList.get(blockIndex).get(0).getX() - spaceWidth)));
            }
            for (Word word : currentTextAnnotation.getWords()) {
                word.setX((int)(lineOffsets.get(word.getLineNumber()).getOffset() + word.getX()));
            }
        }
    }


    /**
     * Same free space as alignLinesEnd, halved so each line is centred; the example there gives a
     * shift of 115.
     */
    private void alignLinesCenter(TextBlock currentTextAnnotation) {
        lineOffsets.clear();
        ArrayList<ArrayList<Word>> rowBlockList = groupLines(currentTextAnnotation);
        if (rowBlockList != null) {
            for (int blockIndex = 0; blockIndex < rowBlockList.size(); blockIndex++) {
                lineOffsets.add(new LineOffset(blockIndex, (currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft() - 2 * handleSize - (rowBlockList.get(blockIndex).get(rowBlockList.get(blockIndex).size() - 1).getX() + rowBlockList.get(blockIndex).get(rowBlockList.get(blockIndex).size() - 1).getWidth() - rowBlockList.get(blockIndex).get(0).getX() - spaceWidth)) / 2));
            }
            for (Word word : currentTextAnnotation.getWords()) {
                word.setX((int)(lineOffsets.get(word.getLineNumber()).getOffset() + word.getX()));
            }
        }

    }

    /**
     * Creates the app's cache folder on external storage when it is mounted; otherwise cacheDir
     * keeps its previous value, null the first time.
     */
    private void createCacheDir() {
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            cacheDir = new File(Environment.getExternalStorageDirectory(), Constants.appFolder + File.separator + Constants.cacheFolder);

            // mkdirs creates any missing parent folders as well.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
    }

    /**
     * Moves a freshly laid-out block to a start position chosen by the callback's size level,
     * records that position as the block's baseline and offset, rebuilds frame and handles, saves,
     * then aligns by style. It relies on the pivot and height set by calculateTextBounds just
     * before. Levels outside 0 to 4 leave the shift at 0, 0.
     */
    private void positionText(TextBlock currentTextAnnotation) {

        int startX = 0;
        int startY = 0;
        switch (project.getCallback().getSizeLevel()) {
            case 0:
                // Level 0 puts the text two handles from the left edge and centres it vertically.
                startX = 2 * handleSize;
                startY = canvasSize / 2 - currentTextAnnotation.getPivotY();
                break;
            case 1:
                // Level 1 moves the pivot to the canvas centre; for example, canvas 1000 and pivot
                // 200, 150 give a shift of 300, 350.
                startX = canvasSize / 2 - currentTextAnnotation.getPivotX();
                startY = canvasSize / 2 - currentTextAnnotation.getPivotY();
                break;
            case 2:
                // Level 2 traces as canvas minus twice the pivot x minus one handle; canvas 1000,
                // pivot x 200 and handle 40 give 560.
                startX = canvasSize - 2 * currentTextAnnotation.getPivotX() - handleSize;
                startY = canvasSize / 2 - currentTextAnnotation.getPivotY();
                break;
            case 3:
                startX = canvasSize / 2 - currentTextAnnotation.getPivotX();
                // Level 3 centres horizontally and ends the text one handle above the bottom edge.
                startY = canvasSize - currentTextAnnotation.getTextHeight() - handleSize;
                break;
            case 4:
                startX = 2 * handleSize;
                // Level 4 puts the first line two handles plus one line height from the top-left
                // corner.
                startY = 2 * handleSize + (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top);
                break;
        }
        AppUtils.logDebug("startX " + startX + " startY" + startY);
        for (Word word : currentTextAnnotation.getWords()) {
            word.setX(word.getX() + startX);
            word.setBaselineY(word.getBaselineY() + startY);
        }
        // Recording the shift as the origin makes later layoutText calls keep the text where it
        // was placed.
        currentTextAnnotation.setBaseline(startX);
        currentTextAnnotation.setOffset(startY);
        // Bounds are recomputed from the shifted words, which also moves the pivot and handles.
        calculateTextBounds(currentTextAnnotation);
        updateTextButtons(currentTextAnnotation);
        PrefsStore.saveDocument(context, project);
        switch (project.getCallback().getStyle()) {
            case 0:
                alignLinesCenter(currentTextAnnotation);
                break;
            case 1:
                alignLinesEnd(currentTextAnnotation);
                break;
            case 2:
                alignLinesStart(currentTextAnnotation);
                break;
        }
    }

    /**
     * Groups the block's words into one list per line, indexed by line number. It adds a new list
     * whenever a line number reaches the current count, so numbers must rise one at a time as
     * layoutText assigns them. Any failure shows the too-big toast and returns null, and the
     * alignment methods then leave the words untouched.
     */
    private ArrayList<ArrayList<Word>> groupLines(TextBlock currentTextAnnotation) {
        try {
            ArrayList<ArrayList<Word>> rowBlocks = new ArrayList<>();
            for (Word word : currentTextAnnotation.getWords()) {

                if (rowBlocks.size() < (word.getLineNumber() + 1)) {
                    rowBlocks.add(new ArrayList<Word>());
                }
                rowBlocks.get(word.getLineNumber()).add(word);
            }
            return rowBlocks;
        } catch (Exception ex) {
            AppUtils.makeCenteredToast(context, context.getString(R.string.error_text_too_big)).show();
            return null;
        }
    }

    /**
     * Builds the background shader from the background filter's colors; with no background or no
     * filter it keeps the previous shader. Gradient type 0 runs vertically from top to bottom, 1
     * radiates from the centre with a radius of the full canvas, 2 sweeps around the centre; other
     * types leave the shader unchanged.
     */
    private void applyBackgroundGradient() {

        if (project.getBackground() != null && project.getBackground().getFilter() != null) {
            int[] gradientColors = new int[project.getBackground().getFilter().getColors().size()];
            for (int i = 0; i < project.getBackground().getFilter().getColors().size(); i++) {
                gradientColors[i] = project.getBackground().getFilter().getColors().get(i);
            }
            // Before the first measure canvasSize is 0, so the screen width stands in to keep the
            // gradient nonzero in size.
            if (canvasSize == 0) {
                canvasSize = AppUtils.getScreenWidth(context);
            }
            switch (project.getBackground().getFilter().getGradientType()) {
                case 0:
                    backgroundPaint.setShader(new LinearGradient(0, 0, 0, canvasSize, gradientColors, null, Shader.TileMode.MIRROR));
                    break;
                case 1:
                    backgroundPaint.setShader(new RadialGradient(canvasSize / 2, canvasSize / 2, canvasSize, gradientColors, null, Shader.TileMode.MIRROR));
                    break;
                case 2:
                    backgroundPaint.setShader(new SweepGradient(canvasSize / 2, canvasSize / 2, gradientColors, null));
                    break;
            }
        }
    }


    /**
     * Builds the selection frame around the laid-out words, each edge pushed out by handleSize.
     */
    private void calculateTextBounds(TextBlock currentTextAnnotation) {
        if (project.hasNonEmptyText()) {
            AppUtils.logDebug("calculateRectangleOptions");
            // Starting at 10000 and -10000 lets the first word replace both limits, for word
            // coordinates inside that range.
            currentTextAnnotation.setFrameLeft(10000);
            currentTextAnnotation.setFrameRight(-10000);
            for (Word word : currentTextAnnotation.getWords()) {
                if (currentTextAnnotation.getFrameLeft() > word.getX()) {
                    currentTextAnnotation.setFrameLeft(word.getX());
                }
                if (currentTextAnnotation.getFrameRight() < word.getX() + word.getWidth()) {
                    currentTextAnnotation.setFrameRight(word.getX() + word.getWidth());
                }
            }
            // The top sits one line height and one handle above the first baseline; the bottom
            // sits descent plus one handle below the last baseline.
            currentTextAnnotation.setFrameTop(currentTextAnnotation.getWords().get(0).getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) - handleSize);
            currentTextAnnotation.setFrameBottom(currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY() + currentTextAnnotation.getTextPaint().getFontMetricsInt().descent + handleSize);
            currentTextAnnotation.setFrameLeft(currentTextAnnotation.getFrameLeft() - handleSize);
            currentTextAnnotation.setFrameRight(currentTextAnnotation.getFrameRight() + handleSize);

            // The pivot, used for rotation and by positionText, is the frame's midpoint.
            currentTextAnnotation.setPivotX(currentTextAnnotation.getFrameLeft() + (currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft()) / 2);
            currentTextAnnotation.setPivotY(currentTextAnnotation.getFrameTop() + (currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getFrameTop()) / 2);
            updateTextButtons(currentTextAnnotation);

            // Padding is the distance from the last baseline to the frame bottom, that is descent
            // plus one handle.
            currentTextAnnotation.setPadding(currentTextAnnotation.getFrameBottom() - currentTextAnnotation.getWords().get(currentTextAnnotation.getWords().size() - 1).getBaselineY());
        }
    }

    /**
     * Places the drawing's handles on its frame (see onDraw). Delete goes top-left and Ok goes
     * top-right.
     */
    private void layoutDrawingButtons() {

        for (TouchHandle annotation : project.getDrawing().getHandles()) {
            // Holds the x coordinate chosen from the label; both handles share the frame's top
            // edge.
            int radius = 0;
            if (annotation.getLabel().equalsIgnoreCase("btnOk")) {
                radius = project.getDrawing().getFrameRight();
            } else if (annotation.getLabel().equalsIgnoreCase("btnDelete")) {
                radius = project.getDrawing().getFrameLeft();
            } else {
                // Handles with other labels keep their position.
                continue;
            }
            annotation.setX(radius);
            annotation.setY(project.getDrawing().getFrameTop());

        }
    }

    /**
     * Places the six text handles on the frame: size bottom-left, width bottom-right, spacing
     * bottom-middle, align top-middle, edit top-left, rotate top-right. A text without handles is
     * left alone, so this can run before ACTION_ADD_TEXT creates them.
     */
    private void updateTextButtons(TextBlock currentTextAnnotation) {

        if (currentTextAnnotation.getItems() != null) {
            for (TouchHandle annotation : currentTextAnnotation.getItems()) {
                int x;
                int y;
                if (annotation.getLabel().equalsIgnoreCase("btnTextSize")) {
                    x = currentTextAnnotation.getFrameLeft();
                    y = currentTextAnnotation.getFrameBottom();
                } else if (annotation.getLabel().equalsIgnoreCase("btnWidth")) {
                    x = currentTextAnnotation.getFrameRight();
                    y = currentTextAnnotation.getFrameBottom();
                } else if (annotation.getLabel().equalsIgnoreCase("btnLineSpacing")) {
                    x = currentTextAnnotation.getFrameLeft() + (currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft())/2;
                    y = currentTextAnnotation.getFrameBottom();
                } else if (annotation.getLabel().equalsIgnoreCase("btnAlign")) {
                    x = currentTextAnnotation.getFrameLeft() + (currentTextAnnotation.getFrameRight() - currentTextAnnotation.getFrameLeft())/2;
                    y = currentTextAnnotation.getFrameTop();
                } else if (annotation.getLabel().equalsIgnoreCase("btnEditText")) {
                    x = currentTextAnnotation.getFrameLeft();
                    y = currentTextAnnotation.getFrameTop();
                } else if (annotation.getLabel().equalsIgnoreCase("btnRotate")) {
                    x = currentTextAnnotation.getFrameRight();
                    y = currentTextAnnotation.getFrameTop();
                } else {
                    continue;
                }
                annotation.setX(x);
                annotation.setY(y);
            }
        }
    }

    /**
     * Sets up every sticker that has no original bitmap yet: decodes it by resource id, sizes it
     * to the canvas when it has no size, places it randomly when it sits at 0, 0, builds its frame
     * and four handles, and makes it the only selection. Stickers that already have an original
     * bitmap are skipped, so calling this again leaves them as they are.
     */
    private void initImages() {
        if (project.hasStickers()) {
            for (Sticker currentSticker : project.getStickers()) {
                if (currentSticker.getOriginalBitmap() == null) {
                    // The sticker's id is its drawable resource id.
                    currentSticker.setOriginalBitmap(BitmapFactory.decodeResource(getResources(), currentSticker.getId()));
                    if (currentSticker.getEditedBitmap() == null) {
                        // A 0 by 0 sticker takes the resource's size times canvasSize /
                        // Constants.maxImageSize; on a canvas half the maximum, a 500 px wide
                        // image becomes 250 px.
                        if (currentSticker.getHeight() == 0 && currentSticker.getWidth() == 0) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeResource(getResources(), currentSticker.getId(), options);
                            int imageHeight = options.outHeight;
                            int imageWidth = options.outWidth;
                            imageWidth = canvasSize * imageWidth / Constants.maxImageSize;
                            imageHeight = canvasSize * imageHeight / Constants.maxImageSize;
                            currentSticker.setHeight(imageHeight);
                            currentSticker.setWidth(imageWidth);
                        }

                        currentSticker.setEditedBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), currentSticker.getId()), currentSticker.getWidth(), currentSticker.getHeight(), true));
                    }
                    // nextInt needs a positive bound, so the sticker bitmap must be smaller than
                    // the canvas on both axes for random placement.
                    if (currentSticker.getX() == 0 && currentSticker.getY() == 0) {
                        Random generator = new Random();
                        int leftOffset = generator.nextInt(canvasSize - currentSticker.getBitmap().getWidth());
                        int topOffset = generator.nextInt(canvasSize - currentSticker.getBitmap().getHeight());
                        currentSticker.setX(leftOffset);
                        currentSticker.setY(topOffset);
                    }

                    // The frame extends half a handle past the bitmap on every side.
                    currentSticker.setLeft(currentSticker.getX() - (handleSize / 2));
                    currentSticker.setRight(currentSticker.getX() + currentSticker.getBitmap().getWidth() + (handleSize / 2));
                    currentSticker.setTop(currentSticker.getY() - (handleSize / 2));
                    currentSticker.setBottom(currentSticker.getY() + currentSticker.getBitmap().getHeight() + (handleSize / 2));
                    currentSticker.setCenterX(currentSticker.getLeft() + (currentSticker.getRight() - currentSticker.getLeft()) / 2);
                    currentSticker.setCenterY(currentSticker.getTop() + (currentSticker.getBottom() - currentSticker.getTop()) / 2);
                    // The handle list is replaced, so any pressed state from before is lost.
                    currentSticker.setElements(new ArrayList<TouchHandle>());
                    currentSticker.getElements().add(new TouchHandle("btnAdd", R.drawable.ic_edit_add));
                    currentSticker.getElements().add(new TouchHandle("btnDelete", R.drawable.ic_edit_delete));
                    currentSticker.getElements().add(new TouchHandle("btnRotate", R.drawable.ic_edit_rotate));
                    currentSticker.getElements().add(new TouchHandle("btnResize", R.drawable.ic_edit_resize));
                    layoutImageButtons(currentSticker);
                    // Selecting the new sticker clears the text selection and deactivates the
                    // drawing.
                    if (project.getSelectedText() != null) {
                        project.getSelectedText().setSelected(false);
                    }

                    if (project.getDrawing() != null && project.getDrawing().isActive()) {
                        project.getDrawing().setActive(false);
                    }

                    // Every sticker is deselected before the current one is selected, so when
                    // several are set up in one call the last one ends up selected.
                    if (project.hasStickers()) {
                        for (Sticker someSticker : project.getStickers()) {
                            someSticker.setSelected(false);
                        }
                    }

                    currentSticker.setSelected(true);
                }
            }
        }

    }

    /**
     * Ensures the project has a frame, then decodes the frame resource twice: once at its own size
     * as the source, and once scaled by canvasSize / Constants.maxImageSize as the overlay, the
     * same ratio as the watermarks.
     */
    private void loadFrame() {
        if (project.getFrame() == null) {
            project.setFrame(new FrameAsset());
        }
        project.getFrame().setSourceBitmap(BitmapFactory.decodeResource(getResources(), project.getFrame().getFrameResId()));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), project.getFrame().getFrameResId(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        project.getFrame().setOverlayBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), project.getFrame().getFrameResId()), canvasSize * imageWidth / Constants.maxImageSize, canvasSize * imageHeight / Constants.maxImageSize, true));
    }

    /**
     * When the project has non-empty text and no text is selected, selects the last text and
     * records its index; in that case it also deselects all stickers, clears the sticker index and
     * deactivates the drawing. Without non-empty text it does nothing.
     */
    public void clearSelection() {
        if (project != null && project.hasNonEmptyText()) {
            if (project.getSelectedText() == null) {
                project.getTexts().get(project.getTexts().size() - 1).setSelected(true);
                project.setTextIndex(project.getTexts().size() - 1);
            }
            if (project.hasStickers()) {
                for (Sticker someSticker : project.getStickers()) {
                    someSticker.setSelected(false);
                    invalidate();
                }
                project.setStickerIndex(-1);
            }
            if (project.getDrawing() != null) {
                project.getDrawing().setActive(false);
            }
            invalidate();
        }
    }

    /**
     * Handles a drag on one of the selected text's handles, picking the behaviour from the pressed
     * handle's label. Size and spacing handles compare the touch with the frame bottom: above it
     * shrinks, below it grows. moveBeyondThreshold decides whether the drag counts as a step; when
     * it does the matching action runs, otherwise only the handles move. Refused changes set
     * flashError.
     */
    public void onHandleDrag(int x, int y) {
        touchPoint = new SizeSpec(x, y);

        // For rotated text the touch is mapped into the text's unrotated frame, using the touchX
        // and touchY fields.
        if (project.getSelectedText().getAngle() != 0) {
            touchPoint = project.getSelectedText().rotatePoint(matrix, touchX, touchY);
        }
        if (pressedButton.getLabel().equalsIgnoreCase("btnTextSize")) {

            // A touch at or above the current bottom means the handle is dragged upward.
            if (project.getSelectedText().getFrameBottom() >= touchPoint.getPreferredHeight()) {

                // Shrinking is allowed only while the text's measure, taken with the handle size,
                // exceeds four handles.
                if (project.getSelectedText().measure(handleSize) > 4 * handleSize) {
                    project.getSelectedText().setFrameBottom(touchPoint.getPreferredHeight());
                    // The frame bottom follows the finger before the threshold test, so the frame
                    // tracks the drag even between steps.
                    boolean condition = pressedButton.moveBeyondThreshold(touchPoint.getPreferredWidth(), touchPoint.getPreferredHeight());
                    if (condition) {
                        runAction(ACTION_DECREASE_TEXT_SIZE);
                    } else {
                        updateTextButtons(project.getSelectedText());
                    }

                } else {
                    flashError = true;
                    invalidate();
                }
            } else {
                // Growing requires the measured size to stay under the canvas and the frame to be
                // wider than the widest word plus two handles.
                if (project.getSelectedText().measure(handleSize) < canvasSize && (project.getSelectedText().getFrameRight() - project.getSelectedText().getFrameLeft() > maxTextWidth + 2 * handleSize)) {
                    project.getSelectedText().setFrameBottom(touchPoint.getPreferredHeight());
                    boolean condition = pressedButton.moveBeyondThreshold(touchPoint.getPreferredWidth(), touchPoint.getPreferredHeight());
                    if (condition) {
                        runAction(ACTION_INCREASE_TEXT_SIZE);
                    } else {
                        updateTextButtons(project.getSelectedText());
                    }
                } else {
                    flashError = true;
                    invalidate();
                }
            }
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnRotate")) {
            // atan2 of the horizontal offset and the upward offset gives degrees clockwise from
            // straight up around the pivot: a touch directly right of the pivot gives 90, directly
            // above gives 0.
            double arctangent = Math.toDegrees(Math.atan2(touchPoint.getBaseWidth() - project.getSelectedText().getPivotX(), project.getSelectedText().getPivotY() - touchPoint.getBaseHeight()));
            // The first move only records the difference between the finger angle and the current
            // angle, then returns without redrawing, so rotation continues from the current angle.
            if (rotationStart == 0) {
                rotationStart = arctangent - project.getSelectedText().getAngle();
                return;
            } else {
                // Snap to 0, 90, -90, -180 and 180 degrees near those angles
                double fix = arctangent - rotationStart;
                if (arctangent - rotationStart > 0 && arctangent - rotationStart < 5) {
                    fix = 0;
                } else if (arctangent - rotationStart < 0 && arctangent - rotationStart > -5) {
                    fix = 0;
                } else if (arctangent - rotationStart > 87 && arctangent - rotationStart < 92) {
                    fix = 90;
                } else if (arctangent - rotationStart < -87 && arctangent - rotationStart > -92) {
                    fix = -90;
                } else if (arctangent - rotationStart < -177 && arctangent - rotationStart > -182) {
                    fix = -180;
                } else if (arctangent - rotationStart > 178 && arctangent - rotationStart < 182) {
                    fix = 180;
                }
                // The angle is stored as an int, truncating fractions of a degree.
                showGrid = true;
                project.getSelectedText().setAngle((int)fix);
            }

        } else if (pressedButton.getLabel().equalsIgnoreCase("btnWidth")) {
            // Dragging past the right edge widens the frame and rewraps through the width action.
            if (project.getSelectedText().getFrameRight() < touchPoint.getPreferredWidth()) {
                project.getSelectedText().setFrameRight(touchPoint.getPreferredWidth());
                runAction(ACTION_INCREASE_TEXT_WIDTH);
            } else if (project.getSelectedText().getFrameBottom() - project.getSelectedText().getFrameTop() + 2 * handleSize < canvasSize && (project.getSelectedText().getFrameRight() - project.getSelectedText().getFrameLeft() > maxTextWidth + 2 * handleSize) && project.getSelectedText().getFrameRight() - project.getSelectedText().getFrameLeft() > 2 * handleSize) {
                // Narrowing is allowed only while the frame's height plus two handles stays under
                // the canvas, and the frame is wider than both the widest word plus two handles
                // and two handles alone.
                project.getSelectedText().setFrameRight(touchPoint.getPreferredWidth());
                runAction(ACTION_DECREASE_TEXT_WIDTH);
            } else {
                flashError = true;
                invalidate();
            }
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnAlign")) {
            // The align handle does nothing on drag; its tap is handled in onButtonClick on
            // ACTION_UP.
            return;
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnLineSpacing")) {

            if (project.getSelectedText().getFrameBottom() >= touchPoint.getPreferredHeight()) {
                // Spacing can shrink only while it is above 0; at 0 the error flag is set and the
                // final invalidate shows it.
                if (project.getSelectedText().getLetterSpacing() > 0) {
                    project.getSelectedText().setFrameBottom(touchPoint.getPreferredHeight());
                    boolean condition = pressedButton.moveBeyondThreshold(touchPoint.getPreferredWidth(), touchPoint.getPreferredHeight());
                    if (condition) {
                        runAction(ACTION_DECREASE_LETTER_SPACING);
                    } else {
                        updateTextButtons(project.getSelectedText());
                    }
                    // Returns without the final invalidate, since the action already redraws.
                    return;
                } else {
                    flashError = true;
                }
            } else {
                // Growing the spacing uses the same fit checks as narrowing the width.
                if (project.getSelectedText().getFrameBottom() - project.getSelectedText().getFrameTop() + 2 * handleSize < canvasSize && (project.getSelectedText().getFrameRight() - project.getSelectedText().getFrameLeft() > maxTextWidth + 2 * handleSize) && project.getSelectedText().getFrameRight() - project.getSelectedText().getFrameLeft() > 2 * handleSize) {
                    project.getSelectedText().setFrameBottom(touchPoint.getPreferredHeight());
                    boolean condition = pressedButton.moveBeyondThreshold(touchPoint.getPreferredWidth(), touchPoint.getPreferredHeight());
                    if (condition) {
                        runAction(ACTION_INCREASE_LETTER_SPACING);
                    } else {
                        updateTextButtons(project.getSelectedText());
                    }
                } else {
                    flashError = true;
                    invalidate();
                }
                return;
            }
        } else {
            // Any other handle label ignores the drag.
            return;
        }
        invalidate();
    }

    /**
     * A null project is ignored: the current project stays and no action runs.
     */
    public void setProject(LayerManager newProject, int actionId) {
        if (newProject != null) {
            project = newProject;
            runAction(actionId);
        }
    }

    /**
     * Acts on a tap of a text handle. The align handle cycles the style 0, 1, 2 (centre, end,
     * start) and reapplies it; for example, style 2 plus 1 wraps to 0. The edit handle opens the
     * activity's text editor, and the rotate handle resets the angle to 0 when the handle reports
     * a recent tap.
     */
    public void onButtonClick() {

        if (pressedButton.getLabel().equalsIgnoreCase("btnAlign")) {
            int alignment = project.getCallback().getStyle() + 1;
            if (alignment > 2) {
                alignment = 0;
            }
            switch (alignment) {
                case 0:
                    project.getCallback().setStyle(0);
                    setProject(project, ACTION_ALIGN_CENTER);
                    break;
                case 1:
                    project.getCallback().setStyle(1);
                    setProject(project, ACTION_ALIGN_END);
                    break;
                case 2:
                    project.getCallback().setStyle(2);
                    setProject(project, ACTION_ALIGN_START);
                    break;
            }
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnEditText")) {
            ((MainActivity)context).openAddText();

        } else if (pressedButton.getLabel().equalsIgnoreCase("btnRotate")) {
            if (pressedButton.wasRecentlyTapped()) {
                project.getSelectedText().setAngle(0);
            }
        }

    }

    /**
     * Handles a drag on a selected sticker's handle: rotate turns the sticker with the same
     * snapping as text, resize passes the raw touch to resizeImage, which undoes the rotation
     * itself.
     */
    public void onHandleMove(int x, int y) {

        touchPoint = new SizeSpec(x, y);

        // For rotated stickers the touch point is mapped into the sticker's own axes through the
        // shared matrix.
        if (project.getSelectedSticker().getRotation() != 0) {
            touchPoint = project.getSelectedSticker().rotatePoint(matrix, touchX, touchY);
        }

        if (pressedButton.getLabel().equalsIgnoreCase("btnRotate")) {
            // Same clockwise-from-up angle as for text, measured around the sticker centre, using
            // the raw touch position.
            double arctangent = Math.toDegrees(Math.atan2(touchX - project.getSelectedSticker().getCenterX(), project.getSelectedSticker().getCenterY() - touchY));
            // As with text, the first move only records the start offset; the sticker turns from
            // the second move on.
            if (rotationStart == 0) {
                rotationStart = arctangent - project.getSelectedSticker().getRotation();
            } else {
                // Snap to 0, 90, -90, -180 and 180 degrees near those angles
                double fix = arctangent - rotationStart;
                if (arctangent - rotationStart > 0 && arctangent - rotationStart < 5) {
                    fix = 0;
                } else if (arctangent - rotationStart < 0 && arctangent - rotationStart > -5) {
                    fix = 0;
                } else if (arctangent - rotationStart > 87 && arctangent - rotationStart < 92) {
                    fix = 90;
                } else if (arctangent - rotationStart < -87 && arctangent - rotationStart > -92) {
                    fix = -90;
                } else if (arctangent - rotationStart < -177 && arctangent - rotationStart > -182) {
                    fix = -180;
                } else if (arctangent - rotationStart > 178 && arctangent - rotationStart < 182) {
                    fix = 180;
                }
                showGrid = true;
                project.getSelectedSticker().setRotation((int)fix);
                invalidate();
                return;
            }
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnResize")) {
            resizeImage(project.getSelectedSticker(), touchX, touchY);
        }
    }

    /**
     * Acts on a tap of a sticker handle. Delete notifies the activity with the sticker's id,
     * removes the sticker and clears the index. Add appends a new sticker with the same id when
     * that id is not 0, selects it and runs initImages. Rotate resets the angle when the handle
     * reports a recent tap.
     */
    public void onAddOrDeleteButton() {

        // Add and Delete are handled here on ACTION_UP, not during the drag.
        if (pressedButton.getLabel().equalsIgnoreCase("btnDelete")) {
            Sticker currentSticker = project.getSelectedSticker();
            ((MainActivity)context).updateImageSelection(project.getSelectedSticker().getId());
            if (currentSticker != null) {
                // Removal uses the object returned by getSelectedSticker, read before the index is
                // cleared.
                project.getStickers().remove(currentSticker);
            }
            project.setStickerIndex(-1);
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnAdd") && project.getSelectedSticker().getId() != 0) {
            // The copy carries only the resource id; initImages decodes its bitmap and gives it
            // size, position and handles.
            project.getStickers().add(new Sticker(project.getSelectedSticker().getId()));
            project.setStickerIndex(project.getStickers().size() - 1);
            initImages();
        } else if (pressedButton.getLabel().equalsIgnoreCase("btnRotate")) {

            if (pressedButton.wasRecentlyTapped()) {
                project.getSelectedSticker().setRotation(0);
            }
        }
    }

    /**
     * Starts a new drawing framed one handle inside each canvas edge. For example, canvasSize 1000
     * with handleSize 40 gives 40, 40 to 960, 960. The drawing is saved at once.
     */
    public void startDrawing() {
        // Any existing drawing is replaced, dropping its points.
        project.setDrawing(new Stroke());

        project.getDrawing().setActive(true);
        project.getDrawing().setPoints(new ArrayList<SizeSpec>());
        project.getDrawing().setFrameLeft(0 + handleSize);
        project.getDrawing().setFrameRight(canvasSize - handleSize);

        project.getDrawing().setFrameTop(0 + handleSize);
        project.getDrawing().setFrameBottom(canvasSize - handleSize);

        // Only Ok and Delete are created; layoutDrawingButtons puts them on the frame's top
        // corners.
        project.getDrawing().setHandles(new ArrayList<TouchHandle>());
        project.getDrawing().getHandles().add(new TouchHandle("btnOk", R.drawable.ic_edit_ok));
        project.getDrawing().getHandles().add(new TouchHandle("btnDelete", R.drawable.ic_edit_delete));
        layoutDrawingButtons();
        PrefsStore.saveDocument(context, project);
    }

    /**
     * Clears the selection flags of all texts and stickers and deactivates the drawing, but leaves
     * the project's selected indices and does not redraw.
     */
    public void deselectItems() {
        if (project.hasNonEmptyText()) {
            for (TextBlock currentTextAnnotation : project.getTexts()) {
                if (currentTextAnnotation.isSelected()) {
                    currentTextAnnotation.setSelected(false);
                }
            }
        }
        if (project.getDrawing() != null && project.getDrawing().isActive()) {
            project.getDrawing().setActive(false);
        }

        if (project.hasStickers()) {
            for (Sticker someSticker : project.getStickers()) {
                if (someSticker.isSelected()) {
                    someSticker.setSelected(false);
                }
            }
        }

    }

    /**
     * Marks the background image visible so the background is reloaded from the cached file.
     */
    public void refreshBackground() {
        // Assumes the project has a background object; this reads it without a null check.
        project.getBackground().setVisible(true);
        loadBackground(canvasSize);
    }

    /**
     * Paints back to front: background bitmap or gradient, grid, stickers, text, frame overlay,
     * drawing frame and handles, drawing path, watermarks, then the selected sticker and selected
     * text frames and handles, so selection chrome is always on top. Content is placed at x +
     * scale(x), while frames and handles use unscaled coordinates. Any exception is shown as a
     * toast instead of propagating.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        AppUtils.logDebug("onDraw");
        try {

            if (this.canvas == null) {
                this.canvas = canvas;
            }
            // The background bitmap for the current scale wins; the gradient paint is used only
            // when no bitmap is available and a filter exists.
            if (project.getBackground() != null && project.getBackground().getBitmapForZoom(scale) != null) {
                canvas.drawBitmap(project.getBackground().getBitmapForZoom(scale), 0.0F, 0.0F, bitmapPaint);

            } else {
                if (project.getBackground() != null && project.getBackground().getFilter() != null) {
                    canvas.drawPaint(backgroundPaint);
                }
            }
            if (showGrid) {
                // The grid starts with thick centre lines and adds hairlines every gridSpacing
                // outward; for example, canvas 1000 and spacing 100 give horizontal lines at 500,
                // 400 down to 0 and 600 up to 1000.
                int y = canvasSize / 2;
                gridPaint.setStrokeWidth(3);
                canvas.drawLine(0, y, canvasSize, y, gridPaint);
                gridPaint.setStrokeWidth(0);
                // do-while draws at least one line on each side, and stops after the first line
                // past the edge. This relies on gridSpacing being positive.
                do {
                    y -= gridSpacing;
                    canvas.drawLine(0, y, canvasSize, y, gridPaint);
                } while (y > 0);


                // The second pass starts again at the centre and steps down the canvas.
                y = canvasSize / 2;
                do {
                    y += gridSpacing;
                    canvas.drawLine(0, y, canvasSize, y, gridPaint);
                } while (y < canvasSize);

                // Vertical lines follow the same pattern from the horizontal centre.
                int x = canvasSize / 2;
                gridPaint.setStrokeWidth(3);
                canvas.drawLine(x, 0, x, canvasSize, gridPaint);
                gridPaint.setStrokeWidth(0);
                do {
                    x -= gridSpacing;
                    canvas.drawLine(x, 0, x, canvasSize, gridPaint);
                } while (x > 0);


                x = canvasSize / 2;
                do {
                    x += gridSpacing;
                    canvas.drawLine(x, 0, x, canvasSize, gridPaint);
                } while (x < canvasSize);


            }
            if (project.getStickers() != null) {
                for (Sticker currentSticker : project.getStickers()) {
                    // Rotated stickers are turned about their bitmap centre in output coordinates,
                    // the same pivot resizeImage maps touches around.
                    if (currentSticker.getRotation() != 0) {
                        canvas.save(Canvas.MATRIX_SAVE_FLAG);
                        canvas.rotate(currentSticker.getRotation(), currentSticker.getX() + scale(currentSticker.getX()) + currentSticker.getBitmap().getWidth() / 2, currentSticker.getY() + scale(currentSticker.getY()) + currentSticker.getBitmap().getHeight() / 2);
                        canvas.drawBitmap(currentSticker.getBitmap(), currentSticker.getX() + scale(currentSticker.getX()), currentSticker.getY() + scale(currentSticker.getY()), bitmapPaint);
                        canvas.restore();
                    } else {
                        canvas.drawBitmap(currentSticker.getBitmap(), currentSticker.getX() + scale(currentSticker.getX()), currentSticker.getY() + scale(currentSticker.getY()), bitmapPaint);
                    }
                }
            }

            if (project != null && project.getCallback() != null) {

                if (project.hasNonEmptyText()) {
                    for (TextBlock currentTextAnnotation : project.getTexts()) {
                        // Rotated text turns about its pivot; the restore further on uses the same
                        // angle test, so save and restore stay paired.
                        if (currentTextAnnotation.getAngle() != 0) {
                            canvas.save(Canvas.MATRIX_SAVE_FLAG);
                            canvas.rotate(currentTextAnnotation.getAngle(), currentTextAnnotation.getPivotX() + scale(currentTextAnnotation.getPivotX()), currentTextAnnotation.getPivotY() + scale(currentTextAnnotation.getPivotY()));
                        }

                        for (Word word : currentTextAnnotation.getWords()) {
                            // Highlighted words are drawn with the outline paint, matching how
                            // layoutText measured them.
                            canvas.drawText(word.getDisplayText(uppercase), word.getX() + scale(word.getX()), word.getBaselineY() + scale(word.getBaselineY()), word.getHighlighted() ? currentTextAnnotation.getOutlinePaint() : currentTextAnnotation.getTextPaint());

                            if (selectedWord != null && selectedWord == word) {
                                // The rectangle spans from one line height above the baseline plus
                                // the outline descent down to the baseline plus that descent,
                                // shifted left by half a space.
                                canvas.drawRect(selectedWord.getX() - spaceWidth / 2, selectedWord.getBaselineY() - (currentTextAnnotation.getTextPaint().getFontMetricsInt().bottom - currentTextAnnotation.getTextPaint().getFontMetricsInt().top) + currentTextAnnotation.getOutlinePaint().descent() - spaceWidth / 2, selectedWord.getX() + selectedWord.getWidth() - spaceWidth / 2, selectedWord.getBaselineY() + currentTextAnnotation.getOutlinePaint().descent(), selectionPaint);
                            }
                        }
                        if (currentTextAnnotation.getAngle() != 0) {
                            canvas.restore();
                        }
                    }
                }
                    // The frame overlay is drawn after the text, so it covers any text under it.
                    if (project.getFrame() != null) {
                        canvas.drawBitmap(project.getFrame().getResultBitmap(), 0.0F, 0.0F, bitmapPaint);
                    }


                    // An active drawing shows a filled, outlined frame with its Ok and Delete
                    // handles.
                    if (project.getDrawing() != null && project.getDrawing().isActive()) {
                        canvas.drawRect(project.getDrawing().getFrameLeft(), project.getDrawing().getFrameTop(),  project.getDrawing().getFrameRight(),  project.getDrawing().getFrameBottom(), frameFillPaint);
                        canvas.drawRect(project.getDrawing().getFrameLeft(), project.getDrawing().getFrameTop(),  project.getDrawing().getFrameRight(),  project.getDrawing().getFrameBottom(), frameStrokePaint);
                        for (TouchHandle annotation : project.getDrawing().getHandles()) {
                            canvas.drawCircle(annotation.getX(), annotation.getY(), handleSize, annotation.isPressed() ? handlePressedPaint : handleFillPaint);
                            canvas.drawBitmap(iconBitmaps.get(annotation.getIconResId()), annotation.getX() - iconBitmaps.get(annotation.getIconResId()).getWidth() / 2, annotation.getY() - iconBitmaps.get(annotation.getIconResId()).getHeight() / 2, bitmapPaint);
                        }
                    }

                    // When scaled, the path is rebuilt at the output scale rather than using the
                    // on-screen path.
                    if (project.getDrawing() != null && project.getDrawing().getPoints() != null && project.getDrawing().getPath() != null && !project.getDrawing().getPath().isEmpty()) {
                            canvas.drawPath(scale == 0 ? project.getDrawing().getPath() : project.getDrawing().buildScaledPath(scale), strokePaint);
                    }

                    // The watermark sits in the bottom-right corner while pro is null, or whenever
                    // Constants.enabledFlag is set.
                    if ((pro == null || Constants.enabledFlag) && watermark != null) {
                        canvas.drawBitmap(watermark, canvasSize - watermark.getWidth(), canvasSize - watermark.getHeight(), bitmapPaint);
                    }

                    // The locked watermark goes in the bottom-left corner, only without pro and
                    // only when the callback reports outlined.
                    if (pro == null) {
                        if (project != null && project.getCallback() != null && project.getCallback().getOutlined() && lockedWatermark != null) {
                            canvas.drawBitmap(lockedWatermark, 0, canvasSize - lockedWatermark.getHeight(), bitmapPaint);
                        }
                    }


                    // Selected stickers get a frame and handles, rotated with the sticker when it
                    // has an angle.
                    if (project.getStickers() != null) {
                        for (Sticker currentSticker : project.getStickers()) {
                            if (currentSticker.isSelected()) {
                                if (currentSticker.getRotation() != 0) {
                                    canvas.save(Canvas.MATRIX_SAVE_FLAG);
                                    canvas.rotate(currentSticker.getRotation(), currentSticker.getX() + scale(currentSticker.getX()) + currentSticker.getBitmap().getWidth() / 2, currentSticker.getY() + scale(currentSticker.getY()) + currentSticker.getBitmap().getHeight() / 2);
                                    canvas.drawRect(currentSticker.getLeft(), currentSticker.getTop(), currentSticker.getRight(), currentSticker.getBottom(), frameStrokePaint);
                                    for (TouchHandle annotation : currentSticker.getElements()) {
                                        canvas.drawCircle(annotation.getX(), annotation.getY(), handleSize, annotation.isPressed() ? handlePressedPaint : handleFillPaint);
                                        // A rotated sticker's rotate handle shows the cancel icon,
                                        // since tapping it can reset the angle.
                                        if (annotation.getLabel().equalsIgnoreCase("btnRotate")) {
                                            canvas.drawBitmap(iconBitmaps.get(R.drawable.ic_edit_rotate_cancel), annotation.getX() - iconBitmaps.get(R.drawable.ic_edit_rotate_cancel).getWidth() / 2, annotation.getY() - iconBitmaps.get(R.drawable.ic_edit_rotate_cancel).getHeight() / 2, bitmapPaint);
                                        } else {
                                            canvas.drawBitmap(iconBitmaps.get(annotation.getIconResId()), annotation.getX() - iconBitmaps.get(annotation.getIconResId()).getWidth() / 2, annotation.getY() - iconBitmaps.get(annotation.getIconResId()).getHeight() / 2, bitmapPaint);
                                        }

                                    }
                                    canvas.restore();
                                } else {
                                    canvas.drawRect(currentSticker.getLeft(), currentSticker.getTop(), currentSticker.getRight(), currentSticker.getBottom(), frameStrokePaint);
                                    for (TouchHandle annotation : currentSticker.getElements()) {
                                        canvas.drawCircle(annotation.getX(), annotation.getY(), handleSize, annotation.isPressed() ? handlePressedPaint : handleFillPaint);

                                        canvas.drawBitmap(iconBitmaps.get(annotation.getIconResId()), annotation.getX() - iconBitmaps.get(annotation.getIconResId()).getWidth() / 2, annotation.getY() - iconBitmaps.get(annotation.getIconResId()).getHeight() / 2, bitmapPaint);
                                    }
                                }
                            }
                        }
                    }

                    if (project.hasNonEmptyText()) {
                        for (TextBlock currentTextAnnotation : project.getTexts()) {
                            if (currentTextAnnotation.isSelected()) {
                                if (currentTextAnnotation.getAngle() != 0) {
                                    canvas.save(Canvas.MATRIX_SAVE_FLAG);
                                    canvas.rotate(currentTextAnnotation.getAngle(), currentTextAnnotation.getPivotX() + scale(currentTextAnnotation.getPivotX()), currentTextAnnotation.getPivotY() + scale(currentTextAnnotation.getPivotY()));
                                }
                                // The outline is always drawn for the selected text; the fill
                                // appears only during drags or handle presses.
                                canvas.drawRect(currentTextAnnotation.getFrameLeft(), currentTextAnnotation.getFrameTop(), currentTextAnnotation.getFrameRight(), currentTextAnnotation.getFrameBottom(), textFrameStrokePaint);
                                if (showTextFrame) {
                                    canvas.drawRect(currentTextAnnotation.getFrameLeft(), currentTextAnnotation.getFrameTop(), currentTextAnnotation.getFrameRight(), currentTextAnnotation.getFrameBottom(), frameFillPaint);
                                }
                                // The error fill is drawn once and the flag cleared, so it shows
                                // until the next redraw.
                                if (flashError) {
                                    flashError = false;
                                    canvas.drawRect(currentTextAnnotation.getFrameLeft(), currentTextAnnotation.getFrameTop(), currentTextAnnotation.getFrameRight(), currentTextAnnotation.getFrameBottom(), errorPaint);
                                }
                                if (currentTextAnnotation.getItems() != null) {
                                    for (TouchHandle annotation : currentTextAnnotation.getItems()) {
                                        // The circle is drawn for every handle, but icons only
                                        // while the project has a callback.
                                        canvas.drawCircle(annotation.getX(), annotation.getY(), handleSize, annotation.isPressed() ? menuHandlePressedPaint : menuHandlePaint);
                                        if (project.getCallback() != null) {

                                            // The align handle's icon shows the current style:
                                            // centre for 0, right for 1, left for 2.
                                            if (annotation.getLabel().equalsIgnoreCase("btnAlign")) {
                                                switch (project.getCallback().getStyle()) {
                                                    default:
                                                        break;
                                                    case 0:
                                                        canvas.drawBitmap(iconBitmaps.get(R.drawable.ic_edit_align_center), annotation.getX() - iconBitmaps.get(R.drawable.ic_edit_align_center).getWidth() / 2, annotation.getY() - iconBitmaps.get(R.drawable.ic_edit_align_center).getHeight() / 2, bitmapPaint);
                                                        break;
                                                    case 1:
                                                        canvas.drawBitmap(iconBitmaps.get(R.drawable.ic_edit_align_right), annotation.getX() - iconBitmaps.get(R.drawable.ic_edit_align_right).getWidth() / 2, annotation.getY() - iconBitmaps.get(R.drawable.ic_edit_align_right).getHeight() / 2, bitmapPaint);
                                                        break;
                                                    case 2:
                                                        canvas.drawBitmap(iconBitmaps.get(R.drawable.ic_edit_align_left), annotation.getX() - iconBitmaps.get(R.drawable.ic_edit_align_left).getWidth() / 2, annotation.getY() - iconBitmaps.get(R.drawable.ic_edit_align_left).getHeight() / 2, bitmapPaint);
                                                        break;
                                                }

                                            } else if (annotation.getLabel().equalsIgnoreCase("btnRotate") && currentTextAnnotation.getAngle() != 0) {
                                                // A rotated text's rotate handle shows the cancel
                                                // icon.
                                                canvas.drawBitmap(iconBitmaps.get(R.drawable.ic_edit_rotate_cancel), annotation.getX() - iconBitmaps.get(R.drawable.ic_edit_rotate_cancel).getWidth() / 2, annotation.getY() - iconBitmaps.get(R.drawable.ic_edit_rotate_cancel).getHeight() / 2, bitmapPaint);
                                            } else {
                                                canvas.drawBitmap(iconBitmaps.get(annotation.getIconResId()), annotation.getX() - iconBitmaps.get(annotation.getIconResId()).getWidth() / 2, annotation.getY() - iconBitmaps.get(annotation.getIconResId()).getHeight() / 2, bitmapPaint);
                                            }
                                        }
                                    }

                                }

                                if (currentTextAnnotation.getAngle() != 0) {
                                    canvas.restore();
                                }
                            }

                        }
                    }

            }
        } catch (Exception ex) {
            // Drawing errors surface as a toast built from the exception description.
            AppUtils.makeCenteredToast(context, AppUtils.describeException(ex)).show();
        }
    }


    /**
     * Sizes the view and rebuilds everything that depends on its width. The width spec is passed
     * for both dimensions, so the view is always a square as wide as it is allowed to be.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        try {

            // A width equal to Constants.maxImageSize marks the export measure; scale is computed
            // while canvasSize still holds the previous on-screen size, which it must for the
            // mapping to reach the export width.
            if (MeasureSpec.getSize(widthMeasureSpec) == Constants.maxImageSize) {
                // Worked through scale(x), this makes x + scale(x) equal x * maxImageSize /
                // canvasSize.
                scale = (Constants.maxImageSize - canvasSize) * 100.2f / canvasSize;

                // Fonts reload for every text because sizes and shadows depend on scale.
                if (project.hasNonEmptyText()) {
                    for (TextBlock currentTextAnnotation : project.getTexts()) {
                        applyTextStyle(true, currentTextAnnotation);
                    }
                }
                applyBackgroundGradient();
                resizeImages();
                invalidate();

            } else {
                // Back on screen, scale returns to 0 and the project and each sticker drop their
                // scaled copies.
                scale = 0;
                project.clear();
                if (project.getStickers() != null) {
                    for (Sticker currentSticker : project.getStickers()) {
                        currentSticker.clearCachedBitmap();
                    }
                }
            }

            // From here on, canvasSize holds the new width. The wrap width is the canvas
            // minus four handle sizes; for example, 1080 - 4 * 45 = 900.
            canvasSize = MeasureSpec.getSize(widthMeasureSpec);
            project.setWrapWidth(canvasSize - 4 * handleSize);
            project.setPendingIndex(project.getWrapWidth());

            // The background needs the callback's theme id, so it loads only when a callback is
            // set.
            if (project.getCallback() != null) {
                loadBackground(canvasSize);
            }
            // Watermarks are rebuilt on every measure because their size depends on canvasSize.
            createWatermarks();
            if (project.getFrame() != null) {
                loadFrame();
            }
            // Only stickers still missing an original bitmap are set up here.
            if (project.getStickers() != null) {
                initImages();
            }

            // The redraw action reloads fonts and the gradient and runs the trailing layout and
            // save.
            runAction(ACTION_REDRAW);
        } catch (Exception ex) {
            // Measure failures are only logged, leaving the previous canvas state in place.
            AppUtils.logDebug("onMeasure " + AppUtils.describeException(ex));
        }
    }

    /**
     * Full size on the export pass; on screen the watermarks are scaled to the canvas.
     */
    private void createWatermarks() {
        lockedWatermark = createLockedWatermark(canvasSize == Constants.maxImageSize);
        watermark = createWatermark(canvasSize == Constants.maxImageSize);
    }

    /**
     * Deselects each sticker, so no sticker frame or handles are drawn during export, and stores a
     * copy of the original bitmap scaled to the edited size plus its scaled share; for example, a
     * 200 px edited width at scale 100.2 gives 400 px.
     */
    private void resizeImages() {
        if (project.hasStickers()) {
            for (Sticker currentSticker : project.getStickers()) {
                if (currentSticker.isSelected()) {
                    currentSticker.setSelected(false);

                }
                currentSticker.setCachedBitmap(Bitmap.createScaledBitmap(currentSticker.getOriginalBitmap(), currentSticker.getEditedBitmap().getWidth() + scale(currentSticker.getEditedBitmap().getWidth()), currentSticker.getEditedBitmap().getHeight() + scale(currentSticker.getEditedBitmap().getHeight()), true));
            }
        }
    }

    /**
     * Always returns true, so the view receives the whole gesture after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down, up and move are handled; other actions fall through and are still consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:


                // The down position is the starting point for the first move's deltas.
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Cleared so a rotate drag records a new start angle on its first move.
                rotationStart = 0;

                // While the drawing is active, a tap clears all text and sticker selection. Delete
                // drops the drawing, Ok only deactivates it, and any other tap starts a new stroke
                // point.
                if (project.getDrawing() != null && project.getDrawing().isActive()) {
                    // Selection is cleared on every tap while a drawing is active, so drawing and
                    // selection never overlap.
                    if (project.hasStickers()) {
                        for (Sticker imageAnnotation : project.getStickers()) {
                            imageAnnotation.setSelected(false);
                        }
                    }
                    project.setStickerIndex(-1);
                    if (project.hasNonEmptyText()) {
                        for (TextBlock textAnnotation : project.getTexts()) {
                            textAnnotation.setSelected(false);
                        }
                    }
                    project.setTextIndex(-1);
                    for (TouchHandle touchAnnotation : project.getDrawing().getHandles()) {
                        // Each handle decides for itself whether the touch lies within handleSize
                        // of it.
                        touchAnnotation.updatePressed(downX, downY, handleSize);
                        if (touchAnnotation.isPressed()) {
                            // Delete drops the drawing entirely, Ok keeps it but stops editing;
                            // both save the document at once.
                            if (touchAnnotation.getLabel().equalsIgnoreCase("btnDelete")) {
                                project.getDrawing().setActive(false);
                                project.setDrawing(null);
                            } else if (touchAnnotation.getLabel().equalsIgnoreCase("btnOk")) {

                                project.getDrawing().setActive(false);
                            } else {
                                // Handles with other labels are skipped without a save.
                                continue;
                            }
                            PrefsStore.saveDocument(context, project);
                        }
                    }

                    // A point is added only while the drawing is still active, so tapping Ok or
                    // Delete adds no point.
                    if (project.getDrawing() != null && project.getDrawing().isActive()) {
                        project.getDrawing().addPoint(new SizeSpec(downX, downY, true));
                    }
                } else {
                    if (project.getDrawing() != null) {
                        // Re-activating the drawing sets newSegmentPending, so the next move starts a new
                        // stroke segment.
                        project.getDrawing().setActive(true);
                        project.getDrawing().setNewSegmentPending(true);
                    }
                }

                // Sticker hit tests run only when no drawing is active: first the selected
                // sticker's handles, then, if none is pressed, a search for a sticker under the
                // touch.
                if (project.hasStickers() && !project.isDrawingActive()) {
                    previousImageIndex = project.getStickerIndex();
                    if (project.getSelectedSticker() != null && project.hitTestStickerHandles(downX, downY, handleSize)) {
                        invalidate();
                    }
                    // A negative selected index means no handle was pressed, so the touch may
                    // select a different sticker.
                    if (project.getSelectedSticker() == null || project.getSelectedSticker().getSelectedIndex() < 0) {
                        project.selectStickerAt(downX, downY, handleSize);
                        if (project.isStickerSelected(previousImageIndex) && project.hitTestStickerHandles(downX, downY, handleSize)) {
                            invalidate();
                        }
                    }

                    // When both a sticker and a text end up selected, the sticker wins and the
                    // text is deselected.
                    if (project.hasStickerIndex() && project.hasTextIndex()) {
                        project.getSelectedText().setSelected(false);
                        project.setTextIndex(-1);
                    }
                }


                // Text hit tests run only when no sticker is selected and no drawing is active.
                if (project.hasNonEmptyText() && !project.hasStickerIndex() && !project.isDrawingActive()) {
                    previousTextIndex = project.getTextIndex();


                    // A handle hit on the selected text shows the filled frame at once.
                    if (project.getSelectedText() != null && project.hitTestTextHandles(downX, downY, handleSize)) {
                        showTextFrame = true;
                        invalidate();
                    }
                    // A negative index means no text handle is pressed, so the touch may pick
                    // another text or a word.
                    if (project.getSelectedText() == null || project.getSelectedText().getIndex() < 0) {
                        project.selectTextAt(downX, downY, handleSize);
                        // Tapping a text other than the one selected before refreshes the editor.
                        // Tapping a word inside the selected text marks it as the selected word.
                        if (!project.isTextSelected(previousTextIndex)) {
                            ((MainActivity)context).updateTextEdit();

                        } else if (project.hitTestTextHandles(downX, downY, handleSize)) {
                            showTextFrame = true;
                            invalidate();
                        } else {
                            // The word under the touch becomes selectedWord; a later move toggles
                            // its highlight.
                            selectedWord = project.findWordAt(downX, downY);
                            if (selectedWord != null) {
                                runAction(ACTION_WORD_TOGGLED);
                            }
                        }
                    }

                    // Selecting a text clears the sticker index, so text and sticker selection
                    // never overlap.
                    if (project.hasTextIndex()) {
                        project.setStickerIndex(-1);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger ends the segment flag so the next touch can start a new
                // stroke.
                if (project.getDrawing() != null && project.getDrawing().isActive()) {
                    project.getDrawing().setNewSegmentPending(false);
                }

                // Releasing a pressed text handle counts as a tap: the editor refreshes, the
                // handle acts, then it is unpressed and the index cleared.
                if (project.hasTextIndex() && project.hasPressedTextHandle()) {
                    ((MainActivity)context).updateTextEdit();

                    pressedButton = project.getPressedTextHandle();
                    onButtonClick();
                    // Unpressing uses the index before it is reset to -1 on the next line.
                    project.getSelectedText().getItems().get(project.getSelectedText().getIndex()).setPressed(false);
                    project.getSelectedText().setIndex(-1);
                }

                // The sticker handle is unpressed before its action runs, because delete can
                // remove the sticker.
                if (project.hasStickerIndex() && project.hasPressedStickerHandle()) {
                    pressedButton = project.getPressedStickerHandle();
                    project.getSelectedSticker().getElements().get(project.getSelectedSticker().getSelectedIndex()).setPressed(false);
                    project.getSelectedSticker().setSelectedIndex(-1);
                    onAddOrDeleteButton();
                }


                // Grid and text frame fill appear only during a gesture and are cleared when it
                // ends.
                if (showGrid) {
                    showGrid = false;
                }
                if (showTextFrame) {
                    showTextFrame = false;
                }
                // Every gesture end saves the document, whatever changed.
                PrefsStore.saveDocument(context, project);
                selectedWord = null;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // While drawing, moves become path points and nothing else moves.
                if (project.getDrawing() != null && project.isDrawingActive()) {
                    // The first move after a new segment starts adds a point flagged to begin a
                    // segment.
                    if (project.getDrawing().isNewSegmentPending()) {
                        project.getDrawing().setNewSegmentPending(false);
                        project.getDrawing().addPoint(new SizeSpec((int) event.getX(), (int) event.getY(), true));
                    } else if (project.getDrawing().getPoints() != null && project.getDrawing().getPoints().size() > 1) {
                        // Later points are added only when more than 20 px from the last one; for
                        // example, a move from 100, 100 to 112, 116 is exactly 20 px and is
                        // skipped.
                        if (Math.sqrt(Math.pow(event.getX() - project.getDrawing().getPoints().get(project.getDrawing().getPoints().size() - 1).getBaseWidth(), 2)
                                + Math.pow(event.getY() - project.getDrawing().getPoints().get(project.getDrawing().getPoints().size() - 1).getBaseHeight(), 2)) > 20) {
                            project.getDrawing().addPoint(new SizeSpec((int) event.getX(), (int) event.getY(), false));
                        }
                    } else {
                        // With one point or none, every move adds a point.
                        project.getDrawing().addPoint(new SizeSpec((int) event.getX(), (int) event.getY(), false));
                    }

                    invalidate();
                    break;
                }

                // Stored in fields because onHandleDrag and onHandleMove read them for rotation
                // mapping.
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                // A pressed text handle turns the move into a handle drag instead of moving the
                // text.
                if (project.hasTextIndex() && project.hasPressedTextHandle()) {
                    pressedButton = project.getPressedTextHandle();
                    onHandleDrag(touchX, touchY);
                } else {
                    // Deltas are measured from the previous move, so each call shifts the text by
                    // the latest step only.
                    int dx = touchX - downX;
                    int dy = touchY - downY;

                    if (project.hasTextIndex()) {
                        // Without a selected word the whole text block follows the finger.
                        if (selectedWord == null) {
                            showGrid = true;
                            moveTextItem(dx, dy, project.getSelectedText());
                        } else {

                            // A selected word is dragged only after moving more than 3 px; the
                            // first such move toggles its highlight and rewraps the text.
                            if (Math.abs(dx) > 3 || Math.abs(dy) > 3) {
                                showGrid = true;
                                if (selectedWord != null) {
                                    // Only the word that matches selectedWord toggles;
                                    // selectedWord is then cleared so later moves drag the block.
                                    for (Word w : project.getSelectedText().getWords()) {
                                        if (selectedWord == w) {

                                            if (w.getHighlighted()) {
                                                w.setHighlighted(false);
                                            } else {
                                                w.setHighlighted(true);
                                            }
                                            selectedWord = null;
                                            runAction(ACTION_WORD_TOGGLED);
                                        }
                                    }
                                    selectedWord = null;
                                    runAction(ACTION_WORD_TOGGLED);
                                }
                                // After the toggle the same move still drags the block.
                                moveTextItem(dx, dy, project.getSelectedText());
                            }
                        }
                    }
                }

                // Sticker handles and sticker drags follow the same pattern; text and sticker
                // indices are kept exclusive on ACTION_DOWN, so only one of these branches acts
                // per gesture.
                if (project.hasStickerIndex() && project.hasPressedStickerHandle()) {
                    pressedButton = project.getPressedStickerHandle();
                    onHandleMove(touchX, touchY);

                } else if (project.hasStickerIndex()) {
                    int dx = touchX - downX;
                    int dy = touchY - downY;
                    showGrid = true;

                    moveImage(project.getSelectedSticker(), dx, dy);

                }

                // Storing the current position makes the next move's delta incremental.
                downX = touchX;
                downY = touchY;

                break;
        }

        return true;
    }

    /**
     * Stores the value that onDraw checks for null to decide whether watermarks are drawn.
     */
    public void setPro(String pro) {
        this.pro = pro;
    }
}
