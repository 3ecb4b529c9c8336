package com.gallerix.app.models;

import com.google.gson.annotations.Expose;

import java.util.Locale;

/** A single word, which can optionally be highlighted */
public class Word {
    /** The text */
    @Expose private String text;
    /** The line number of this word; never changes */
    @Expose private int index;
    /** true if highlighted */
    @Expose private boolean highlighted;
    /** Position of this word on the screen */
    @Expose private int left;
    @Expose private int right;
    @Expose private int top;
    @Expose private int bottom;

    /**
     * Constructor
     *
     * @param value    Text of this word
     * @param line    Index of the line
     */
    public Word(String value, int line) {
        text = value;
        // index is the line number assigned in TextBlock.setText, not the word's position within
        // the line.
        index = line;
    }

    /**
     * Get the Line Number.
     * @return	the line number
     */
    public int getIndex() {
        return index;
    }

	/**
	 * set the leftmost screen edge
	 * @param l	the left edge
	 */
	public void setLeft(final int l) {
		left = l;
	}
	/**
	 * set highlighted state
	 * @param flag true or false to set
	 */
	public void setHighlighted(final boolean flag) {
		highlighted = flag;
	}
	/**
	 * Get the Text Position on the screen
	 * @return the leftmost edge
	 */
	public int getLeft() {
		return left;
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
	 * set the rightmost screen edge
	 * @param r	the right edge
	 */
	public void setRight(final int r) {
		right = r;
	}

	/**
	 * Get the rightmost screen edge
	 * @return the rightmost edge
	 */
	public int getRight() {
		return right;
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
	 * set the bottom screen edge
	 * @param b	the bottom edge
	 */
	public void setBottom(final int b) {
		bottom = b;
	}

	/**
	 * Get the bottom screen edge
	 * @return the bottom edge
	 */
	public int getBottom() {
		return bottom;
	}
	/**
	 * Set the top screen edge
	 * @param t	the top edge
	 */
	public void setTop(final int t) {
		top = t;
	}

	/**
	 * Get the top screen edge
	 * @return the top edge
	 */
	public int getTop() {
		return top;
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
