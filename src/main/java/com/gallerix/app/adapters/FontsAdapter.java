/*
 * Shows each font as a numbered sample of the preview text drawn in that font, with icons for
 * selected, locked and favourite. Typefaces are loaded lazily from the assets fonts folder on
 * first bind and stored back on the FontInfo, so later binds reuse them. selectFont marks at most
 * one font and refreshes the list. setPreviewText only stores the text, so rows show it when next
 * bound.
 */
package com.gallerix.app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.models.FontInfo;

import java.io.File;
import java.util.List;

public class FontsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<FontInfo> fonts = null;

	private final Context context;
	private boolean unlocked;

	private String previewText;

	public static class FontViewHolder {
		public TextView sampleText, positionText;
		public ImageView lockedIcon, selectedIcon, favoriteIcon;
	}

	public FontsAdapter(Context context, List<FontInfo> fonts, String unLock, String previewText) {
		this.context = context;
		this.fonts = fonts;
		this.unlocked = true;
		this.previewText = previewText;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FontInfo getFont(int index) {
		return fonts.get(index);
	}

	public void setPreviewText(String text) {
		this.previewText = text;
	}

	/**
	 * An index outside the list deselects every font.
	 */
	public void selectFont(int index) {
		for (int i = 0; i < fonts.size(); i++) {
			if (i == index)
				fonts.get(i).setSelected(true);
			else
				fonts.get(i).setSelected(false);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return getFont(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FontViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_fonts, null);
			holder = new FontViewHolder();
			holder.sampleText = (TextView) view.findViewById(R.id.txtFont);
			holder.positionText = (TextView) view.findViewById(R.id.txtPosition);
			holder.lockedIcon = (ImageView) view.findViewById(R.id.imgLocked);
			holder.selectedIcon = (ImageView) view.findViewById(R.id.imgSelected);
			holder.favoriteIcon = (ImageView) view.findViewById(R.id.imgFav);
			view.setTag(holder);
		} else
			holder = (FontViewHolder) view.getTag();

		final FontInfo tItem = fonts.get(position);
		// The OR keeps the view's existing flags while adding subpixel positioning and kerning on
		// each bind.
		holder.sampleText.setPaintFlags(holder.sampleText.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG
			| Paint.DEV_KERN_TEXT_FLAG);
		holder.sampleText.getPaint().setSubpixelText(true);

		// Any failure, such as a missing font asset, is printed. The row then keeps the typeface
		// and text it showed before, but the new size is already set.
		try {
			holder.sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fonts.get(position).getSize());

			// For a file name "x.ttf" the asset path is "fonts/x.ttf"; the typeface is created
			// once and cached on the FontInfo.
			if (tItem.getTypeface() == null)
				tItem.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts" + File.separator + tItem.getFileName()));

			holder.sampleText.setTypeface(tItem.getTypeface());
			holder.sampleText.setText(previewText);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The lock icon follows isBold, and only while unlocked is false.
		if (tItem.isBold() && !unlocked)
			holder.lockedIcon.setVisibility(View.VISIBLE);
		else
			holder.lockedIcon.setVisibility(View.GONE);

		if (tItem.isSelected())
			holder.selectedIcon.setVisibility(View.VISIBLE);
		else
			holder.selectedIcon.setVisibility(View.GONE);

		// The favourite icon follows isEnabled.
		if (tItem.isEnabled())
			holder.favoriteIcon.setVisibility(View.VISIBLE);
		else
			holder.favoriteIcon.setVisibility(View.GONE);

		// Numbering starts at 1, so position 0 shows "1".
		holder.positionText.setText(String.valueOf(position + 1));

		return view;
	}

}
