/*
 * Binds Theme items to rows that preview each theme: a background image decoded off the UI thread,
 * and the theme's name split into two halves drawn with the theme's regular and bold fonts, size
 * and colors. Decoded images are kept in a per-adapter BitmapCache keyed by drawable id, and the
 * row's image view is tagged with its theme so a result arriving after the row was rebound is
 * dropped. selectItem marks one theme active, which shows the selected icon.
 */
package com.gallerix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.Theme;

import java.util.List;

public class StyleListAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	private List<Theme> items = null;
	private final BitmapCache bitmapCache = new BitmapCache();
	private boolean showLocked;
	private final int thumbSize;

	public StyleListAdapter(Context context, List<Theme> items, String imagePath) {

		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.thumbSize = AppUtils.dpToPx(context, 70);
		this.showLocked = true;
	}

	public Theme itemAt(int id) {
		return items.get(id);
	}

	/**
	 * Makes the theme at id the only active one; an id outside the list deactivates every theme.
	 */
	public void selectItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			if (i == id) {
				items.get(i).setActive(true);
			} else {
				items.get(i).setActive(false);
			}
		}

		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return itemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final StyleViewHolder holder;

		if (convertView == null) {

			view = inflater.inflate(R.layout.list_item_themes, null);
			holder = new StyleViewHolder();

			holder.titleFirst = (TextView) view.findViewById(R.id.txtTitlePart1);
			holder.titleSecond = (TextView) view.findViewById(R.id.txtTitlePart2);

			holder.lockedIcon = (ImageView) view.findViewById(R.id.imgLocked);
			holder.image = (ImageView) view.findViewById(R.id.imgImage);
			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.imgSelected);
			view.setTag(holder);

		} else
			holder = (StyleViewHolder) view.getTag();

		final Theme theme = items.get(position);
		// The tag is set before the task starts, so showThumbnail can compare it with the theme
		// this call captured.
		holder.image.setTag(theme);

		AsyncTask<Void, Void, Bitmap> t = new AsyncTask<Void, Void, Bitmap>() {

			protected Bitmap loadThumbnail(Void... params) {
				try {

					// The theme id is resolved to a drawable resource id, which serves as both the
					// decode source and the cache key.
					int drawableId = AppUtils.getDrawableId(context,
							theme.getThemeId());

					String cacheKey = String.valueOf(drawableId);

					// Load bitmap from cache if available else decode it from resources
					Bitmap bitmap = bitmapCache.get(cacheKey);
					if (bitmap != null) {
						return bitmap;
					}

					if (theme != null)
						bitmap = BitmapDecoder
								.decodeSampledBitmap(context.getResources(),
										drawableId, Constants.maxImageSize,
										Constants.maxImageSize);

					if (bitmap == null) {
						return null;
					}

					bitmapCache.put(cacheKey, bitmap);
					return bitmap;
				} catch (Throwable t) {
					// An out-of-memory error empties the cache; any failure ends with a null
					// result, which showThumbnail ignores.
					if (t instanceof OutOfMemoryError) {
						bitmapCache.clear();
					}
				}

				return null;
			}

			protected void showThumbnail(Bitmap bitmap) {
				// A row rebound to another theme meanwhile keeps that theme's image.
				if (bitmap != null && holder.image.getTag() == theme) {
					holder.image.setImageBitmap(bitmap);
				}
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				return loadThumbnail(params);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				showThumbnail(bitmap);
			}
		};

		// On Honeycomb and later the thread pool executor is requested explicitly; older versions
		// use plain execute().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			t.execute();

		
		// set text
		if (theme.getName() != null) {
			try {
				
				// Even lengths split evenly and odd lengths give the extra character to the first
				// half. Example: "Classic" has 7 characters, so startIndex is 7/2 + 1 = 4, giving
				// "Clas" and "sic"; an empty name gives two empty halves.
				int startIndex = 0;
				if (theme.getName().length() % 2 == 0)
					startIndex = theme.getName().length() / 2; 
				else
					startIndex = (theme.getName().length() / 2) + 1; 
				
				holder.titleFirst.setText(theme.getName().substring(0,
						startIndex));
				holder.titleSecond.setText(theme.getName().substring(startIndex,
						theme.getName().length()));
			} catch (Exception ex) {
				AppUtils.logDebug("Failed to get Style values");
			}
		}

		// set fonts
		if (theme.getFontFile() != null) {
			try {
				// Font files are looked up under the assets fonts folder; when loading fails it is
				// logged and the view keeps its previous typeface, while size and color are still
				// applied.
				holder.titleFirst.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "fonts/" + theme.getFontFile()));
			} catch (Exception ex) {
				AppUtils.logDebug("AdapterStyleList "+AppUtils.describeException(ex));
			}
			holder.titleFirst.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.getWeight());

			// parseColor is outside the try, so a malformed color string throws
			// IllegalArgumentException out of getView.
			holder.titleFirst.setTextColor(Color.parseColor(theme.getTextColorHex()));
		}
		
		if (theme.getBoldFontFile() != null) {
			try {
				holder.titleSecond.setTypeface(Typeface.createFromAsset(context
						.getAssets(), "fonts/" + theme.getBoldFontFile()));
			} catch (Exception ex) {
				AppUtils.logDebug("AdapterStyleList "+AppUtils.describeException(ex));
			}
			holder.titleSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.getWeight());

			// The second half takes the fill color, while the first takes the text color.
			holder.titleSecond.setTextColor(Color.parseColor(theme.getFillColorHex()));
		}

		if (theme.getActive()) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else
			holder.selectedIcon.setVisibility(View.GONE);

		// The locked icon shows only when showLocked is false and the theme is outlined.
		if (!showLocked && theme.getOutlined())
			holder.lockedIcon.setVisibility(View.VISIBLE);
		else
			holder.lockedIcon.setVisibility(View.GONE);

		return view;
	}

	public static class StyleViewHolder {
		public ImageView image;
		public ImageView lockedIcon;
		public ImageView selectedIcon;
		public TextView titleFirst;
		public TextView titleSecond;
	}
}
