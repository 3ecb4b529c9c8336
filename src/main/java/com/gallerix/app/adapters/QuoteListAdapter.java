/*
 * Binds TextItem quotes to rows showing the item's text, a background resource and a selection
 * mark, reusing rows through a view holder. selectItem keeps at most one item selected and
 * refreshes the list so the marks update.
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
import com.gallerix.app.models.TextItem;

import java.util.ArrayList;

public class QuoteListAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	private ArrayList<TextItem> items = null;

	public QuoteListAdapter(Context context, ArrayList<TextItem> items) {

		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public TextItem itemAt(int id) {
		return items.get(id);
	}

	/**
	 * Passing -1 clears every selection; any other id selects only that index, and an id outside
	 * the list also leaves nothing selected.
	 */
	public void selectItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			if (id != -1) {
				if (i == id) {
					items.get(i).setSelected(true);
				} else {
					items.get(i).setSelected(false);
				}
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

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final QuoteViewHolder holder;

		if (convertView == null) {

			view = inflater.inflate(R.layout.list_item_quotes, null);
			holder = new QuoteViewHolder();

			holder.image = (ImageView) view.findViewById(R.id.imgImage);
			holder.typeText = (TextView) view.findViewById(R.id.txtType);

			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.imgSelected);

			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookups.
			view.setTag(holder);

		} else
			holder = (QuoteViewHolder) view.getTag();

		// Text, background and selection mark are all set on every bind, so a recycled row shows
		// nothing of its previous item.
		TextItem item = itemAt(position);
		holder.typeText.setText(item.getText());
		holder.image.setBackgroundResource(item.getResource());

		// if quote is selected show highlighted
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
	public static class QuoteViewHolder {
		public ImageView image;
		public TextView typeText;
		public ImageView selectedIcon;
	}
}
