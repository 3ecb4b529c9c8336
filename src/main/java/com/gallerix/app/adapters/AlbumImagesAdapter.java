/*
 * Supplies square image cells for a grid of one album's pages. The row count and getImagePath read
 * the album's page list, so positions index that list. getView inflates a cell once and keeps its
 * ImageView in a holder stored as the view tag. On every bind it sizes the cell to imageSize on
 * each side, passes the page from getPageText to a per-adapter ImageLoader at that size, and
 * replays a grow animation.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.Section;

public class AlbumImagesAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private final ImageLoader imageLoader;
	private Section album = null;
	private final Context context;

	private final int imageSize;

	public static class AlbumImagesViewHolder {
		public ImageView image;
	}

	public AlbumImagesAdapter(Context context, Section album, int imageSize) {
		this.album = album;
		this.context = context;
		this.imageSize = imageSize;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	public Section getAlbum() {
		return album;
	}

	public String getImagePath(int index) {
		return album.getPages().get(index);
	}

	@Override
	public int getCount() {
		return album.getPages().size();
	}

	@Override
	public Object getItem(int position) {
		return getImagePath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AlbumImagesViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root drops the layout's own root size, which is why the size
			// is set on the view below.
			view = inflater.inflate(R.layout.list_item_album_images, null);
			holder = new AlbumImagesViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.imgImage);
			view.setTag(holder);
		} else
			holder = (AlbumImagesViewHolder) view.getTag();

		// This runs on every bind, not only after inflation, so recycled cells stay imageSize
		// square too.
		view.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
		imageLoader.displayImage(album.getPageText(position), holder.image, imageSize);
		// The animation restarts on each bind, including when scrolling brings a recycled cell
		// back.
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.grow_from_middle));

		return view;
	}
}
