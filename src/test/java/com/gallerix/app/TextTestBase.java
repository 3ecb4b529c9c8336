package com.gallerix.app;

import android.graphics.Matrix;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.TextBlock;
import com.gallerix.app.models.TouchHandle;
import com.gallerix.app.models.Word;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Steps shared by the text tests: the stored text, its words and its handles. The app's classes
 * are instrumented so that their System.currentTimeMillis() follows the test clock: the canvas
 * tells a tap on the rotate handle from a drag by the time between press and release.
 */
@Config(instrumentedPackages = "com.gallerix.app")
public abstract class TextTestBase extends EditorTestBase {

    /** Adds a further text from the text panel's add button. */
    protected void addAnotherText(String text) {
        click(openPanel(R.id.tglEditText).findViewById(R.id.btnAddText));
        typeAndOk(text);
    }

    /** The selected text as stored. */
    protected TextBlock storedText() {
        return storedDocument().getTexts().get(storedDocument().getTextIndex());
    }

    /** Taps a word of the selected text, which highlights it. */
    protected void highlightWord(int index) {
        Word word = storedText().getWords().get(index);
        tap(word.getX() + 5, word.getBaselineY() - 5);
        assertTrue(storedText().getWords().get(index).getHighlighted());
    }

    /** Where the stored selected text's handle with this label is drawn. */
    protected TouchHandle handle(String label) {
        for (TouchHandle h : storedText().getItems()) {
            if (h.getLabel().equals(label)) {
                return h;
            }
        }
        throw new AssertionError("no handle " + label);
    }

    /** Where a handle of the selected text shows on the canvas: turned with the text about its pivot. */
    protected float[] handlePoint(String label) {
        TextBlock text = storedText();
        TouchHandle h = handle(label);
        float[] point = {h.getX(), h.getY()};
        Matrix matrix = new Matrix();
        matrix.setRotate(text.getAngle(), text.getPivotX(), text.getPivotY());
        matrix.mapPoints(point);
        return point;
    }

    protected void tapHandle(String label) {
        float[] p = handlePoint(label);
        tap(p[0], p[1]);
    }

    /** Drags a handle of the selected text by (dx, dy). */
    protected void dragHandle(String label, int dx, int dy) {
        float[] p = handlePoint(label);
        drag(p[0], p[1], p[0] + dx, p[1] + dy);
    }
}
