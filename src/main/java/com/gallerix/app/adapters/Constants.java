/*
 * Holds app-wide settings as mutable public static fields: folder names, preference keys, scale
 * factors, size limits and file name patterns, read directly by other classes.
 */
package com.gallerix.app.adapters;

public class Constants {

	public static String cacheFolder = "Cache";

	/**
	 * FileCache joins this with cacheFolder to build the cache path on external storage.
	 */
	public static String appFolder = "Text On Photo";
	public static boolean enabledFlag = false;
	public static String appName = "Text On Photo";

	public static String appVersionKey = "appVersion";
	public static String configKey = "config";
	public static String favFontsKey = "favFonts";
	public static String firstTimeKey = "isFirstTime";
	public static String projectKey = "project";
	public static String showPasteDialogKey = "showPasteDialog";
	public static String backgroundFileName = "background";
	/**
	 * StyleListAdapter passes this as both the requested width and height when it decodes theme
	 * images.
	 */
	public static int maxImageSize = 612;
	/**
	 * A String.format pattern with one %s placeholder for the caller to fill.
	 */
	public static String outputFileFormat = "postmaker-%s.png";

	public static float largeScale = 5;
	public static float mediumScale = 2.5f;
	public static float smallScale = 1;

	public static int letterSpacingScale = 10;
	public static String resizedBackgroundKey = "background_resized";

	public static int outlineWidthStep = 5;

	public static String prefsName = "ShareStudioPreferences";

	public static int sampleLimit = 50;

}
