package com.gallerix.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.TextBlock;
import com.gallerix.app.models.TextItem;
import com.gallerix.app.models.Word;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TextTest extends TextTestBase {

    private static final String LONG_WORD = new String(new char[400]).replace('\0', 'W');

    private static int lines(TextBlock text) {
        int last = 0;
        for (Word word : text.getWords()) {
            last = Math.max(last, word.getLineNumber());
        }
        return last + 1;
    }

    private String dialogText() {
        return ((EditText) inAddText(R.id.edtText)).getText().toString();
    }

    /** Press and release on the canvas with no time between, as a quick tap. */
    private void quickTap(float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        canvas().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Turns the selected text's rotate handle by the given degrees about the text's pivot, in steps. */
    private void turnHandle(int degrees) {
        float[] h = handlePoint("btnRotate");
        TextBlock text = storedText();
        double radius = Math.hypot(h[0] - text.getPivotX(), h[1] - text.getPivotY());
        double start = Math.atan2(h[0] - text.getPivotX(), text.getPivotY() - h[1]);
        touch(MotionEvent.ACTION_DOWN, h[0], h[1]);
        float x = h[0], y = h[1];
        for (int i = 0; i <= 4; i++) {
            double a = start + Math.toRadians(degrees * i / 4.0);
            x = (float) (text.getPivotX() + radius * Math.sin(a));
            y = (float) (text.getPivotY() - radius * Math.cos(a));
            touch(MotionEvent.ACTION_MOVE, x, y);
        }
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Centre of the dark (text) pixels the canvas shows. */
    private float[] inkCentre() {
        Bitmap shown = render();
        int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = -1, bottom = -1;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (Color.red(shown.getPixel(x, y)) < 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return new float[]{(left + right) / 2f, (top + bottom) / 2f};
    }

    @Test
    public void addEditAndDeleteTextThroughTheDialog() {
        start();
        // Typing a letter and erasing it on the first text adds nothing and keeps the prompt.
        click(R.id.btnAddText);
        ((EditText) inAddText(R.id.edtText)).setText("H");
        typeAndOk("");
        assertTrue(storedDocument().getTexts().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAddText).getVisibility());

        addText("Hello world");
        assertEquals(1, storedDocument().getTexts().size());
        assertEquals("Hello world", storedText().getText());
        assertEquals(View.GONE, activity.findViewById(R.id.layAddText).getVisibility());

        // Editing: the dialog opens on the selected text, and a quote from a category replaces it.
        tapHandle("btnEditText");
        assertEquals("Hello world", dialogText());
        clickItem(inAddText(R.id.listQuotes), 1);
        ListView quotes = inAddText(R.id.list);
        assertEquals(View.VISIBLE, quotes.getVisibility());
        clickItem(quotes, 0);
        String quote = TextItem.getQuotesForCategory(1).get(0).getText();
        assertEquals(quote, dialogText());
        click(inAddText(R.id.btnOk));
        assertEquals(1, storedDocument().getTexts().size());
        assertEquals(quote, storedText().getText());

        // An empty text deletes it and brings the prompt back.
        tapHandle("btnEditText");
        typeAndOk("");
        assertTrue(storedDocument().getTexts().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAddText).getVisibility());
    }

    @Test
    public void handlesOnTheCanvasChangeWhatTheyName() {
        start();
        addText("one two three four five six");
        TextBlock text = storedText();

        // Dragging the text moves it, words and frame alike, without highlighting the word grabbed.
        Word first = text.getWords().get(0);
        drag(first.getX() + 5, first.getBaselineY() - 5, first.getX() + 25, first.getBaselineY() + 15);
        TextBlock moved = storedText();
        assertEquals(text.getBaseline() + 20, moved.getBaseline());
        assertEquals(text.getOffset() + 20, moved.getOffset());
        assertEquals(first.getX() + 20, moved.getWords().get(0).getX());
        assertEquals(text.getFrameLeft() + 20, moved.getFrameLeft());
        assertFalse(moved.getWords().get(0).getHighlighted());

        // Align cycles the theme's alignment: start (2) goes to centre (0).
        assertEquals(2, storedDocument().getCallback().getStyle());
        tapHandle("btnAlign");
        assertEquals(0, storedDocument().getCallback().getStyle());

        // Size: dragging its handle down grows the text.
        float zoom = storedText().getZoom();
        dragHandle("btnTextSize", 0, 40);
        assertTrue(storedText().getZoom() > zoom);

        // Line spacing: dragging its handle down spreads the lines.
        float spacing = storedText().getLetterSpacing();
        dragHandle("btnLineSpacing", 0, 40);
        assertTrue(storedText().getLetterSpacing() > spacing);

        // Width: dragging its handle in narrows the frame, so the words wrap onto more lines.
        int lines = lines(storedText());
        int right = storedText().getFrameRight();
        dragHandle("btnWidth", -60, 0);
        assertTrue(storedText().getFrameRight() < right);
        assertTrue(lines(storedText()) > lines);

        // Rotate: dragging its handle round turns the text; a quick tap on it sets the text straight.
        dragHandle("btnRotate", 0, 60);
        assertNotEquals(0, storedText().getAngle());
        float[] rotate = handlePoint("btnRotate");
        quickTap(rotate[0], rotate[1]);
        assertEquals(0, storedText().getAngle());

        // Edit: tapping its handle opens the add-text dialog on the text.
        tapHandle("btnEditText");
        assertEquals("one two three four five six", dialogText());
    }

    /** The text turns about the centre of its frame, so turning it 90 degrees does not shift it. */
    @Test
    public void rotationTurnsTheTextAboutTheCentreOfItsFrame() {
        start();
        addText("Hello world again");
        TextBlock text = storedText();
        float centreX = (text.getFrameLeft() + text.getFrameRight()) / 2f;
        float centreY = (text.getFrameTop() + text.getFrameBottom()) / 2f;
        tap(5, 5);
        float[] before = inkCentre();
        tap(centreX, centreY);
        turnHandle(90);
        assertEquals(90, storedText().getAngle());
        tap(5, 5);
        // A quarter turn clockwise about the frame centre takes (dx, dy) from it to (-dy, dx).
        float[] after = inkCentre();
        assertEquals(centreX - (before[1] - centreY), after[0], 3);
        assertEquals(centreY + (before[0] - centreX), after[1], 3);
    }

    /** A second text turns by as much as its handle is turned, whatever was turned before. */
    @Test
    public void eachTurnOfTheRotateHandleTurnsByItsOwnAngle() {
        start();
        addText("Hello world again");
        turnHandle(45);
        assertEquals(45, storedText().getAngle(), 2);
        tap(5, 5);
        addAnotherText("a\nb\nc\nd\ne");
        turnHandle(45);
        assertEquals(45, storedText().getAngle(), 2);
    }

    /** A new text made of one word too wide for the canvas is refused with a toast, not a crash. */
    @Test
    public void aWordTooWideForANewTextEndsInTheTooBigToast() {
        start();
        addText(LONG_WORD);
        assertEquals(context().getString(R.string.error_text_too_big), ShadowToast.getTextOfLatestToast());
        tap(160, 160);
    }

    /** The same for a text whose size was changed first, so its size is no longer a whole step. */
    @Test
    public void aWordTooWideForAResizedTextEndsInTheTooBigToast() {
        start();
        addText("one two three four five six");
        dragHandle("btnTextSize", 0, 20);
        tapHandle("btnEditText");
        typeAndOk(LONG_WORD);
        assertEquals(context().getString(R.string.error_text_too_big), ShadowToast.getTextOfLatestToast());
    }
}
