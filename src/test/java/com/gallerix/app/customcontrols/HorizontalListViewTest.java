package com.gallerix.app.customcontrols;

import android.view.MotionEvent;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.EditorTestBase;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.FontsAdapter;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.models.Theme;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sideways strips the panels use: which item a tap lands on, and long presses.
 */
public class HorizontalListViewTest extends EditorTestBase {

    @Test
    public void tapAfterScrollToPicksTheItemUnderTheFinger() {
        start();
        HorizontalListView themes = openPanel(R.id.tglThemes).findViewById(R.id.listThemes);
        List<Theme> presets = Theme.getPresets();
        int item = AppUtils.dpToPx(context(), 90);

        // Three and a half items scrolled off: item 3 shows its right half first.
        themes.scrollTo(3 * item + item / 2);
        idle();
        tap(themes, item / 4);
        assertEquals(presets.get(3).getName(), storedDocument().getCallback().getName());
        tap(themes, item * 3 / 4);
        assertEquals(presets.get(4).getName(), storedDocument().getCallback().getName());

        // Past the end the strip stops with the last item at its right edge.
        themes.scrollTo(100 * item);
        idle();
        tap(themes, themes.getWidth() - 5);
        assertEquals(presets.get(presets.size() - 1).getName(), storedDocument().getCallback().getName());
        int firstShown = (presets.size() * item - themes.getWidth()) / item;
        tap(themes, 5);
        assertEquals(presets.get(firstShown).getName(), storedDocument().getCallback().getName());
    }

    @Test
    public void longPressTheListenerHandlesGivesNoClick() {
        start();
        HorizontalListView fonts = openPanel(R.id.tglEditText).findViewById(R.id.listFonts);
        fonts.scrollTo(0);
        idle();
        String font = ((FontsAdapter) fonts.getAdapter()).getFont(0).getName();

        // The font list's long press toggles a favourite and reports it handled.
        longPress(fonts, 10);
        assertTrue(PrefsStore.loadFavoriteFonts(context()).contains(font));
        assertEquals(context().getString(R.string.font_added), ShadowToast.getTextOfLatestToast());

        // A tap does click: with no text to restyle, the app says so.
        tap(fonts, 10);
        assertEquals(context().getString(R.string.no_text), ShadowToast.getTextOfLatestToast());
    }

    /** A finger put down and lifted at once at x, half way down the strip. */
    private void tap(HorizontalListView list, int x) {
        touchList(list, MotionEvent.ACTION_DOWN, x);
        touchList(list, MotionEvent.ACTION_UP, x);
        idle();
    }
}
