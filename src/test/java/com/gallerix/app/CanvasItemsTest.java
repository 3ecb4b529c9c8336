package com.gallerix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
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
        clickItem(openStickers(), 3);        // Animals
        clickItem(stickerList(), 0);         // sticker_animal25
        Sticker sticker = storedSticker();
        assertEquals(R.drawable.sticker_animal25, sticker.getId());

        // Dragging its body brings its centre to the canvas centre.
        drag(centreX(sticker), centreY(sticker), 160, 160);
        sticker = storedSticker();
        assertEquals(160, centreX(sticker), 1);
        assertEquals(160, centreY(sticker), 1);
        assertColor(STICKER, screen().getPixel(160, 160));

        // The bottom-right handle makes it larger.
        int width = sticker.getDepth();
        int right = sticker.getX() + width;
        drag(sticker.getRight(), sticker.getBottom(), sticker.getRight() + 40, sticker.getBottom() + 40);
        sticker = storedSticker();
        assertTrue("width " + sticker.getDepth(), sticker.getDepth() >= width + 30);
        assertColor(STICKER, screen().getPixel(right + 20, centreY(sticker)));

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
        turn.setRotate(90, sticker.getX() + sticker.getDepth() / 2, sticker.getY() + sticker.getImageWidth() / 2);
        turn.mapPoints(delete);
        tap(delete[0], delete[1]);
        assertTrue(storedDocument().getStickers().isEmpty());
        assertColor(Color.WHITE, screen().getPixel(160, 160));
    }

    @Test
    public void pickedFrameBordersTheCanvasAndNoneRemovesIt() {
        start();
        clickItem(openStickers(), 1);        // Frames
        AdapterView<?> frames = stickerList();
        clickItem(frames, 1);
        assertEquals(R.drawable.frame1, storedDocument().getListener().getFrameResId());
        Bitmap framed = screen();

        View none = frames.getChildAt(0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNone).getVisibility());
        clickItem(frames, 0);
        assertNull(storedDocument().getListener());
        Bitmap plain = screen();
        assertColor(Color.WHITE, plain.getPixel(5, 160));
        assertColor(Color.WHITE, plain.getPixel(160, 160));

        assertColor(Color.WHITE, framed.getPixel(160, 160));
        assertColor(FRAME, framed.getPixel(5, 160));
    }

    @Test
    public void freeDrawingIsDrawnConfirmedAndDeleted() {
        start();
        clickItem(openStickers(), 0);        // Free draw
        assertNull(panel());
        drag(60, 100, 260, 100);
        drag(60, 200, 260, 200);

        Stroke drawing = storedDocument().getTouchHelper();
        assertTrue(drawing.isClosed());
        int strokes = 0;
        for (SizeSpec point : drawing.getPoints()) {
            strokes += point.isLocked() ? 1 : 0;
        }
        assertEquals(2, strokes);
        Bitmap drawn = screen();

        // Ok sits at the top-right corner, Delete at the top-left.
        int handle = AppUtils.dpToPx(context(), 17);
        tap(canvas().getWidth() - handle, handle);
        drawing = storedDocument().getTouchHelper();
        assertFalse(drawing.isClosed());
        assertEquals(10, drawing.getPoints().size());
        Bitmap confirmed = screen();

        tap(160, 300);                       // opens the drawing again
        assertTrue(storedDocument().getTouchHelper().isClosed());
        tap(handle, handle);
        assertNull(storedDocument().getTouchHelper());
        Bitmap deleted = screen();
        assertFalse(lineAt(deleted, 160, 100));

        assertTrue(lineAt(drawn, 160, 100));
        assertTrue(lineAt(confirmed, 160, 200));
    }

    // ---- helpers ----

    /** Opens the stickers panel and returns its list, showing the categories. */
    private AdapterView<?> openStickers() {
        click(R.id.tglImages);
        idle();
        return stickerList();
    }

    private AdapterView<?> stickerList() {
        return (AdapterView<?>) fragment("FRAGMENT_IMAGES").getView().findViewById(R.id.list);
    }

    private void clickItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(item, position, list.getAdapter().getItemId(position));
        idle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private Sticker storedSticker() {
        LayerManager doc = storedDocument();
        assertEquals(1, doc.getStickers().size());
        return doc.getStickers().get(0);
    }

    private static int centreX(Sticker sticker) {
        return (sticker.getLeft() + sticker.getRight()) / 2;
    }

    private static int centreY(Sticker sticker) {
        return (sticker.getTop() + sticker.getBottom()) / 2;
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

    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(canvas().getWidth(), canvas().getHeight(), Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertColor(int expected, int actual) {
        int tolerance = 24;
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
        assertTrue(String.format("expected #%08X but was #%08X", expected, actual), near);
    }
}
