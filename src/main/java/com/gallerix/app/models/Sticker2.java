/*
 * Builds the app's fixed sticker catalogue as lists of Sticker2 items, each pairing a drawable
 * resource name with its R.drawable id, a bundled flag and a selection flag. getCategories returns
 * the category list, and stickersFor turns a position in that list into that category's stickers
 * by calling one builder per category; position 1 is handed to FrameAsset instead. Each builder
 * call creates a new ArrayList of new Sticker2 objects, so a selection made on one returned list's
 * items is not seen in the lists from later calls. The number passed to stickersFor must follow
 * getCategories order, so reordering one of them without the other pairs tabs with the wrong
 * stickers.
 */
package com.gallerix.app.models;

import com.blackbuck.textonphotoeditor.R;

import java.util.ArrayList;

/**
 * Only the selection flag can change after construction; setSelected is the one setter, and name,
 * resId and bundled are written once by the constructor.
 */
public class Sticker2 {

    /**
     * In every entry built here this is the same text as the R.drawable field passed beside it,
     * e.g. "sticker_love3" with R.drawable.sticker_love3; keep the two in step when adding or
     * renaming entries.
     */
    private final String name;
    /**
     * An id from the generated R.drawable class; Android generates these ids at build time, so the
     * name field is the value to keep if a choice has to outlive the build.
     */
    private int resId;

    private boolean enabled;
    /**
     * Starts false for every new instance; because the builders return fresh objects on each call,
     * this flag belongs to one returned list only.
     */
    private boolean selected;
    /**
     * Written only by the constructor; there is no setter, so it stays at its construction value.
     */
    private boolean bundled;

    /**
     * Stores the arguments as given without checks, so a null name or an id that is not a drawable
     * is accepted here; selected starts false.
     */
    public Sticker2(String name, int resId, boolean bundled) {
        this.name = name;
        this.resId = resId;
        this.bundled = bundled;
    }

    // Category index matches the position in getCategories(); other indexes yield null.
    public static ArrayList<Sticker2> stickersFor(int category) {
        // Case numbers follow the positions in getCategories: 1 Frames, 2 Shapes, 3 Animals, 4
        // Emoticons, 5 Weather, 6 Love, 7 Party, 8 Fashion; position 0 is Free draw, which has no
        // case and so returns null, and callers must null-check the result before using it.
        switch (category) {
            case 1:
                // Frames are the only category whose items are not built in this class; the result
                // of FrameAsset.defaultFrames is returned as is.
                return FrameAsset.defaultFrames();
            case 2:
                return getShapeStickers();
            case 3:
                return getAnimalStickers();
            case 4:
                return getEmoticonStickers();
            case 5:
                return getWeatherStickers();
            case 6:
                return getLoveStickers();
            case 7:
                return getPartyStickers();
            case 8:
                return getFashionStickers();
        }

        return null;
    }

    /**
     * Builds a new list of nine categories on each call; a category's position is the number
     * stickersFor expects, e.g. index 3 is Animals and stickersFor(3) calls getAnimalStickers().
     */
    public static ArrayList<StickerCategory> getCategories() {
        ArrayList<StickerCategory> categories = new ArrayList<>();
        // Free draw takes position 0 with third value 0, and stickersFor(0) returns null, so this
        // category has no sticker list behind it.
        categories.add(new StickerCategory("Free draw", R.drawable.ic_draw, 0));
        // Frames uses R.drawable.frame0 as its icon, not a sticker_ drawable, and its items come
        // from FrameAsset rather than a builder in this class.
        categories.add(new StickerCategory("Frames", R.drawable.frame0, 28));
        // 34 is the size of getShapeStickers(): 18 entries numbered 17 to 34, then 16 numbered 1
        // to 16.
        categories.add(new StickerCategory("Shapes", R.drawable.sticker_shape0, 34));
        // 35 is the size of getAnimalStickers(): 11 entries numbered 25 to 35, then 24 numbered 1
        // to 24.
        categories.add(new StickerCategory("Animals", R.drawable.sticker_animal0, 35));
        categories.add(new StickerCategory("Emoticons", R.drawable.sticker_emoticon0, 25));
        categories.add(new StickerCategory("Weather", R.drawable.sticker_weather0, 31));
        // 30 is the size of getLoveStickers(), whose entries run 1 to 30 in order.
        categories.add(new StickerCategory("Love", R.drawable.sticker_love0, 30));
        // 20 is the size of getPartyStickers(), whose entries run 1 to 20 in order.
        categories.add(new StickerCategory("Party", R.drawable.sticker_party0, 20));
        // 20 is the size of getFashionStickers(): 5 entries numbered 1 to 5, then 19 and 20, then
        // 13 numbered 6 to 18.
        categories.add(new StickerCategory("Fashion", R.drawable.sticker_fashion0, 20));
        return categories;
    }

