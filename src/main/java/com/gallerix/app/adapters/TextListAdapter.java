/*
 * Binds TextItem entries to single-text rows, reusing rows through a holder that keeps the row's
 * TextView.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.TextItem;

import java.util.List;

public class TextListAdapter extends BaseAdapter{
	
	private final Context context;
	private LayoutInflater inflater;
	private List<TextItem> items = null;

	public TextListAdapter(Context context, List<TextItem> items) {

		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public TextItem itemAt(int id) {
		return items.get(id);
	}
	
	public int getCount() {
		// A null list reports zero rows, so the view lists nothing and never asks for an item.
		return (items != null) ? items.size() : 0;
	}

	public Object getItem(int position) {
		return itemAt(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final TextViewHolder holder;

		if (convertView == null) {

			view = inflater.inflate(R.layout.list_item_text, null);
			holder = new TextViewHolder();

			holder.textView = (TextView) view.findViewById(R.id.txtText);
			// The holder is stored on the row so a recycled convertView skips the findViewById
			// lookup.
			view.setTag(holder);

		} else
			holder = (TextViewHolder) view.getTag();

		// get the current item
		TextItem item = items.get(position);

		holder.textView.setText(item.getText());

		return view;
	}

	/*
	 * Text view holder
	 */
	public static class TextViewHolder {
		public TextView textView;
	}
}
