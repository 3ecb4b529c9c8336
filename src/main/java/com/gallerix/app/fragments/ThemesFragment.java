/*
 * Shows a horizontal list of themes with the current one preselected and scrolled into view. A tap
 * selects the theme in the adapter and reports its list position as operation 7 through the
 * callback. The theme list, the current theme name and proSKU all come from the arguments
 * newInstance stores.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.StyleListAdapter;
import com.gallerix.app.customcontrols.HorizontalListView;
import com.gallerix.app.models.Theme;

import java.util.ArrayList;

public class ThemesFragment extends BaseFragment {
	HorizontalListView themeList;
	
	/**
	 * Stays 0 when no theme name matches, so the first theme is preselected then.
	 */
	private int selectedThemeIndex;
	
	public ThemesFragment(){}
	
	public static ThemesFragment newInstance(ArrayList<Theme> themes, String themeName, String proSKU) {
		ThemesFragment fragment = new ThemesFragment();
		Bundle args = new Bundle();        
		args.putParcelableArrayList("themes", themes);
		args.putString("themeName", themeName);
		args.putString("proSKU", proSKU);
		fragment.setArguments(args);
		return fragment;
	}	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_themes, null);
        ArrayList<Theme> themes = getArguments().getParcelableArrayList("themes");
        
        // Names are matched ignoring case, and if several match, the last one wins.
        for (int i = 0; i < themes.size(); i++){
			if (themes.get(i).getName().equalsIgnoreCase(getArguments().getString("themeName"))) {
				selectedThemeIndex = i;	
			}
		}        
		
        themeList = (HorizontalListView) rootView.findViewById(R.id.listThemes);
        final StyleListAdapter adapter = new StyleListAdapter(getActivity(), themes, getArguments().getString("proSKU"));
        // The item is selected before the adapter is attached, so the first drawing already shows
        // it highlighted.
        adapter.selectItem(selectedThemeIndex);
        themeList.setAdapter(adapter);
		themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.selectItem(position);
				
				Bundle msg = new Bundle();
				msg.putInt("operation", 7);
				// The position is sent, not the theme name, so the receiver must index the same
				// theme list in the same order.
				msg.putInt("item", position);
				callback.onOperation(getTag(), msg);
			}
		});
		// Each theme cell is scrolled past at dpToPx(90) pixels. For example, index 3 with dpToPx
		// returning 270 scrolls to 810.
		int themeCellWidthPx = AppUtils.dpToPx(getActivity(), 90);
		themeList.scrollTo(themeCellWidthPx * selectedThemeIndex);
        
        return rootView;
    }
}
