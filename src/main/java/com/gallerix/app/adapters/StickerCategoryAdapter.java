/*
 * Binds StickerCategory items to album rows with a name, an icon set as the view background and a
 * number taken from the category's order value, reusing rows through a view holder.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.StickerCategory;

import java.util.ArrayList;

public class StickerCategoryAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	private ArrayList<StickerCategory> items = null;
	private boolean enabled;
	
	public StickerCategoryAdapter(Context context,
			ArrayList<StickerCategory> items, String imagePath) {

		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.enabled = true;
	}

	
	public StickerCategory itemAt(int id) {
		return items.get(id);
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

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final CategoryViewHolder holder;

		if (convertView == null) {

			view = inflater.inflate(R.layout.list_item_sticker_album, null);
			holder = new CategoryViewHolder();

			holder.image = (ImageView) view.findViewById(R.id.imgImage);
			holder.nameText = (TextView) view.findViewById(R.id.txtAlbumName);
			holder.countText = (TextView) view.findViewById(R.id.txtNumber);

			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			view.setTag(holder);

		} else
			holder = (CategoryViewHolder) view.getTag();

		StickerCategory item = itemAt(position);
		
		holder.nameText.setText(item.getName());
		holder.image.setBackgroundResource(item.getIconResId());
		// An order of zero or below shows an empty label; the text is set in both cases so a
		// recycled row never keeps the previous category's number.
		if (item.getOrder() > 0)
			holder.countText.setText(String.valueOf(item.getOrder()));
		else
			holder.countText.setText("");

		return view;
	}

	/**
	 * 
	 * Category row view holder
	 * 
	 */
	public static class CategoryViewHolder {
		public ImageView image;
		public TextView nameText;
		public TextView countText;
	}
}
