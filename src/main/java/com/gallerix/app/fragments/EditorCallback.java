package com.gallerix.app.fragments;

/**
 * Font events, each identified by the font's name.
 */
public interface EditorCallback {
	void onFontSelected(String fontName);
	void onFontRemoved(String fontName);
	void onFontAdded(String fontName);
}
