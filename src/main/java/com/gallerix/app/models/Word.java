package com.gallerix.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/** A single word, which can optionally be highlighted */
public class Word {
    /** The text */
    @Expose private String text;
    /** The line of the entered text this word is on; never changes */
    @Expose private int index;
    /** true if highlighted */
    @Expose private boolean highlighted;
    /** Layout of this word on the screen, stored under its earlier edge names */
    @Expose @SerializedName("left") private int lineNumber;
    @Expose @SerializedName("right") private int x;
    @Expose @SerializedName("top") private int width;
    @Expose @SerializedName("bottom") private int baselineY;

    /**
     * Constructor
     *
     * @param value    Text of this word
     * @param line    Index of the line
     */
    public Word(String value, int line) {
        text = value;
        // index is the text line assigned in TextBlock.setText, not the wrapped line the word is
        // laid out on.
        index = line;
    }

    /**
     * Get the line of the entered text.
     * @return	the text line
     */
    public int getIndex() {
        return index;
    }

	/**
	 * set the wrapped line this word is laid out on
	 * @param line	the line number
	 */
	public void setLineNumber(final int line) {
		lineNumber = line;
	}
	/**
	 * set highlighted state
	 * @param flag true or false to set
	 */
	public void setHighlighted(final boolean flag) {
		highlighted = flag;
	}
	/**
	 * Get the wrapped line this word is laid out on
	 * @return the line number
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * Get the word for rendering
	 *
	 * @param uppercase     set true to uppercase
	 * @return text
	 */
	public String getDisplayText(final boolean uppercase) {
		if (uppercase) {
			// Uses the device locale, so results vary by locale: in a Turkish locale "i" becomes
			// "İ".
			return text.toUpperCase(Locale.getDefault());
		}
		return text;
	}
	/**
	 * set the x position on the screen
	 * @param x	the x position
	 */
	public void setX(final int x) {
		this.x = x;
	}

	/**
	 * Get the x position on the screen
	 * @return the x position
	 */
	public int getX() {
		return x;
	}

	/**
	 * Get the word, with a trailing space, for rendering
	 *
	 * @param uppercase     set true to uppercase
	 * @return text
	 */
	public String getTextWithSpace(final boolean uppercase) {
		StringBuilder value;
		if (uppercase) {
			 value = new StringBuilder(text.toUpperCase(Locale.getDefault()));
		}
		else {
			 value = new StringBuilder();
			 value.append(text);
		}
		// The space is added after uppercasing, so a width measured on this string includes one
		// trailing space.
		value.append(" ");
		return value.toString();
	}
	/**
	 * set the baseline y on the screen
	 * @param y	the baseline y
	 */
	public void setBaselineY(final int y) {
		baselineY = y;
	}

	/**
	 * Get the baseline y on the screen
	 * @return the baseline y
	 */
	public int getBaselineY() {
		return baselineY;
	}
	/**
	 * Set the measured width, including the trailing space
	 * @param w	the width
	 */
	public void setWidth(final int w) {
		width = w;
	}

	/**
	 * Get the measured width, including the trailing space
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

    /**
     * Get the highlight state
     * @return true if highlighted
     */
    public boolean getHighlighted() {
        return highlighted;
    }

    /**
     * Set word highlight  On or OFF
     */
    public void toggleHighlighted() {
        // Flips the current state; two calls restore it.
        this.highlighted = !this.highlighted;
    }
}
