/*
 * Backs a picker of colour swatches: each row is a ColorPickerView with a check mark for the
 * selected swatch and a "none" label for transparent. Selection lives on the ColorSwatch objects
 * themselves. selectColor marks at most one swatch and refreshes the list, and getSelectedColor
 * returns the colour of the first selected swatch it finds.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.customcontrols.ColorPickerView;
import com.gallerix.app.models.ColorSwatch;

import java.util.ArrayList;

public class ColorsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<ColorSwatch> colors = new ArrayList<ColorSwatch>();

	private final Context context;
	private final int padding;

	public static class ColorViewHolder {
		public ColorPickerView swatch;
		public ImageView checkmark;
		public TextView noneText;
	}

	public ColorsAdapter(Context context, ArrayList<ColorSwatch> colors) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		padding = AppUtils.dpToPx(context, 10);

		this.colors = colors;
	}

	public int getSelectedColor() {
		for (int i = 0; i < colors.size(); i++) {
			if (colors.get(i).isSelected())
				return colors.get(i).getColor();
		}
		// Returned when no swatch is selected, so callers must check for it before using the value
		// as a colour.
		return -999;
	}

	/**
	 * An index outside the list deselects every swatch.
	 */
	public void selectColor(int index) {
		for (int i = 0; i < colors.size(); i++) {
			if (i == index)
				colors.get(i).setSelected(true);
			else
				colors.get(i).setSelected(false);
		}
		notifyDataSetChanged();
	}

	public ColorSwatch getColor(int index) {
		return colors.get(index);
	}

	@Override
	public int getCount() {
		return colors.size();
	}

	@Override
	public Object getItem(int position) {
		return getColor(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ColorViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_colors, null);
			holder = new ColorViewHolder();
			holder.swatch = (ColorPickerView) view.findViewById(R.id.layColor);
			holder.checkmark = (ImageView) view.findViewById(R.id.imgSelected);
			holder.noneText = (TextView) view.findViewById(R.id.txtNone);
			view.setTag(holder);
		} else
			holder = (ColorViewHolder) view.getTag();

		final ColorSwatch cs = colors.get(position);

		holder.swatch.setColor(cs.getColor());

		// Both branches set visibility because a recycled row keeps the previous swatch's state.
		if (cs.isSelected()) {
			holder.checkmark.setVisibility(View.VISIBLE);
		} else {
			holder.checkmark.setVisibility(View.GONE);
		}

		// A transparent colour means "none". It must come after the setColor above so that the white swatch
		// and label replace it.
		if (cs.getColor() == Color.TRANSPARENT) {
			holder.noneText.setVisibility(View.VISIBLE);
			holder.swatch.setColor(Color.WHITE);
		} else
			holder.noneText.setVisibility(View.GONE);

		return view;
	}

}
