/*
 * Binds album sections to rows that show a name, an item count, a type icon and a composite
 * thumbnail in an AlbumView. getView handles two placeholder entries by position and name: a
 * camera entry at 0 and a colour-mix entry at 1. Every other named album starts a background task
 * that gets up to three thumbnails through loadThumbnail, which checks the shared BitmapCache
 * before reading and downsampling from disk. Results come back on the UI thread through
 * showThumbnails, which drops them if the row was rebound meanwhile. An OutOfMemoryError in a task
 * empties the cache.
 */
package com.gallerix.app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.customcontrols.AlbumView;
import com.gallerix.app.models.Section;

import java.util.ArrayList;

public class AlbumsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<Section> albums = null;

	private final Context context;
	/**
	 * Shared by every row and every background task, keyed by file path, and emptied when a task
	 * hits an OutOfMemoryError.
	 */
	private final BitmapCache bitmapCache = new BitmapCache();
	private final int thumbSize;
	private boolean allowLocked;

	public static class AlbumViewHolder {
		public AlbumView albumView;
		public TextView nameText;
		public TextView countText;
		public ImageView icon;
	}

	public AlbumsAdapter(Activity context, ArrayList<Section> albums, String unLockVal) {
		this.context = context;
		this.albums = albums;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		allowLocked = true;

		// The large thumbnail edge is a third of the screen width in pixels; a 1080 px wide screen
		// gives 360, and the small tiles get half of that, 180.
		thumbSize = context.getResources().getDisplayMetrics().widthPixels / 3;
	}

	/**
	 * Options must already hold the image size from a bounds-only decode. Example: a 4000x3000
	 * image asked for at 360x360 has halves of 2000 and 1500; the factor goes 1, 2, 4, 8 and stops
	 * because 1500/16 is not above 360. So it decodes at about 500x375, still no smaller than the
	 * request.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Both halved sides must stay above the request, so the loop stops as soon as either
			// one would reach it or drop below.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
				inSampleSize *= 2;
		}

		return inSampleSize;
	}

	/**
	 * Returns a bitmap of exactly width by height, or null. The cache key is the path alone, so a
	 * later call for the same path at another size gets whatever bitmap was cached first.
	 */
	public Bitmap loadThumbnail(String path, int width, int height) {
		try {
			// first try to get the bitmap from in-memory cache
			Bitmap b = bitmapCache.get(path);
			if (b != null)
				return b;

			// if not present in cache, then read it from disk
			// First decode with inJustDecodeBounds=true to check
			// dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels, so
			// calculateInSampleSize can pick a factor before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, width, height);

			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			Bitmap tempBm = BitmapFactory.decodeFile(path, options);

			// Non-square images are cropped to fill the target; square ones only need scaling.
			if (tempBm.getWidth() != tempBm.getHeight()) {
				b = AppUtils.cropToFill(context, tempBm, width, height);
				bitmapCache.put(path, b);
			} else {
				b = Bitmap.createScaledBitmap(tempBm, width, height, true);
				bitmapCache.put(path, b);
			}

			return b;
		} catch (Exception ex) {
			AppUtils.logDebug("Error fetching image. " + AppUtils.describeException(ex));
			return null;
		}
	}

	/**
	 * Runs on the UI thread. Thumbnails come only to a row still bound to their album; a row
	 * recycled for another album meanwhile keeps what that album gets.
	 */
	private void showThumbnails(AlbumViewHolder holder, Section section, Bitmap[] thumbnails) {
		// Identity is checked against the Section that getView gave the AlbumView before starting
		// the task.
		if (thumbnails != null && holder.albumView.getAlbum() == section) {
			holder.albumView.setBitmaps(thumbnails[0], thumbnails[1], thumbnails[2]);
		}
		// This runs even when the result was dropped or is null, so the row redraws whatever it
		// already holds.
		holder.albumView.invalidate();
	}

	public Section getAlbum(int index) {
		return albums.get(index);
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbum(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The lint suppression covers executeOnExecutor, which is called only behind the SDK check
	 * below.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AlbumViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_albums, null);
			holder = new AlbumViewHolder();
			holder.albumView = (AlbumView) view.findViewById(R.id.imgAlbum);
			holder.nameText = (TextView) view.findViewById(R.id.txtAlbumName);
			holder.countText = (TextView) view.findViewById(R.id.txtNumber);
			holder.icon = (ImageView) view.findViewById(R.id.imgIcon);
			view.setTag(holder);
		} else
			holder = (AlbumViewHolder) view.getTag();

		final Section section = getAlbum(position);
		// This must come before any task starts, because showThumbnails compares against it to
		// detect a recycled row.
		holder.albumView.setAlbum(section);

		if (section.getName() != null) {
			// The camera entry is matched by position 0 and a case-insensitive name. Clearing the
			// bitmaps removes thumbnails a recycled row may still hold.
			if (position == 0 && section.getName().equalsIgnoreCase("CameraTakePictureDummyText")) {
				holder.nameText.setText(context.getString(R.string.take_picture));
				holder.albumView.setBitmaps(null, null, null);
				holder.albumView.setImage(R.drawable.ic_camera_big);
				holder.icon.setVisibility(View.GONE);
				holder.nameText.setGravity(Gravity.CENTER);
				holder.countText.setText("");
			} else if (position == 1 && section.getName().equalsIgnoreCase("ColorMixesGradients")) {
				holder.nameText.setText(context.getString(R.string.color_mix));
				holder.albumView.setBitmaps(null, null, null);
				holder.albumView.setImage(-1);
				holder.icon.setVisibility(View.GONE);
				holder.nameText.setGravity(Gravity.CENTER);
				holder.countText.setText("");

				// The colour-mix image is decoded from resources off the UI thread and scaled to
				// one full-size thumbnail.
				AsyncTask<Void, Void, Bitmap[]> bitmapTask = new AsyncTask<Void, Void, Bitmap[]>() {
					@Override
					protected Bitmap[] doInBackground(Void... params) {
						try {
							Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_mix);
							// The bitmap is set on the UI thread in onPostExecute.
							return new Bitmap[]{Bitmap.createScaledBitmap(b, thumbSize, thumbSize,
									true), null, null};
						} catch (Throwable e) {
							// After an OutOfMemoryError the cache is emptied and null is returned,
							// so showThumbnails only redraws the row.
							if (e instanceof OutOfMemoryError)
								bitmapCache.clear();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Bitmap[] result) {
						showThumbnails(holder, section, result);
					}
				};

				// From Honeycomb on, execute runs tasks one after another, so the thread pool is
				// used to load rows in parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					bitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					bitmapTask.execute();
			} else {
				holder.nameText.setText(section.getName());
				// A recycled camera or colour-mix row had its icon hidden and its name centred.
				holder.icon.setVisibility(View.VISIBLE);
				holder.nameText.setGravity(Gravity.START);
				// A grey placeholder is decoded right here on the UI thread and shows until the
				// task's result arrives.
				holder.albumView
					.setBitmaps(BitmapFactory.decodeResource(context.getResources(), R.drawable.bk_transparent_grey),
						null, null);

				AsyncTask<Void, Void, Bitmap[]> bitmapTask = new AsyncTask<Void, Void, Bitmap[]>() {
					@Override
					protected Bitmap[] doInBackground(Void... params) {
						try {
							// Locked sections show one image loaded through a separate ImageLoader
							// from the section's title at thumbSize. It still needs a non-null
							// page list.
							if (section.getLocked()) {
								if (section.getPages() != null) {
									ImageLoader imageLoader = new ImageLoader(context, true);
									imageLoader.setTargetSize(thumbSize);
									Bitmap b = imageLoader.loadBitmap(section.getTitle());
									return new Bitmap[]{b, null, null};
								}
							} else {
								if (section.getPages() != null) {
									// With three or more items, page 0 is full size and pages 1
									// and 2 are half size. The array puts page 2 before page 1, so
									// AlbumView receives pages 0, 2, 1. Zero items or a null page
									// list return null.
									if (section.getItemCount() >= 3) {
										Bitmap b0 = loadThumbnail(section.getPages().get(0), thumbSize, thumbSize);
										Bitmap b1 = loadThumbnail(section.getPages().get(1), thumbSize / 2,
											thumbSize / 2);
										Bitmap b2 = loadThumbnail(section.getPages().get(2), thumbSize / 2,
											thumbSize / 2);
										return new Bitmap[]{b0, b2, b1};
									} else if (section.getItemCount() == 2) {
										Bitmap b0 = loadThumbnail(section.getPages().get(0), thumbSize, thumbSize);
										Bitmap b1 = loadThumbnail(section.getPages().get(1), thumbSize / 2,
											thumbSize / 2);
										return new Bitmap[]{b0, b1, null};
									} else if (section.getItemCount() == 1) {
										Bitmap b0 = loadThumbnail(section.getPages().get(0), thumbSize, thumbSize);
										return new Bitmap[]{b0, null, null};
									}
								}
							}
						} catch (Throwable e) {
							if (e instanceof OutOfMemoryError)
								bitmapCache.clear();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Bitmap[] result) {
						showThumbnails(holder, section, result);
					}
				};

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					bitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					bitmapTask.execute();

				// Zero or a negative count shows a dash instead of a number.
				if (section.getItemCount() > 0)
					holder.countText.setText(String.valueOf(section.getItemCount()));
				else
					holder.countText.setText("-");

				holder.albumView.setTag(section.getName());

				// Locked sections get the web icon and the others the folder icon. The lock image
				// appears only when locked albums are not allowed and the section is enabled.
				if (section.getLocked()) {
					holder.icon.setBackgroundResource(R.drawable.ic_web_small);
					if (allowLocked == false && section.getEnabled() == true)
						holder.albumView.setImage(R.drawable.ic_locked);
					else
						holder.albumView.setImage(0);
				} else {
					holder.icon.setBackgroundResource(R.drawable.ic_folder_small);
					holder.albumView.setImage(0);
				}
			}
		}

		// The animation replays on each bind, including recycled rows.
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.grow_from_middle));

		return view;
	}

}
