/*
 * Robolectric tests of the text panel's colour, shadow and font strips, in normal and highlight
 * modes. Each pick is checked against a six-field snapshot of the stored text taken just before
 * it. Other tests cover the favourite font kept across a restart, the per-word colours on the
 * rendered canvas, and the toast shown when there is no text.
 */
package com.gallerix.app;

import android.graphics.Bitmap;
import android.view.View;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.customcontrols.HorizontalListView;
import com.gallerix.app.models.ColorSwatch;
import com.gallerix.app.models.FontInfo;
import com.gallerix.app.models.TextBlock;
import com.gallerix.app.models.Word;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TextStyleTest extends TextTestBase {

    private HorizontalListView list(int id) {
        return inPanel(id);
    }

    private void pick(int listId, int position) {
        clickItem(list(listId), position);
    }

    /** The position whose row shows the selected mark, or -1. */
    private int selected(int listId) {
        // Each row is built fresh with getView(i, null, list), so the mark shown comes from the
        // adapter's state, not from whichever children are attached.
        HorizontalListView list = list(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.imgSelected).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /** normal colour, highlight colour, normal shadow, highlight shadow, normal font, highlight font */
    private static List<Object> style(TextBlock text) {
        // The order is the field index used by pickChanges: even indices are normal mode, odd
        // indices highlight mode.
        return Arrays.asList(text.getTextColor(), text.getStrokeColor(), text.getShadowColor(),
                text.getOutlineShadowColor(), text.getFontName(), text.getAltFontName());
    }

    /** Picks an item and checks that exactly the named style field took its value, and the list shows it. */
    private void pickChanges(int listId, int position, int field) {
        List<Object> before = style(storedText());
        pick(listId, position);
        Object item = list(listId).getAdapter().getItem(position);
        // A colour list yields the swatch's colour and the font list yields the font's file name.
        // Any other item type fails the cast.
        Object value = item instanceof ColorSwatch ? (Object) ((ColorSwatch) item).getColor() : ((FontInfo) item).getFileName();
        // This guards against a pick that changes nothing, which would otherwise pass the equality
        // check below.
        assertNotEquals(before.get(field), value);
        // Replacing one entry of the snapshot and comparing all six shows that the other five
        // fields kept their values.
        List<Object> expected = new ArrayList<>(before);
        expected.set(field, value);
        assertEquals(expected, style(storedText()));
        assertEquals(position, selected(listId));
    }

    @Test
    public void eachPickChangesExactlyTheFieldItNames() {
        start();
        addText("Hello world");
        openPanel(R.id.tglEditText);
        pickChanges(R.id.listColors, 5, 0);
        pickChanges(R.id.listShadowColors, 4, 2);
        pickChanges(R.id.listFonts, 2, 4);

        // After this the same three lists must write fields 1, 3 and 5 instead of 0, 2 and 4.
        click(inPanel(R.id.radHighligthedText));
        pickChanges(R.id.listColors, 6, 1);
        pickChanges(R.id.listShadowColors, 3, 3);
        pickChanges(R.id.listFonts, 3, 5);

        // Each mode keeps its own picks on show.
        click(inPanel(R.id.radNormalText));
        assertEquals(5, selected(R.id.listColors));
        assertEquals(4, selected(R.id.listShadowColors));
        assertEquals(2, selected(R.id.listFonts));
    }

    @Test
    public void longPressedFontIsAFavouriteListedFirstAtTheNextStart() {
        start();
        openPanel(R.id.tglEditText);
        HorizontalListView fonts = list(R.id.listFonts);
        // Child 1 is the second row on screen, so its adapter position is the first visible
        // position plus one.
        View item = fonts.getChildAt(1);
        String name = ((FontInfo) fonts.getAdapter().getItem(fonts.getFirstVisiblePosition() + 1)).getName();
        // The font must not already be first, or moving it to position 0 after the restart would
        // go unseen.
        assertFalse(name.equals(((FontInfo) fonts.getAdapter().getItem(0)).getName()));
        longPress(fonts, item.getLeft() + item.getWidth() / 2f);
        assertEquals(context().getString(R.string.font_added), ShadowToast.getTextOfLatestToast());

        // Starting again shows that the favourite was stored, not just kept in the open list.
        start();
        openPanel(R.id.tglEditText);
        fonts = list(R.id.listFonts);
        assertEquals(name, ((FontInfo) fonts.getAdapter().getItem(0)).getName());
        assertEquals(View.VISIBLE, fonts.getAdapter().getView(0, null, fonts).findViewById(R.id.imgFav).getVisibility());
    }

    /** How many pixels inside the word's box the canvas shows in exactly this colour. */
    private int pixelsOf(Bitmap shown, Word word, int color) {
        int count = 0;
        // The box runs across the word's width and from 30 pixels above the baseline down to the
        // baseline, inclusive. Only exact colour matches count, so blended edge pixels are left
        // out.
        for (int x = word.getX(); x < word.getX() + word.getWidth(); x++) {
            for (int y = word.getBaselineY() - 30; y <= word.getBaselineY(); y++) {
                if (shown.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Plain words are drawn in the normal colour, a word tapped to highlight it in the highlight colour. */
    @Test
    public void plainAndHighlightedWordsShowTheirOwnColour() {
        start();
        addText("Hello world");
        // Word 1 is highlighted before any style is chosen, and word 0 stays plain.
        highlightWord(1);
        openPanel(R.id.tglEditText);
        pick(R.id.listColors, 5);
        click(inPanel(R.id.radHighligthedText));
        pick(R.id.listColors, 6);
        int normal = ((ColorSwatch) list(R.id.listColors).getAdapter().getItem(5)).getColor();
        int highlight = ((ColorSwatch) list(R.id.listColors).getAdapter().getItem(6)).getColor();

        Bitmap shown = render();
        Word plainWord = storedText().getWords().get(0), highlightedWord = storedText().getWords().get(1);
        // More than 20 matching pixels means the word was drawn in that colour. Zero pixels of the
        // other colour means the two modes did not mix within a word.
        assertTrue(pixelsOf(shown, plainWord, normal) > 20);
        assertEquals(0, pixelsOf(shown, plainWord, highlight));
        assertTrue(pixelsOf(shown, highlightedWord, highlight) > 20);
        assertEquals(0, pixelsOf(shown, highlightedWord, normal));
    }

    /** Styling with no text asks for a text and stores nothing. */
    @Test
    public void pickWithoutTextAsksForText() {
        start();
        openPanel(R.id.tglEditText);
        pick(R.id.listColors, 5);
        assertEquals(context().getString(R.string.no_text), ShadowToast.getTextOfLatestToast());
        // Either no document was stored at all, or the stored one has no text list.
        assertTrue(storedDocument() == null || storedDocument().getTexts() == null);
    }
}
