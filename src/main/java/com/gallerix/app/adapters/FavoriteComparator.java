/*
 * Orders FontInfo items so that enabled ones sort before disabled ones; two items with the same
 * enabled state compare equal, so a stable sort keeps their relative order.
 */
package com.gallerix.app.adapters;

import com.gallerix.app.models.FontInfo;

import java.util.Comparator;

public class FavoriteComparator implements Comparator {
	
	public int compareFavorites(FontInfo item1, FontInfo item2) {
		boolean favorite1 = item1.isEnabled();
		boolean favorite2 = item2.isEnabled();

		// favorites come first
		if (favorite1 && !favorite2) {
			return -1;
		} else if (!favorite1 && favorite2) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object item1, Object item2) {
		// Both arguments are cast, so anything other than a FontInfo throws ClassCastException.
		return compareFavorites((FontInfo) item1, (FontInfo) item2);
	}
}
