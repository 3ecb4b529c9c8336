/*
 * Lists the emotion hashtags from TextItem.emotionHashtags, one name per row with a tick for
 * selected items. Selection is kept on the TextItem objects, and getSelectedNames walks them in
 * list order to join the selected texts.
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

import java.util.List;

public class FeelingAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<TextItem> hashes = null;

	private final Context context;

	public static class FeelingViewHolder {
		public TextView nameText;
		public ImageView selectedIcon;
	}

	public FeelingAdapter(Context context) {
		this.context = context;

		// The list is fetched once here; the adapter holds no other source.
		hashes = TextItem.emotionHashtags();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public TextItem getHash(int index) {
		return hashes.get(index);
	}

	/**
	 * Each selected text is followed by one space, so "#a" and "#b" give "#a #b " with a trailing
	 * space. With nothing selected the result is the empty string.
	 */
	public String getSelectedNames() {
		String selected = "";
		for (TextItem hash : hashes) {
			if (hash.isSelected())
				selected = selected + hash.getText() + " ";
		}
		return selected;
	}

	@Override
	public int getCount() {
		return hashes.size();
	}

	@Override
	public Object getItem(int position) {
		return getHash(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FeelingViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_hashes, null);
			holder = new FeelingViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.txtName);
			holder.selectedIcon = (ImageView) view.findViewById(R.id.imgSelected);
			view.setTag(holder);
		} else
			holder = (FeelingViewHolder) view.getTag();

		final TextItem item = hashes.get(position);
		holder.nameText.setText(item.getText());

		// Both branches are needed because a recycled row keeps the previous item's tick.
		if (item.isSelected())
			holder.selectedIcon.setVisibility(View.VISIBLE);
		else
			holder.selectedIcon.setVisibility(View.GONE);

		return view;
	}

}
