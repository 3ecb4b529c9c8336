package com.gallerix.app.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes resources downsampled to about the size they are shown at.
 */
public class BitmapDecoder {

	private BitmapDecoder() {
	}

	/**
	 * Reads the bounds first, then decodes with the power-of-two sample that keeps both sides
	 * above the request. Returns null when the resource cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = AlbumsAdapter.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