    /**
     * Returns 35 new stickers; position i below 11 holds sticker_animal(25 + i) and position i
     * from 11 on holds sticker_animal(i - 10), e.g. position 0 is animal25, position 10 is
     * animal35 and position 11 is animal1.
     */
    public static ArrayList<Sticker2> getAnimalStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_animal25", R.drawable.sticker_animal25, true));
        stickers.add(new Sticker2("sticker_animal26", R.drawable.sticker_animal26, true));
        stickers.add(new Sticker2("sticker_animal27", R.drawable.sticker_animal27, true));
        stickers.add(new Sticker2("sticker_animal28", R.drawable.sticker_animal28, true));
        stickers.add(new Sticker2("sticker_animal29", R.drawable.sticker_animal29, true));
        stickers.add(new Sticker2("sticker_animal30", R.drawable.sticker_animal30, true));
        stickers.add(new Sticker2("sticker_animal31", R.drawable.sticker_animal31, true));
        stickers.add(new Sticker2("sticker_animal32", R.drawable.sticker_animal32, true));
        stickers.add(new Sticker2("sticker_animal33", R.drawable.sticker_animal33, true));
        stickers.add(new Sticker2("sticker_animal34", R.drawable.sticker_animal34, true));
        stickers.add(new Sticker2("sticker_animal35", R.drawable.sticker_animal35, true));
        // Numbering restarts at 1 here, at position 11, right after animal35; the list order is
        // exactly the order the caller receives.
        stickers.add(new Sticker2("sticker_animal1", R.drawable.sticker_animal1, true));
        stickers.add(new Sticker2("sticker_animal2", R.drawable.sticker_animal2, true));
        stickers.add(new Sticker2("sticker_animal3", R.drawable.sticker_animal3, true));
        stickers.add(new Sticker2("sticker_animal4", R.drawable.sticker_animal4, true));
        stickers.add(new Sticker2("sticker_animal5", R.drawable.sticker_animal5, true));
        stickers.add(new Sticker2("sticker_animal6", R.drawable.sticker_animal6, true));
        stickers.add(new Sticker2("sticker_animal7", R.drawable.sticker_animal7, true));
        stickers.add(new Sticker2("sticker_animal8", R.drawable.sticker_animal8, true));
        stickers.add(new Sticker2("sticker_animal9", R.drawable.sticker_animal9, true));
        stickers.add(new Sticker2("sticker_animal10", R.drawable.sticker_animal10, true));
        stickers.add(new Sticker2("sticker_animal11", R.drawable.sticker_animal11, true));
        stickers.add(new Sticker2("sticker_animal12", R.drawable.sticker_animal12, true));
        stickers.add(new Sticker2("sticker_animal13", R.drawable.sticker_animal13, true));
        stickers.add(new Sticker2("sticker_animal14", R.drawable.sticker_animal14, true));
        stickers.add(new Sticker2("sticker_animal15", R.drawable.sticker_animal15, true));
        stickers.add(new Sticker2("sticker_animal16", R.drawable.sticker_animal16, true));
        stickers.add(new Sticker2("sticker_animal17", R.drawable.sticker_animal17, true));
        stickers.add(new Sticker2("sticker_animal18", R.drawable.sticker_animal18, true));
        stickers.add(new Sticker2("sticker_animal19", R.drawable.sticker_animal19, true));
        stickers.add(new Sticker2("sticker_animal20", R.drawable.sticker_animal20, true));
        stickers.add(new Sticker2("sticker_animal21", R.drawable.sticker_animal21, true));
        stickers.add(new Sticker2("sticker_animal22", R.drawable.sticker_animal22, true));
        stickers.add(new Sticker2("sticker_animal23", R.drawable.sticker_animal23, true));
        stickers.add(new Sticker2("sticker_animal24", R.drawable.sticker_animal24, true));
        return stickers;
    }

    /**
     * Returns 31 new stickers in plain numeric order, so position i holds sticker_emoticon(i + 1),
     * e.g. position 0 is emoticon1 and position 30 is emoticon31.
     */
    public static ArrayList<Sticker2> getEmoticonStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_emoticon1", R.drawable.sticker_emoticon1, true));
        stickers.add(new Sticker2("sticker_emoticon2", R.drawable.sticker_emoticon2, true));
        stickers.add(new Sticker2("sticker_emoticon3", R.drawable.sticker_emoticon3, true));
        stickers.add(new Sticker2("sticker_emoticon4", R.drawable.sticker_emoticon4, true));
        stickers.add(new Sticker2("sticker_emoticon5", R.drawable.sticker_emoticon5, true));
        stickers.add(new Sticker2("sticker_emoticon6", R.drawable.sticker_emoticon6, true));
        stickers.add(new Sticker2("sticker_emoticon7", R.drawable.sticker_emoticon7, true));
        stickers.add(new Sticker2("sticker_emoticon8", R.drawable.sticker_emoticon8, true));
        stickers.add(new Sticker2("sticker_emoticon9", R.drawable.sticker_emoticon9, true));
        stickers.add(new Sticker2("sticker_emoticon10", R.drawable.sticker_emoticon10, true));
        stickers.add(new Sticker2("sticker_emoticon11", R.drawable.sticker_emoticon11, true));
        stickers.add(new Sticker2("sticker_emoticon12", R.drawable.sticker_emoticon12, true));
        stickers.add(new Sticker2("sticker_emoticon13", R.drawable.sticker_emoticon13, true));
        stickers.add(new Sticker2("sticker_emoticon14", R.drawable.sticker_emoticon14, true));
        stickers.add(new Sticker2("sticker_emoticon15", R.drawable.sticker_emoticon15, true));
        stickers.add(new Sticker2("sticker_emoticon16", R.drawable.sticker_emoticon16, true));
        stickers.add(new Sticker2("sticker_emoticon17", R.drawable.sticker_emoticon17, true));
        stickers.add(new Sticker2("sticker_emoticon18", R.drawable.sticker_emoticon18, true));
        stickers.add(new Sticker2("sticker_emoticon19", R.drawable.sticker_emoticon19, true));
        stickers.add(new Sticker2("sticker_emoticon20", R.drawable.sticker_emoticon20, true));
        stickers.add(new Sticker2("sticker_emoticon21", R.drawable.sticker_emoticon21, true));
        stickers.add(new Sticker2("sticker_emoticon22", R.drawable.sticker_emoticon22, true));
        stickers.add(new Sticker2("sticker_emoticon23", R.drawable.sticker_emoticon23, true));
        stickers.add(new Sticker2("sticker_emoticon24", R.drawable.sticker_emoticon24, true));
        stickers.add(new Sticker2("sticker_emoticon25", R.drawable.sticker_emoticon25, true));
        stickers.add(new Sticker2("sticker_emoticon26", R.drawable.sticker_emoticon26, true));
        stickers.add(new Sticker2("sticker_emoticon27", R.drawable.sticker_emoticon27, true));
        stickers.add(new Sticker2("sticker_emoticon28", R.drawable.sticker_emoticon28, true));
        stickers.add(new Sticker2("sticker_emoticon29", R.drawable.sticker_emoticon29, true));
        stickers.add(new Sticker2("sticker_emoticon30", R.drawable.sticker_emoticon30, true));
        stickers.add(new Sticker2("sticker_emoticon31", R.drawable.sticker_emoticon31, true));
        return stickers;
    }

    /**
     * Returns 24 new stickers in plain numeric order, so position i holds sticker_weather(i + 1),
     * e.g. position 23 is weather24.
     */
    public static ArrayList<Sticker2> getWeatherStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_weather1", R.drawable.sticker_weather1, true));
        stickers.add(new Sticker2("sticker_weather2", R.drawable.sticker_weather2, true));
        stickers.add(new Sticker2("sticker_weather3", R.drawable.sticker_weather3, true));
        stickers.add(new Sticker2("sticker_weather4", R.drawable.sticker_weather4, true));
        stickers.add(new Sticker2("sticker_weather5", R.drawable.sticker_weather5, true));
        stickers.add(new Sticker2("sticker_weather6", R.drawable.sticker_weather6, true));
        stickers.add(new Sticker2("sticker_weather7", R.drawable.sticker_weather7, true));
        stickers.add(new Sticker2("sticker_weather8", R.drawable.sticker_weather8, true));
        stickers.add(new Sticker2("sticker_weather9", R.drawable.sticker_weather9, true));
        stickers.add(new Sticker2("sticker_weather10", R.drawable.sticker_weather10, true));
        stickers.add(new Sticker2("sticker_weather11", R.drawable.sticker_weather11, true));
        stickers.add(new Sticker2("sticker_weather12", R.drawable.sticker_weather12, true));
        stickers.add(new Sticker2("sticker_weather13", R.drawable.sticker_weather13, true));
        stickers.add(new Sticker2("sticker_weather14", R.drawable.sticker_weather14, true));
        stickers.add(new Sticker2("sticker_weather15", R.drawable.sticker_weather15, true));
        stickers.add(new Sticker2("sticker_weather16", R.drawable.sticker_weather16, true));
        stickers.add(new Sticker2("sticker_weather17", R.drawable.sticker_weather17, true));
        stickers.add(new Sticker2("sticker_weather18", R.drawable.sticker_weather18, true));
        stickers.add(new Sticker2("sticker_weather19", R.drawable.sticker_weather19, true));
        stickers.add(new Sticker2("sticker_weather20", R.drawable.sticker_weather20, true));
        stickers.add(new Sticker2("sticker_weather21", R.drawable.sticker_weather21, true));
        stickers.add(new Sticker2("sticker_weather22", R.drawable.sticker_weather22, true));
        stickers.add(new Sticker2("sticker_weather23", R.drawable.sticker_weather23, true));
        stickers.add(new Sticker2("sticker_weather24", R.drawable.sticker_weather24, true));
        return stickers;
    }

    /**
     * Returns 34 new stickers; position i below 18 holds sticker_shape(17 + i) and position i from
     * 18 on holds sticker_shape(i - 17), e.g. position 17 is shape34 and position 18 is shape1.
     */
    public static ArrayList<Sticker2> getShapeStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_shape17", R.drawable.sticker_shape17, true));
        stickers.add(new Sticker2("sticker_shape18", R.drawable.sticker_shape18, true));
        stickers.add(new Sticker2("sticker_shape19", R.drawable.sticker_shape19, true));
        stickers.add(new Sticker2("sticker_shape20", R.drawable.sticker_shape20, true));
        stickers.add(new Sticker2("sticker_shape21", R.drawable.sticker_shape21, true));
        stickers.add(new Sticker2("sticker_shape22", R.drawable.sticker_shape22, true));
        stickers.add(new Sticker2("sticker_shape23", R.drawable.sticker_shape23, true));
        stickers.add(new Sticker2("sticker_shape24", R.drawable.sticker_shape24, true));
        stickers.add(new Sticker2("sticker_shape25", R.drawable.sticker_shape25, true));
        stickers.add(new Sticker2("sticker_shape26", R.drawable.sticker_shape26, true));
        stickers.add(new Sticker2("sticker_shape27", R.drawable.sticker_shape27, true));
        stickers.add(new Sticker2("sticker_shape28", R.drawable.sticker_shape28, true));
        stickers.add(new Sticker2("sticker_shape29", R.drawable.sticker_shape29, true));
        stickers.add(new Sticker2("sticker_shape30", R.drawable.sticker_shape30, true));
        stickers.add(new Sticker2("sticker_shape31", R.drawable.sticker_shape31, true));
        stickers.add(new Sticker2("sticker_shape32", R.drawable.sticker_shape32, true));
        stickers.add(new Sticker2("sticker_shape33", R.drawable.sticker_shape33, true));
        stickers.add(new Sticker2("sticker_shape34", R.drawable.sticker_shape34, true));
        // Numbering restarts at 1 here, at position 18, after the 18 entries numbered 17 to 34.
        stickers.add(new Sticker2("sticker_shape1", R.drawable.sticker_shape1, true));
        stickers.add(new Sticker2("sticker_shape2", R.drawable.sticker_shape2, true));
        stickers.add(new Sticker2("sticker_shape3", R.drawable.sticker_shape3, true));
        stickers.add(new Sticker2("sticker_shape4", R.drawable.sticker_shape4, true));
        stickers.add(new Sticker2("sticker_shape5", R.drawable.sticker_shape5, true));
        stickers.add(new Sticker2("sticker_shape6", R.drawable.sticker_shape6, true));
        stickers.add(new Sticker2("sticker_shape7", R.drawable.sticker_shape7, true));
        stickers.add(new Sticker2("sticker_shape8", R.drawable.sticker_shape8, true));
        stickers.add(new Sticker2("sticker_shape9", R.drawable.sticker_shape9, true));
        stickers.add(new Sticker2("sticker_shape10", R.drawable.sticker_shape10, true));
        stickers.add(new Sticker2("sticker_shape11", R.drawable.sticker_shape11, true));
        stickers.add(new Sticker2("sticker_shape12", R.drawable.sticker_shape12, true));
        stickers.add(new Sticker2("sticker_shape13", R.drawable.sticker_shape13, true));
        stickers.add(new Sticker2("sticker_shape14", R.drawable.sticker_shape14, true));
        stickers.add(new Sticker2("sticker_shape15", R.drawable.sticker_shape15, true));
        stickers.add(new Sticker2("sticker_shape16", R.drawable.sticker_shape16, true));
        return stickers;
    }

    /**
     * Returns 30 new stickers in plain numeric order, so position i holds sticker_love(i + 1),
     * e.g. position 29 is love30.
     */
    public static ArrayList<Sticker2> getLoveStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_love1", R.drawable.sticker_love1, true));
        stickers.add(new Sticker2("sticker_love2", R.drawable.sticker_love2, true));
        stickers.add(new Sticker2("sticker_love3", R.drawable.sticker_love3, true));
        stickers.add(new Sticker2("sticker_love4", R.drawable.sticker_love4, true));
        stickers.add(new Sticker2("sticker_love5", R.drawable.sticker_love5, true));
        stickers.add(new Sticker2("sticker_love6", R.drawable.sticker_love6, true));
        stickers.add(new Sticker2("sticker_love7", R.drawable.sticker_love7, true));
        stickers.add(new Sticker2("sticker_love8", R.drawable.sticker_love8, true));
        stickers.add(new Sticker2("sticker_love9", R.drawable.sticker_love9, true));
        stickers.add(new Sticker2("sticker_love10", R.drawable.sticker_love10, true));
        stickers.add(new Sticker2("sticker_love11", R.drawable.sticker_love11, true));
        stickers.add(new Sticker2("sticker_love12", R.drawable.sticker_love12, true));
        stickers.add(new Sticker2("sticker_love13", R.drawable.sticker_love13, true));
        stickers.add(new Sticker2("sticker_love14", R.drawable.sticker_love14, true));
        stickers.add(new Sticker2("sticker_love15", R.drawable.sticker_love15, true));
        stickers.add(new Sticker2("sticker_love16", R.drawable.sticker_love16, true));
        stickers.add(new Sticker2("sticker_love17", R.drawable.sticker_love17, true));
        stickers.add(new Sticker2("sticker_love18", R.drawable.sticker_love18, true));
        stickers.add(new Sticker2("sticker_love19", R.drawable.sticker_love19, true));
        stickers.add(new Sticker2("sticker_love20", R.drawable.sticker_love20, true));
        stickers.add(new Sticker2("sticker_love21", R.drawable.sticker_love21, true));
        stickers.add(new Sticker2("sticker_love22", R.drawable.sticker_love22, true));
        stickers.add(new Sticker2("sticker_love23", R.drawable.sticker_love23, true));
        stickers.add(new Sticker2("sticker_love24", R.drawable.sticker_love24, true));
        stickers.add(new Sticker2("sticker_love25", R.drawable.sticker_love25, true));
        stickers.add(new Sticker2("sticker_love26", R.drawable.sticker_love26, true));
        stickers.add(new Sticker2("sticker_love27", R.drawable.sticker_love27, true));
        stickers.add(new Sticker2("sticker_love28", R.drawable.sticker_love28, true));
        stickers.add(new Sticker2("sticker_love29", R.drawable.sticker_love29, true));
        stickers.add(new Sticker2("sticker_love30", R.drawable.sticker_love30, true));
        return stickers;
    }

    /**
     * Returns 20 new stickers in plain numeric order, so position i holds sticker_party(i + 1),
     * e.g. position 19 is party20.
     */
    public static ArrayList<Sticker2> getPartyStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_party1", R.drawable.sticker_party1, true));
        stickers.add(new Sticker2("sticker_party2", R.drawable.sticker_party2, true));
        stickers.add(new Sticker2("sticker_party3", R.drawable.sticker_party3, true));
        stickers.add(new Sticker2("sticker_party4", R.drawable.sticker_party4, true));
        stickers.add(new Sticker2("sticker_party5", R.drawable.sticker_party5, true));
        stickers.add(new Sticker2("sticker_party6", R.drawable.sticker_party6, true));
        stickers.add(new Sticker2("sticker_party7", R.drawable.sticker_party7, true));
        stickers.add(new Sticker2("sticker_party8", R.drawable.sticker_party8, true));
        stickers.add(new Sticker2("sticker_party9", R.drawable.sticker_party9, true));
        stickers.add(new Sticker2("sticker_party10", R.drawable.sticker_party10, true));
        stickers.add(new Sticker2("sticker_party11", R.drawable.sticker_party11, true));
        stickers.add(new Sticker2("sticker_party12", R.drawable.sticker_party12, true));
        stickers.add(new Sticker2("sticker_party13", R.drawable.sticker_party13, true));
        stickers.add(new Sticker2("sticker_party14", R.drawable.sticker_party14, true));
        stickers.add(new Sticker2("sticker_party15", R.drawable.sticker_party15, true));
        stickers.add(new Sticker2("sticker_party16", R.drawable.sticker_party16, true));
        stickers.add(new Sticker2("sticker_party17", R.drawable.sticker_party17, true));
        stickers.add(new Sticker2("sticker_party18", R.drawable.sticker_party18, true));
        stickers.add(new Sticker2("sticker_party19", R.drawable.sticker_party19, true));
        stickers.add(new Sticker2("sticker_party20", R.drawable.sticker_party20, true));
        return stickers;
    }

    /**
     * Returns 20 new stickers numbered 1 to 5, then 19 and 20, then 6 to 18, so position 5 is
     * fashion19, position 6 is fashion20, and position p from 7 to 19 holds sticker_fashion(p -
     * 1), e.g. position 7 is fashion6 and position 19 is fashion18.
     */
    public static ArrayList<Sticker2> getFashionStickers() {
        ArrayList<Sticker2> stickers = new ArrayList<>();
        stickers.add(new Sticker2("sticker_fashion1", R.drawable.sticker_fashion1, true));
        stickers.add(new Sticker2("sticker_fashion2", R.drawable.sticker_fashion2, true));
        stickers.add(new Sticker2("sticker_fashion3", R.drawable.sticker_fashion3, true));
        stickers.add(new Sticker2("sticker_fashion4", R.drawable.sticker_fashion4, true));
        stickers.add(new Sticker2("sticker_fashion5", R.drawable.sticker_fashion5, true));
        // Putting 19 and 20 after 5 moves each of 6 to 18 two places later than numeric order:
        // sticker_fashionN for N from 6 to 18 sits at position N + 1.
        stickers.add(new Sticker2("sticker_fashion19", R.drawable.sticker_fashion19, true));
        stickers.add(new Sticker2("sticker_fashion20", R.drawable.sticker_fashion20, true));
        stickers.add(new Sticker2("sticker_fashion6", R.drawable.sticker_fashion6, true));
        stickers.add(new Sticker2("sticker_fashion7", R.drawable.sticker_fashion7, true));
        stickers.add(new Sticker2("sticker_fashion8", R.drawable.sticker_fashion8, true));
        stickers.add(new Sticker2("sticker_fashion9", R.drawable.sticker_fashion9, true));
        stickers.add(new Sticker2("sticker_fashion10", R.drawable.sticker_fashion10, true));
        stickers.add(new Sticker2("sticker_fashion11", R.drawable.sticker_fashion11, true));
        stickers.add(new Sticker2("sticker_fashion12", R.drawable.sticker_fashion12, true));
        stickers.add(new Sticker2("sticker_fashion13", R.drawable.sticker_fashion13, true));
        stickers.add(new Sticker2("sticker_fashion14", R.drawable.sticker_fashion14, true));
        stickers.add(new Sticker2("sticker_fashion15", R.drawable.sticker_fashion15, true));
        stickers.add(new Sticker2("sticker_fashion16", R.drawable.sticker_fashion16, true));
        stickers.add(new Sticker2("sticker_fashion17", R.drawable.sticker_fashion17, true));
        stickers.add(new Sticker2("sticker_fashion18", R.drawable.sticker_fashion18, true));
        return stickers;
    }

    /**
     * Returns the id passed to the constructor, which no method in this class changes afterwards.
     */
    public int getResId() {
        return resId;
    }

    /**
     * Changes only this instance; it does not clear the flag on any other sticker, so keeping a
     * single selection across a list is left to the caller, and lists from other builder calls
     * keep their own flags.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True for every sticker built in this class, since each builder passes true; frames from
     * FrameAsset are not built here.
     */
    public boolean isBundled() {
        return bundled;
    }

    /**
     * False until setSelected(true) is called on this same instance; a sticker from a new builder
     * call starts false again.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the constructor's name unchanged, e.g. "sticker_party7" for the item whose resId is
     * R.drawable.sticker_party7.
     */
    public String getName() {
        return name;
    }

}
