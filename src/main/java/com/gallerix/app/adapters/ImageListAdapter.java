/*
 * Binds a list of Sticker2 items to grid or list rows, reusing row views through a holder and
 * loading each row's thumbnail off the UI thread. Thumbnails are decoded from the sticker's
 * resource id at about 90dp square and kept in a per-adapter BitmapCache keyed by that id. The
 * row's image view is tagged with the item it shows, so a load that finishes after the row was
 * rebound is dropped. selectItem marks one item selected and refreshes the list.
 */
package com.gallerix.app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.Sticker2;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	private ArrayList<Sticker2> items = null;
	private final BitmapCache bitmapCache = new BitmapCache();
	/**
	 * Thumbnail edge in pixels, 90dp converted for the device, used as both the decode width and
	 * height.
	 */
	private final int thumbSize;

	public ImageListAdapter(Context context, ArrayList<Sticker2> items) {

		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.thumbSize = AppUtils.dpToPx(context, 90);
	}

	public Sticker2 itemAt(int id) {
		return items.get(id);
	}
	
	public ArrayList<Sticker2> getItems() {
		return items;
	}

	/**
	 * Selects only the item at id and clears all others; an id outside 0..size-1 clears every
	 * item.
	 */
	public void selectItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			if (i == id) {
				items.get(i).setSelected(true);
			} else {
				items.get(i).setSelected(false);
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
		final ImageViewHolder holder;

		if (convertView == null) {

			view = inflater.inflate(R.layout.list_item_images, null);
			holder = new ImageViewHolder();

			holder.lockedIcon = (ImageView) view.findViewById(R.id.imgLocked);
			holder.image = (ImageView) view.findViewById(R.id.imgImage);
			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.imgSelected);
			holder.emptyText = (TextView) view.findViewById(R.id.txtNone);

			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			view.setTag(holder);

		} else
			holder = (ImageViewHolder) view.getTag();

		final Sticker2 item = items.get(position);

		// A new task is built on every bind, each capturing this call's holder and item.
		AsyncTask<Void, Void, Bitmap> t = new AsyncTask<Void, Void, Bitmap>() {

			protected Bitmap loadThumbnail(Void... params) {
				try {

					String cacheKey = String.valueOf(item.getResId());

					// Load bitmap from cache if available else decode it from resources
					Bitmap bitmap = bitmapCache.get(cacheKey);
					if (bitmap != null) {
						return bitmap;
					}

					bitmap = BitmapDecoder.decodeSampledBitmap(
							context.getResources(), item.getResId(), thumbSize,
							thumbSize);

					if (bitmap == null) {
						return null;
					}

					bitmapCache.put(cacheKey, bitmap);
					return bitmap;
				} catch (Throwable t) {
					// An out-of-memory error empties the cache to free bitmaps; any failure ends
					// with a null result, which showThumbnail ignores.
					if (t instanceof OutOfMemoryError) {
						bitmapCache.clear();
					}
				}

				return null;
			}

			protected void showThumbnail(Bitmap bitmap) {
				// A row rebound to another sticker meanwhile keeps that sticker's thumbnail.
				if (bitmap != null && holder.image.getTag() == item) {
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

		// Tagging before the task starts lets showThumbnail tell whether the row still shows this
		// item.
		holder.image.setTag(item);
		// Clears a recycled row's previous picture until the new thumbnail arrives.
		holder.image.setImageBitmap(null);
		// no image: show the "None" text
		if (item.getResId() == 0) {
			holder.emptyText.setVisibility(View.VISIBLE);
		} else {
			holder.emptyText.setVisibility(View.GONE);

			// On Honeycomb and later the thread pool executor is requested explicitly; older
			// versions use plain execute().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				t.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				t.execute();
		}

		// Both icons are set on every bind because rows are recycled; the locked icon follows the
		// item's enabled flag.
		if (items.get(position).isEnabled())
			holder.lockedIcon.setVisibility(View.VISIBLE);
		else
			holder.lockedIcon.setVisibility(View.GONE);

		if (item.isSelected()) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else
			holder.selectedIcon.setVisibility(View.GONE);

		return view;
	}

	/**
	 * 
	 * Images view holder
	 * 
	 */
	public static class ImageViewHolder {
		public ImageView image;
		public ImageView lockedIcon;
		public ImageView selectedIcon;
		public TextView emptyText;
	}
}
