package com.gallerix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ToggleButton;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.models.LayerManager;
import com.gallerix.app.models.Theme;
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
        PrefsStore.saveAppVersion(context(), "0.0-old");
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
        click(inFragment("DIALOG_CLEAR", R.id.positiveButton));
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

    /**
     * A document of two texts, a sticker, a frame, a drawing and a colour-mix background, each made
     * as a user makes it, comes back after a restart: stored alike and drawn alike.
     */
    @Test
    public void documentRoundTripRestoresEveryPartAndTheDrawing() {
        servePhotos();
        start();
        addText("Hello world again");
        // Highlight the first word, switch the alignment and turn the text.
        highlightWord(0);
        tapHandle("btnAlign");
        dragHandle("btnRotate", 0, 60);
        assertNotEquals(0, storedText().getAngle());
        addAnotherText("Second text");
        addSticker();
        moveSticker(250, 250); // from where it landed at random, away from the drawing's Ok
        pickFrame(1);
        drawTwoStrokes();
        // Ok sets the drawing down and clears every selection.
        tapDrawingButton(true);
        pickColourMix(5, 2, 6);
        LayerManager doc = storedDocument();
        assertEquals(2, doc.getTexts().size());
        assertTrue(doc.getTexts().get(0).getWords().get(0).getHighlighted());
        assertEquals(1, doc.getStickers().size());
        assertEquals(R.drawable.frame1, doc.getFrame().getFrameResId());
        assertFalse(doc.getDrawing().isActive());
        assertEquals(3, doc.getBackground().getSelection().getColors().size());
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String stored = gson.toJson(doc);
        Bitmap shown = render();

        start();
        assertEquals(stored, gson.toJson(storedDocument()));
        // The restarted app shows the sticker selected: a tap opens the drawing, whose Ok clears that.
        tap(300, 300);
        tapDrawingButton(true);
        assertTrue(shown.sameAs(render()));
    }
}
