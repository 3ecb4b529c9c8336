package com.gallerix.app.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the document model that the screens rest on: the sticker selection and the themes
 * handed between screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /** A selection left past the end of a shorter sticker list selects nothing. */
    @Test
    public void stickerIndexPastAShorterListSelectsNothing() {
        LayerManager document = new LayerManager();
        document.setStickers(new ArrayList<>(Arrays.asList(new Sticker(1), new Sticker(2))));
        document.setStickerIndex(1);
        document.setStickers(new ArrayList<>(Arrays.asList(new Sticker(1))));

        assertNull(document.getSelectedSticker());
        assertFalse(document.hasStickerIndex());
    }

    /** A theme through a parcel keeps its colours, size level and active flag. */
    @Test
    public void themeKeepsEveryFieldThroughAParcel() {
        Theme love = Theme.getPresets().get(1);
        love.setActive(true);
        Parcel parcel = Parcel.obtain();
        love.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Theme copy = Theme.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(0xff000000, copy.getBackgroundColor());
        assertEquals(0xff000000, copy.getShadowColor());
        assertEquals(love.getSizeLevel(), copy.getSizeLevel());
        assertTrue(copy.getActive());
        assertEquals(love.getSize(), copy.getSize());
    }
}
