package com.gallerix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Static helpers shared by the activities, views and adapters.
 */
public class AppUtils {

	private static final String TAG = "TextOnPhoto";

	/**
	 * Fitting keeps no state, so one loader serves every call. It is created on first use.
	 */
	private static ImageLoader fitter;

	private AppUtils() {
	}

	/**
	 * The versionName from the package info, or "" when it cannot be read, so callers can compare
	 * it without a null check.
	 */
	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version != null ? version : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void logDebug(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * A short toast centred on the screen. The caller shows it.
	 */
	public static Toast makeCenteredToast(Context context, CharSequence text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	/**
	 * Opens the store page of a package in the store app.
	 */
	public static void openInPlayStore(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	/**
	 * Frees the drawing cache the export turned on, once the file is written. The bitmaps the view
	 * draws its background from are kept, so the canvas still shows it. The save task calls this
	 * from a worker thread, so the work is posted to the main thread.
	 */
	public static void releaseDrawingCache(final View view) {
		if (view == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				view.destroyDrawingCache();
				view.setDrawingCacheEnabled(false);
			}
		});
	}

	/**
	 * The exception's class and message, for logs and toasts.
	 */
	public static String describeException(Throwable e) {
		return String.valueOf(e);
	}

	/**
	 * Converts density-independent pixels to whole pixels, rounded. For example, 40dp at density
	 * 2.0 gives 80.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/**
	 * The id of the drawable with this name, or 0 when there is none.
	 */
	public static int getDrawableId(Context context, String name) {
		if (name == null)
			return 0;
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Scales the bitmap to cover width x height, centred, with the overflow cut off.
	 */
	public static Bitmap cropToFill(Context context, Bitmap bitmap, int width, int height) {
		synchronized (AppUtils.class) {
			if (fitter == null)
				fitter = new ImageLoader(context.getApplicationContext(), true);
		}
		// fitBitmap takes the height before the width.
		return fitter.fitBitmap(bitmap, height, width);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}
}
