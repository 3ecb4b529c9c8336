package com.gallerix.app.adapters;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache keyed by string, safe to use from several threads. It holds at most an
 * eighth of the heap, counted in bytes, and drops the least recently used bitmaps beyond that.
 */
public class BitmapCache {

	private final LruCache<String, Bitmap> cache;

	public BitmapCache() {
		int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		cache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * The cached bitmap, or null when there is none.
	 */
	public Bitmap get(String key) {
		if (key == null)
			return null;
		return cache.get(key);
	}

	/**
	 * A null key or bitmap is ignored.
	 */
	public void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null)
			return;
		cache.put(key, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
