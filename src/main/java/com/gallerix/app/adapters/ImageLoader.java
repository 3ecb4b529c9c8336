/*
 * Loads images for ImageViews from a local path, a hash-named file cache or over HTTP on a
 * five-thread pool, and keeps decoded bitmaps in memory keyed by URL. displayImage records which
 * URL each view wants in a weak, synchronized map, then either shows a cached bitmap at once or
 * queues a LoadRunnable and shows a placeholder. The worker decodes and caches the bitmap, then
 * posts a DisplayRunnable through the Handler, which checks again that the view still wants that
 * URL before setting it. Decoded images are cropped to a square of targetSize, a single field
 * shared by all requests.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.ImageView;

import com.blackbuck.textonphotoeditor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	BitmapCache memoryCache = new BitmapCache();
	FileCache fileCache;
	/**
	 * Weak keys let views that are gone drop out of the map; the synchronized wrapper matters
	 * because worker threads read it while the UI thread writes.
	 */
	private final Map<ImageView, String> pendingUrls = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	ExecutorService executor;
	Handler handler;
	int placeholder = R.drawable.bk_transparent_grey;
	/**
	 * Written by displayImage and setTargetSize and read by decodeFile on worker threads, so a
	 * later call changes the size used by loads already queued.
	 */
	int targetSize;

	public ImageLoader(Context context) {

		// The Handler binds to the looper of the constructing thread, and DisplayRunnable runs
		// there, so this constructor belongs on the UI thread.
		handler = new Handler();
		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(5);
	}
	
	/**
	 * No Handler is created here, so handler stays null.
	 */
	public ImageLoader(Context context, boolean threadsOnly) {

		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(5);
	}
	
	private Bitmap decodeFile(File file) {

		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(file);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			// Find the correct scale value. It should be the power of 2.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			if (targetSize > 0) {
				int width = o.outWidth;
				int height = o.outHeight;
				int scale = 1;
				// Halves both sides while each half stays at least targetSize. Example: 1000x800
				// with targetSize 200 goes to 500x400, then 250x200, then stops because 125 < 200,
				// so scale is 4.
				while (true) {
					if (width / 2 < targetSize || height / 2 < targetSize)
						break;
					width /= 2;
					height /= 2;
					scale *= 2;
				}
				opt.inSampleSize = scale;
			}

			// Decode with inSampleSize
			FileInputStream stream2 = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, opt);
			stream2.close();

			// Non-square results are center-cropped to a targetSize square by fitBitmap; square
			// ones are rescaled only when targetSize is set and differs from their width.
			if (bitmap.getWidth() != bitmap.getHeight()) {
				AppUtils.logDebug("xxxxx  Resized w" + bitmap.getWidth() + "xh"
						+ bitmap.getHeight());
				bitmap = fitBitmap(bitmap, targetSize, targetSize);
			} else if (targetSize > 0) {
				if (bitmap.getWidth() != targetSize) {
					bitmap = Bitmap.createScaledBitmap(bitmap, targetSize,
							targetSize, true);
				}
			}

			return bitmap;
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			memoryCache.clear();

			// Force Android to call the garbage collector
			System.gc();
		} catch (Throwable t) {
			t.printStackTrace();
			if (t instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
		}

		return null;
	}

	private class ImageRequest {
		public String url;
		public ImageView view;

		public ImageRequest(String url, ImageView imageview) {
			this.url = url;
			this.view = imageview;
		}
	}

	private void queueLoad(final String url, final ImageView imageView) {
		ImageRequest request = new ImageRequest(url, imageView);
		executor.submit(new LoadRunnable(request));
	}

	/**
	 * Takes height before width. Scales to cover the target and cuts the overflow equally from
	 * both sides. Example: 400x200 into 100x100 gives scale max(0.25, 0.5) = 0.5, a 200x100 image
	 * drawn from left -50, so 50 pixels are cut from each side.
	 */
	public Bitmap fitBitmap(Bitmap unscaledBitmap, int dstHeight, int dstWidth) {
		int srcWidth = unscaledBitmap.getWidth();
		int srcHeight = unscaledBitmap.getHeight();

		// scale to cover the target, keeping the aspect ratio, and center it
		float scale = Math.max((float) dstWidth / srcWidth,
				(float) dstHeight / srcHeight);
		float scaledWidth = srcWidth * scale;
		float scaledHeight = scale * srcHeight;
		float left = (dstWidth - scaledWidth) / 2.0f;
		float top = (dstHeight - scaledHeight) / 2.0f;
		RectF scaledRect = new RectF(left, top, scaledWidth + left,
				scaledHeight + top);

		Bitmap scaledBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
				unscaledBitmap.getConfig());
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, null, scaledRect, null);

		return scaledBitmap;
	}

	/**
	 * Tries url as a local file path first, then the cache file for url, then downloads into that
	 * cache file; returns null when all three fail.
	 */
	public Bitmap loadBitmap(String url) {

		Bitmap cached = decodeFile(new File(url));
		if (cached != null)
			return cached;

		// from SD cache
		File file = fileCache.fileFor(url);

		cached = decodeFile(file);
		if (cached != null)
			return cached;

		// from web
		try {

			URL remoteUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) remoteUrl.openConnection();
			// Ten-second connect and read timeouts bound how long a worker thread blocks on one
			// URL.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setInstanceFollowRedirects(true);

			// The download is written to the cache file and decoded from there, so later loads hit
			// the file cache. A download that fails part way leaves no cache file behind.
			try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(file)) {
				copyStream(is, os);
			} catch (IOException e) {
				file.delete();
				throw e;
			} finally {
				conn.disconnect();
			}

			// Decoding the downloaded file applies the same targetSize crop as the cached paths.
			return decodeFile(file);

		} catch (Exception ex) {
		} catch (OutOfMemoryError e) {
			memoryCache.clear();

			// Force Android to call the garbage collector
			System.gc();
		} catch (Throwable t) {
			t.printStackTrace();
			if (t instanceof OutOfMemoryError) {
				memoryCache.clear();
			}
		}

		return null;
	}

	public void setTargetSize(int size) {
		targetSize = size;
	}

	/**
	 * Copies in 1KB chunks. A read or write error ends the copy and is thrown to the caller.
	 */
	public void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	/**
	 * Touches the view directly, so it must run on the UI thread; the map entry is written first
	 * so any earlier load for this view is treated as stale.
	 */
	public void displayImage(String url, ImageView imageView, int size) {
		targetSize = size;
		pendingUrls.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			queueLoad(url, imageView);
			imageView.setImageResource(placeholder);
		}
	}

	// true when the view has since been bound to another url
	boolean isViewReused(ImageRequest request) {
		// A view with no entry also counts as reused, so its result is discarded.
		String pendingUrl = pendingUrls.get(request.view);
		return pendingUrl == null || !pendingUrl.equals(request.url);
	}

	// runs in background, loads the image
	class LoadRunnable implements Runnable {
		ImageRequest request;

		LoadRunnable(ImageRequest request) {
			this.request = request;
		}

		public void run() {
			try {

				// Checked before loading to skip work for views already rebound, and again after,
				// since the load can take a long time.
				if (!isViewReused(request)) {

					Bitmap bitmap = loadBitmap(request.url);

					AppUtils.logDebug("xxxxx  Final image size w"
							+ bitmap.getWidth() + "xh" + bitmap.getHeight());

					// Cached before the second check, so a later request for the same URL hits
					// memory even if this view has moved on.
					memoryCache.put(request.url, bitmap);
					if (!isViewReused(request)) {
						handler.post(new DisplayRunnable(bitmap, request));
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

		}
	}

	// runs in UI thread, displays the bitmap or a placeholder
	class DisplayRunnable implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public DisplayRunnable(Bitmap bitmap, ImageRequest request) {
			this.bitmap = bitmap;
			this.request = request;
		}

		public void run() {
			// This third check, on the UI thread, catches rebinds made while the post was queued.
			if (isViewReused(request))
				return;
			if (bitmap != null) {
				request.view.setImageBitmap(bitmap);
			} else {
				request.view.setImageResource(placeholder);
			}
		}
	}

}
