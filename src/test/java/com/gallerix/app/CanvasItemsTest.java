package com.gallerix.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.BitmapDecoder;
import com.gallerix.app.adapters.ImageListAdapter;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.SizeSpec;
import com.gallerix.app.models.Sticker;
import com.gallerix.app.models.Stroke;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Items on the canvas from the stickers panel: stickers and their handles, frames and free
 * drawing. The document starts without text.
 */
// The handles read System.currentTimeMillis; instrumented, they see the test clock that idle() moves.
@Config(instrumentedPackages = "com.gallerix.app.models")
public class CanvasItemsTest extends EditorTestBase {

    private static final int STICKER = Color.rgb(139, 90, 43);   // sticker_animal25's fill
    private static final int FRAME = Color.rgb(212, 56, 17);     // frame1's border

    @Test
    public void stickerIsMovedResizedRotatedAndDeletedThroughItsHandles() {
        start();
        addSticker();
        Sticker sticker = storedSticker();
        assertEquals(R.drawable.sticker_animal25, sticker.getId());

        // Dragging its body brings its centre to the canvas centre.
        moveSticker(160, 160);
        sticker = storedSticker();
        assertEquals(160, centreX(sticker), 1);
        assertEquals(160, centreY(sticker), 1);
        assertColor(STICKER, render().getPixel(160, 160));

        // The bottom-right handle makes it larger.
        int width = sticker.getWidth();
        int right = sticker.getX() + width;
        drag(sticker.getRight(), sticker.getBottom(), sticker.getRight() + 40, sticker.getBottom() + 40);
        sticker = storedSticker();
        assertTrue("width " + sticker.getWidth(), sticker.getWidth() >= width + 30);
        assertColor(STICKER, render().getPixel(right + 20, centreY(sticker)));

        // The top-right handle turns it about its centre: a quarter turn snaps to 90 degrees.
        int cx = centreX(sticker);
        int cy = centreY(sticker);
        int r = sticker.getRight() - cx;
        touch(MotionEvent.ACTION_DOWN, cx + r, cy - r);
        touch(MotionEvent.ACTION_MOVE, cx + r, cy - r);     // the first move only takes the start angle
        touch(MotionEvent.ACTION_MOVE, cx + r + 10, cy);
        touch(MotionEvent.ACTION_MOVE, cx + r, cy + r);
        touch(MotionEvent.ACTION_UP, cx + r, cy + r);
        sticker = storedSticker();
        assertEquals(90, sticker.getRotation());

        // The delete handle turned with it, from the top-left corner to the top-right.
        float[] delete = {sticker.getLeft(), sticker.getTop()};
        Matrix turn = new Matrix();
        turn.setRotate(90, sticker.getX() + sticker.getWidth() / 2, sticker.getY() + sticker.getHeight() / 2);
        turn.mapPoints(delete);
        tap(delete[0], delete[1]);
        assertTrue(storedDocument().getStickers().isEmpty());
        assertColor(Color.WHITE, render().getPixel(160, 160));
    }

    /** A frame row recycled for another frame shows that frame, whichever load ends last. */
    @Test
    public void recycledFrameRowShowsItsOwnFrame() {
        start();
        AdapterView<?> list = openStickers();
        clickItem(list, 1);
        ImageListAdapter frames = (ImageListAdapter) list.getAdapter();
        holdTasks();
        View row = frames.getView(1, null, list);
        frames.getView(2, row, list);
        runHeldTasksNewestFirst();

        int size = AppUtils.dpToPx(context(), 90);
        Bitmap frame2 = BitmapDecoder.decodeSampledBitmap(context().getResources(), R.drawable.frame2, size, size);
        assertTrue(frame2.sameAs(imageOf(row)));
    }

    @Test
    public void pickedFrameBordersTheCanvasAndNoneRemovesIt() {
        start();
        AdapterView<?> frames = pickFrame(1);
        assertEquals(R.drawable.frame1, storedDocument().getFrame().getFrameResId());
        Bitmap framed = render();

        View none = frames.getChildAt(0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNone).getVisibility());
        clickItem(frames, 0);
        assertNull(storedDocument().getFrame());
        Bitmap plain = render();
        assertColor(Color.WHITE, plain.getPixel(5, 160));
        assertColor(Color.WHITE, plain.getPixel(160, 160));

        assertColor(Color.WHITE, framed.getPixel(160, 160));
        assertColor(FRAME, framed.getPixel(5, 160));
    }

    @Test
    public void freeDrawingIsDrawnConfirmedAndDeleted() {
        start();
        drawTwoStrokes();

        Stroke drawing = storedDocument().getDrawing();
        assertTrue(drawing.isActive());
        int strokes = 0;
        for (SizeSpec point : drawing.getPoints()) {
            strokes += point.isLocked() ? 1 : 0;
        }
        assertEquals(2, strokes);
        Bitmap drawn = render();

        tapDrawingButton(true);
        drawing = storedDocument().getDrawing();
        assertFalse(drawing.isActive());
        assertEquals(10, drawing.getPoints().size());
        Bitmap confirmed = render();

        tap(160, 300);                       // opens the drawing again
        assertTrue(storedDocument().getDrawing().isActive());
        tapDrawingButton(false);
        assertNull(storedDocument().getDrawing());
        Bitmap deleted = render();
        assertFalse(lineAt(deleted, 160, 100));

        assertTrue(lineAt(drawn, 160, 100));
        assertTrue(lineAt(confirmed, 160, 200));
    }

    // ---- helpers ----

    private Sticker storedSticker() {
        LayerManager doc = storedDocument();
        assertEquals(1, doc.getStickers().size());
        return doc.getStickers().get(0);
    }

    /** Whether a dark line crosses column x within two pixels of y. */
    private static boolean lineAt(Bitmap bitmap, int x, int y) {
        for (int row = y - 2; row <= y + 2; row++) {
            if (Color.red(bitmap.getPixel(x, row)) < 150) {
                return true;
            }
        }
        return false;
    }
}
