/*
 * Holds one sticker category's label, icon drawable id and an int order exactly as passed in; the
 * constructor sets them once and the getters only read them.
 */
package com.gallerix.app.models;

public class StickerCategory {
    private String name;
    private int iconResId;
    private int order;

    public StickerCategory(String name, int iconResId, int order) {
        this.name = name;
        this.iconResId = iconResId;
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getOrder() {
        return order;
    }
}
