/*
 * Picks a cache directory, on external storage when it is mounted and in the app's internal cache
 * otherwise, creates it if needed, and maps each URL to a file in it named by the URL's hash code.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					Constants.appFolder + File.separator + Constants.cacheFolder);
		else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File fileFor(String url) {
		// Different URLs with the same hashCode map to the same file.
		String filename = String.valueOf(url.hashCode());

		return new File(cacheDir, filename);
	}

}
