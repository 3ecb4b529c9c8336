/*
 * Edits text styling through three horizontal lists (text colour, shadow colour and font), turning
 * each click into an operation Bundle that goes to the callback with this fragment's tag. Two
 * radio buttons choose whether clicks edit the normal or the highlighted text. Each list remembers
 * one index per mode, and switching mode reselects and scrolls back to the stored index. Initial
 * values come from the arguments newInstance writes and are turned into list positions by
 * applySettings, which onCreateView calls last, once every view and adapter exists. Long presses
 * edit the stored favourite fonts, and onDestroy re-sorts the font list if any changed.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.ColorsAdapter;
import com.gallerix.app.adapters.FavoriteComparator;
import com.gallerix.app.adapters.FontsAdapter;
import com.gallerix.app.adapters.PrefsStore;
import com.gallerix.app.customcontrols.HorizontalListView;
import com.gallerix.app.models.ColorSwatch;
import com.gallerix.app.models.FontInfo;

import java.util.ArrayList;
import java.util.Collections;

public class TextEditFragment extends BaseFragment {
	private ArrayList<FontInfo> fonts;
	private HorizontalListView fontList, colorList, shadowColorList;
	private FontsAdapter fontAdapter;
	private ColorsAdapter colorAdapter, shadowColorAdapter;
	/**
	 * Positions into the font, colour and shadow lists, kept separately for normal and highlighted
	 * text; they are stored only on a click or by applySettings, and read when the radio selection
	 * changes.
	 */
	private int fontIndex, highlightFontIndex, colorIndex, highlightColorIndex, shadowColorIndex, highlightShadowColorIndex;
	private RadioButton normalRadio, highlightRadio;
	private ArrayList<ColorSwatch> colors, shadowColors;
	/**
	 * Set by any long-press toggle; onDestroy checks it to decide whether the font list needs
	 * re-sorting.
	 */
	private boolean favoritesChanged;
	
	public TextEditFragment() {}
	
	public static TextEditFragment newInstance(ArrayList<FontInfo> fonts, int textColor, int textShadowColor, int textHighlightColor, int textShadowHighlightColor, String textFont, String textHighlightFont, String proSKU, String text) {
		TextEditFragment fragment = new TextEditFragment();
		Bundle args = new Bundle();
		// The keys spelled "Hightlight" must match the getInt and getString calls in onCreateView
		// exactly, or those reads find nothing.
		args.putParcelableArrayList("fonts", fonts);
		args.putInt("TextColor", textColor);
		args.putInt("TextHightlightColor", textHighlightColor);
		args.putInt("TextShadowColor", textShadowColor);
		args.putInt("TextShadowHightlightColor", textShadowHighlightColor);
		args.putString("TextFont", textFont);
		args.putString("TextHightlightFont", textHighlightFont);
		args.putString("proSKU", proSKU);
		args.putString("text", text);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout parameters from the fragment's
        // container are not applied to the root.
        View rootView = inflater.inflate(R.layout.fragment_text_edit, null);
        normalRadio = (RadioButton) rootView.findViewById(R.id.radNormalText);
        highlightRadio = (RadioButton) rootView.findViewById(R.id.radHighligthedText);
        colorList = (HorizontalListView) rootView.findViewById(R.id.listColors);
        shadowColorList = (HorizontalListView) rootView.findViewById(R.id.listShadowColors);
        
        Button addTextButton = (Button) rootView.findViewById(R.id.btnAddText);
        addTextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle msg = new Bundle();
				// The add-text button only sends operation 1; the text itself is not part of this
				// message.
				msg.putInt("operation", 1);
				if (callback != null) {
					callback.onOperation(getTag(), msg);
				}
			}
		});
        colors = ColorSwatch.createPalette();
        // Both lists start from separate createPalette calls, so selecting in one adapter does not
        // touch the other list.
        shadowColors = ColorSwatch.createPalette();
        // Inserting an extra swatch at the front shifts every shadow palette entry one place
        // right, so a colour at index 3 in colors sits at index 4 here; this is why shadow
        // positions are stored in their own index fields.
        shadowColors.add(0, new ColorSwatch("#00ffffff", getResources().getColor(R.color.transparent), false));
        colorAdapter = new ColorsAdapter(getActivity(), colors);
        colorList.setAdapter(colorAdapter);
        colorList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                
				ColorSwatch item = colorAdapter.getColor(position);
				// The swatch is selected before the message goes out, so the list shows the choice
				// whatever the callback does with it.
				colorAdapter.selectColor(position);
            	if (normalRadio.isChecked()){
            		Bundle msg = new Bundle();
    				// Operation 121 carries the normal text colour and operation 17 the
    				// highlighted one; the clicked position is stored only for the active mode.
    				msg.putInt("operation", 121);
    				msg.putInt("item", item.getColor());
    				callback.onOperation(getTag(), msg);
    				
    				colorIndex = position;
    			} else {
    				Bundle msg = new Bundle();
    				msg.putInt("operation", 17);
    				msg.putInt("item", item.getColor());
    				callback.onOperation(getTag(), msg);
    				
    				highlightColorIndex = position;
    			}
            }
        });
        shadowColorAdapter = new ColorsAdapter(getActivity(), shadowColors);
        shadowColorList.setAdapter(shadowColorAdapter);
        shadowColorList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {                
				ColorSwatch item = shadowColorAdapter.getColor(position);
				shadowColorAdapter.selectColor(position);
            	if (normalRadio.isChecked()){
            		Bundle msg = new Bundle();
    				// Shadow colour uses operation 12 for normal text and 171 for highlighted
    				// text, both carrying the swatch's int colour.
    				msg.putInt("operation", 12);
    				msg.putInt("item", item.getColor());
    				callback.onOperation(getTag(), msg);
    				
    				shadowColorIndex = position;
    			} else {
    				Bundle msg = new Bundle();
    				msg.putInt("operation", 171);
    				msg.putInt("item", item.getColor());
    				callback.onOperation(getTag(), msg);
    				
    				highlightShadowColorIndex = position;
    			}
            }
        });
        fonts = getArguments().getParcelableArrayList("fonts");
        fontList = (HorizontalListView) rootView.findViewById(R.id.listFonts);
        fontAdapter = new FontsAdapter(getActivity(), fonts, getArguments().getString("proSKU"), getArguments().getString("text"));
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FontInfo item = fontAdapter.getFont(position);
				
            	if (normalRadio.isChecked()){
        			Bundle msg = new Bundle();
            		// The condition reduces to "not bold, or a proSKU argument was given". Only
            		// then is the file name sent (operation 19) and the position selected and
            		// stored. Otherwise the message carries operation 32 with no item, and the
            		// selection stays where it was.
            		if ((!item.isBold() || (getArguments().getString("proSKU") != null)) || !item.isBold()) {
            			msg.putInt("operation", 19);
                		msg.putString("item", item.getFileName());                		
                		
                		fontIndex = position;
        				fontAdapter.selectFont(position);
            		} else {
            			msg.putInt("operation", 32);
            		}
            		if (callback != null) {
            			callback.onOperation(getTag(), msg);
            		}
            	} else {
            		Bundle msg = new Bundle();
            		// Same test as the normal branch, but an accepted font is sent as operation 18
            		// and stored as the highlight index.
            		if ((!item.isBold() || (getArguments().getString("proSKU") != null)) || !item.isBold()) {
            			msg.putInt("operation", 18);
                		msg.putString("item", item.getFileName());
                		
                		highlightFontIndex = position;
        				fontAdapter.selectFont(position);
            		} else {
            			msg.putInt("operation", 32);
            		}
            		if (callback != null) {
            			callback.onOperation(getTag(), msg);
            		}
            	}
            }
        });
        // A long press toggles a font's favourite state and keeps the stored favourites in step,
        // keyed by font name.
        fontList.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				FontInfo item = fontAdapter.getFont(position);
				// An enabled item counts as a favourite, so a long press on it removes the name
				// and a press on any other item adds it.
				if (item.isEnabled()) {
					AppUtils.makeCenteredToast(getActivity(), getString(R.string.font_removed)).show();
					ArrayList<String> favoriteFontNames = PrefsStore.loadFavoriteFonts(getActivity());
					// The enabled flag is cleared only when a non-empty stored list was loaded.
					// The removal toast above is shown in every case.
					if (favoriteFontNames != null && favoriteFontNames.size() > 0) {
						favoriteFontNames.remove(item.getName());					
						PrefsStore.saveFavoriteFonts(getActivity(), favoriteFontNames);
						item.setEnabled(false);
						favoritesChanged = true;
					}
				} else {
					ArrayList<String> favoriteFontNames = PrefsStore.loadFavoriteFonts(getActivity());
					// A missing stored list is replaced with a fresh one, so the first favourite
					// still saves.
					if (favoriteFontNames == null) {
						favoriteFontNames = new ArrayList<String>();
					}
					favoriteFontNames.add(item.getName());
					PrefsStore.saveFavoriteFonts(getActivity(), favoriteFontNames);
					item.setEnabled(true);
					favoritesChanged = true;
					AppUtils.makeCenteredToast(getActivity(), getString(R.string.font_added)).show();
				}
				// Redraws the list so the changed enabled flag shows at once; reordering waits
				// until onDestroy.
				fontAdapter.notifyDataSetChanged();
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				return true;
			}
        });
        
        RadioGroup radGroup = (RadioGroup) rootView.findViewById(R.id.radGroup);
        radGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Restores the selection of the mode just chosen. Scroll offsets are the index
				// times the pixel value dpToPx returns for 40 (colour cells) or 83 (font cells).
				// For example, colour index 5 with dpToPx returning 80 scrolls to 400.
				switch(checkedId) {
					case R.id.radHighligthedText:
						colorAdapter.selectColor(highlightColorIndex);
						colorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * highlightColorIndex);
						
						shadowColorAdapter.selectColor(highlightShadowColorIndex);
						shadowColorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * highlightShadowColorIndex);
						
						fontAdapter.selectFont(highlightFontIndex);
						fontList.scrollTo(AppUtils.dpToPx(getActivity(), 83) * highlightFontIndex);
						break;
					case R.id.radNormalText:
						colorAdapter.selectColor(colorIndex);						
						colorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * colorIndex);
						
						shadowColorAdapter.selectColor(shadowColorIndex);
						shadowColorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * shadowColorIndex);
						
						fontAdapter.selectFont(fontIndex);
						fontList.scrollTo(AppUtils.dpToPx(getActivity(), 83) * fontIndex);
						break;
				}
			}
        });
        applySettings(getArguments().getInt("TextColor"), getArguments().getInt("TextShadowColor"), getArguments().getInt("TextHightlightColor"), getArguments().getInt("TextShadowHightlightColor"), getArguments().getString("TextFont"), getArguments().getString("TextHightlightFont"), getArguments().getString("text"));
        return rootView;
    }
	
	/**
	 * Turns stored colour values and font file names into list positions, then shows the set for
	 * whichever radio button is checked. It needs onCreateView to have created the views and
	 * adapters first.
	 */
	public void applySettings(int textColor, int textShadowColor, int textHighlightColor, int textShadowHighlightColor, String textFont, String textHighlightFont, String text) {
		int i = 0, j = 0;
		// A linear scan where the last matching swatch wins. A colour found nowhere leaves the
		// index at its previous value, which is 0 on a new fragment.
		for (i = 0; i < colors.size(); i++) {
			if (colors.get(i).getColor() == textColor){
				colorIndex = i;
			}
			if (colors.get(i).getColor() == textHighlightColor){
				highlightColorIndex = i;
			}
		}	
		// Shadow values are matched against the shadow palette, whose positions include the
		// inserted leading swatch.
		for (j = 0; j < shadowColors.size(); j++) {
			if (shadowColors.get(j).getColor() == textShadowColor){
				shadowColorIndex = j;
			}
			if (shadowColors.get(j).getColor() == textShadowHighlightColor){
				highlightShadowColorIndex = j;
			}
		}
		
		for (j = 0; j < fonts.size(); j++) {
			// File names are compared ignoring case; a null font name matches nothing and leaves
			// the index unchanged.
			if (fonts.get(j).getFileName().equalsIgnoreCase(textFont)) {
				fontIndex = j;
			}
			if (fonts.get(j).getFileName().equalsIgnoreCase(textHighlightFont)) {
				highlightFontIndex = j;
			}
		}
		
		if (normalRadio.isChecked()) {
			fontAdapter.selectFont(fontIndex);
			colorAdapter.selectColor(colorIndex);
			shadowColorAdapter.selectColor(shadowColorIndex);
			fontList.scrollTo(AppUtils.dpToPx(getActivity(), 83) * fontIndex);
			colorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * colorIndex);
			shadowColorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * shadowColorIndex);
		} else {
			fontAdapter.selectFont(highlightFontIndex);
			colorAdapter.selectColor(highlightColorIndex);
			shadowColorAdapter.selectColor(highlightShadowColorIndex);
			fontList.scrollTo(AppUtils.dpToPx(getActivity(), 83) * highlightFontIndex);
			colorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * highlightColorIndex);
			shadowColorList.scrollTo(AppUtils.dpToPx(getActivity(), 40) * highlightShadowColorIndex);
		}
		
		// The preview text is passed on before the redraw, so each font cell renders this text.
		fontAdapter.setPreviewText(text);
		fontAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		if (favoritesChanged) {
			// Reorders the fragment's font list by FavoriteComparator only when a long press
			// changed a favourite during this fragment's life.
			Collections.sort(fonts, new FavoriteComparator());
		}
		super.onDestroy();
	}
}
