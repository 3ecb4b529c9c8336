package com.gallerix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.TextBlock;
import com.gallerix.app.models.TouchHandle;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Steps shared by the text tests: the add-text dialog, the stored text and its handles. The app's
 * classes are instrumented so that their System.currentTimeMillis() follows the test clock: the
 * canvas tells a tap on the rotate handle from a drag by the time between press and release.
 */
@Config(instrumentedPackages = "com.gallerix.app")
public abstract class TextTestBase extends EditorTestBase {

    /** The open add-text dialog's view with the given id. */
    protected <T extends View> T inDialog(int id) {
        DialogFragment dialog = (DialogFragment) fragment("FRAGMENT_ADD_TEXT");
        return dialog.getDialog().findViewById(id);
    }

    /** Types into the open add-text dialog and presses its OK. */
    protected void typeAndOk(String text) {
        ((EditText) inDialog(R.id.edtText)).setText(text);
        click(inDialog(R.id.btnOk));
    }

    /** Adds a text through the add-text prompt's button and the dialog. */
    protected void addText(String text) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layAddText).getVisibility());
        click(R.id.btnAddText);
        typeAndOk(text);
    }

    /** The selected text as stored. */
    protected TextBlock storedText() {
        return storedDocument().getTexts().get(storedDocument().getTextIndex());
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

    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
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

    /** What the canvas shows. */
    protected Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(canvas().getWidth(), canvas().getHeight(), Bitmap.Config.ARGB_8888);
        canvas().draw(new Canvas(bitmap));
        return bitmap;
    }
}
