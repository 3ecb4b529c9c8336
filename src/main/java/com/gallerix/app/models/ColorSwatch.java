package com.gallerix.app.models;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * One entry of a colour picker row: the hex string, the parsed colour and a selection flag that
 * ColorsAdapter.selectColor keeps unique within its list.
 */
public class ColorSwatch {

    private String hex;
    private int color;
    private boolean selected;

    public ColorSwatch(String hex, int color, boolean selected) {
        this.hex = hex;
        this.color = color;
        this.selected = selected;
    }

    /**
     * Builds a new list of new, unselected swatches on every call, so each picker row keeps its
     * own selection. Index 0 is the "none" colour 0, then white and black, then each distinct fill
     * colour of Theme.getPresets(), so the colours a theme gives a text are found by
     * TextEditFragment.applySettings. ColorMixFragment preselects indexes 1 and 3, so the list
     * must keep at least four entries.
     */
    public static ArrayList<ColorSwatch> createPalette() {
        String[] hexes = {"#00000000", "#FFFFFF", "#000000",
                "#F7A5AA", "#285BAC", "#00FFFF", "#FFCC66", "#D69BA7", "#FCEE21", "#FBB03B",
                "#EF7416", "#F15A24", "#CAD53A", "#80CAA5", "#CCCCCC", "#FBB57F", "#FFFF00",
                "#00FF00", "#008DF1", "#E07F48", "#FF00FF", "#ED1E79", "#E0A871"};
        ArrayList<ColorSwatch> palette = new ArrayList<ColorSwatch>();
        for (String hex : hexes) {
            palette.add(new ColorSwatch(hex, Color.parseColor(hex), false));
        }
        return palette;
    }

    public int getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
