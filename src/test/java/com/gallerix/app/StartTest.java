package com.gallerix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ToggleButton;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.Theme;
import com.gallerix.app.models.Word;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends TextTestBase {

    private int prompt() {
        return activity.findViewById(R.id.layAddText).getVisibility();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static boolean hasTexts(LayerManager doc) {
        return doc != null && doc.getTexts() != null && !doc.getTexts().isEmpty();
    }

    @Test
    public void startsOnFirstPresetThenKeepsTheDocumentUnlessAnotherVersionStoredIt() {
        start();
        assertEquals(View.VISIBLE, prompt());
        // The canvas shows the first preset's background, scaled to the canvas.
        String themeId = Theme.getPresets().get(0).getThemeId();
        int drawable = context().getResources().getIdentifier(themeId, "drawable", context().getPackageName());
        Bitmap expected = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context().getResources(), drawable),
                canvas().getWidth(), canvas().getHeight(), true);
        assertArrayEquals(pixels(expected), pixels(render()));

        // A text added comes back at the next start: drawn, and the prompt stays hidden.
        addText("Hello world");
        start();
        assertEquals("Hello world", storedText().getText());
        assertEquals(View.GONE, prompt());
        assertFalse(Arrays.equals(pixels(expected), pixels(render())));

        // A document stored under another app version is dropped.
        PrefsStore.saveDisplayName(context(), "0.0-old");
        start();
        assertFalse(hasTexts(storedDocument()));
        assertEquals(View.VISIBLE, prompt());
        assertArrayEquals(pixels(expected), pixels(render()));
    }

    @Test
    public void clearConfirmedEmptiesTheDocumentAndRestarts() {
        start();
        addText("Hello world");
        click(R.id.tglSettings);
        DialogFragment dialog = (DialogFragment) fragment("DIALOG_CLEAR");
        assertNotNull(dialog);
        click(dialog.getDialog().findViewById(R.id.positiveButton));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        start();
        assertFalse(hasTexts(storedDocument()));
        assertEquals(View.VISIBLE, prompt());
    }

    @Test
    public void backClosesTheOpenPanelElseFinishes() {
        start();
        click(R.id.tglEditText);
        assertNotNull(panel());
        activity.onBackPressed();
        idle();
        assertNull(panel());
        assertFalse(activity.isFinishing());
        assertFalse(((ToggleButton) activity.findViewById(R.id.tglEditText)).isChecked());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Every stored part of the document comes back, and the canvas draws it as before. */
    @Test
    public void documentRoundTripRestoresEveryPartAndTheDrawing() {
        start();
        addText("Hello world again");
        // Highlight the first word by tapping it, switch the alignment and turn the text.
        Word first = storedText().getWords().get(0);
        tap(first.getRight() + 5, first.getBottom() - 5);
        tapHandle("btnAlign");
        dragHandle("btnRotate", 0, 60);
        assertTrue(storedText().getWords().get(0).getHighlighted());
        assertNotEquals(0, storedText().getAngle());
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String stored = gson.toJson(storedDocument());
        Bitmap shown = render();

        start();
        assertEquals(stored, gson.toJson(storedDocument()));
        assertTrue(shown.sameAs(render()));
    }
}
