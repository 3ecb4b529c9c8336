/*
 * Keeps one Bitmap in a static field, so any code in the process can set it and read it back.
 */
package com.gallerix.app.adapters;

import android.app.Application;
import android.graphics.Bitmap;

public class BitmapApplication extends Application {

	private static Bitmap bitmap;

	public static Bitmap getBitmap() {
		return bitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		BitmapApplication.bitmap = bitmap;
	}
}
