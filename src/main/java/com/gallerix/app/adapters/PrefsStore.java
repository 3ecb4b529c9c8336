package com.gallerix.app.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallerix.app.models.LayerManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Reads and writes the settings kept in the SharedPreferences file Constants.prefsName: the
 * document, the app version it was saved under and the favourite fonts.
 */
public class PrefsStore {

	/**
	 * Only fields marked @Expose are written and read, so Paint, Matrix, Path and Bitmap fields
	 * are left out and come back null or as their initial values.
	 */
	private static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.prefsName, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the document as JSON under Constants.projectKey. A null document removes it.
	 */
	public static void saveDocument(Context context, LayerManager document) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (document == null) {
			editor.remove(Constants.projectKey);
		} else {
			editor.putString(Constants.projectKey, gson.toJson(document));
		}
		editor.apply();
	}

	/**
	 * Returns null when no document is stored. Bitmaps, paints
	 * and paths are rebuilt by ProjectView when the document is set on it and measured.
	 */
	public static LayerManager loadDocument(Context context) {
		String json = prefs(context).getString(Constants.projectKey, null);
		if (json == null) {
			return null;
		}
		return gson.fromJson(json, LayerManager.class);
	}

	/**
	 * The app version the stored document belongs to, or null before the first save.
	 */
	public static String getSavedAppVersion(Context context) {
		return prefs(context).getString(Constants.appVersionKey, null);
	}

	public static void saveAppVersion(Context context, String version) {
		prefs(context).edit().putString(Constants.appVersionKey, version).apply();
	}

	/**
	 * The favourite font names under Constants.favFontsKey, or null while none is stored.
	 */
	public static ArrayList<String> loadFavoriteFonts(Context context) {
		String json = prefs(context).getString(Constants.favFontsKey, null);
		if (json == null) {
			return null;
		}
		return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
	}

	public static void saveFavoriteFonts(Context context, ArrayList<String> fonts) {
		prefs(context).edit().putString(Constants.favFontsKey, gson.toJson(fonts)).apply();
	}
}
