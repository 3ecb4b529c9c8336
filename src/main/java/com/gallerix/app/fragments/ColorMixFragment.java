/*
 * Picker for a gradient of up to three colors. It shows three horizontal swatch strips, each with
 * its own palette and adapter, plus a radio group for linear, radial or sweep. Any swatch tap or
 * radio change calls sendResult, which gathers the selected colors, skips empty slots marked -999
 * and reports operation 55 with a BackgroundImage as item. onCreateView first preselects swatches
 * from the arguments, then sets up the radio group and sends a result, so the host gets the
 * current gradient as soon as the view is built.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.ColorsAdapter;
import com.gallerix.app.models.BackgroundImage;
import com.gallerix.app.models.ColorSwatch;
import com.gallerix.app.customcontrols.HorizontalListView;

import java.util.ArrayList;

public class ColorMixFragment extends BaseFragment {
    private static String colorKey1 = "color1";
    private static String colorKey2 = "color2";
    private static String colorKey3 = "color3";
    private static String gradientTypeKey = "gradientType";
    private ArrayList<ColorSwatch> colors1, colors2, colors3;
    private ColorsAdapter adapter1, adapter2, adapter3;
    private HorizontalListView colorList1, colorList2, colorList3;
    private RadioGroup gradientGroup;

    public static ColorMixFragment newInstance(int color1, int color2,
                                               int color3, int gradientType) {
        ColorMixFragment frag = new ColorMixFragment();
        Bundle args = new Bundle();
        args.putInt(colorKey1, color1);
        args.putInt(colorKey2, color2);
        args.putInt(colorKey3, color3);
        args.putInt(gradientTypeKey, gradientType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Builds the result from the three adapters' selections in slot order. For example, selections
     * red, -999, blue give the two-color list [red, blue]. It needs gradientGroup and all three
     * adapters set, so it must not run before onCreateView has assigned the radio group.
     */
    private void sendResult() {
        ArrayList<Integer> colors = new ArrayList<>();
        int color1 = adapter1.getSelectedColor();
        int color2 = adapter2.getSelectedColor();
        int color3 = adapter3.getSelectedColor();
        // -999 marks an empty color slot
        if (color1 != -999) {
            colors.add(color1);
        }
        if (color2 != -999) {
            colors.add(color2);
        }
        if (color3 != -999) {
            colors.add(color3);
        }

        BackgroundImage gradient = new BackgroundImage();
        // Radio ids map to gradient types: 0 linear, 1 radial, 2 sweep. With no button checked,
        // the type is left unset on the new BackgroundImage.
        switch (gradientGroup.getCheckedRadioButtonId()) {
            case R.id.radLinear:
                gradient.setGradientType(0);
                break;
            case R.id.radRadial:
                gradient.setGradientType(1);
                break;
            case R.id.radSweep:
                gradient.setGradientType(2);
                break;
            default:
                break;
        }
        gradient.setColors(colors);
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 55);
        bundle.putParcelable("item", gradient);
        // callback is used without a null check, so this relies on onAttach having set it.
        callback.onOperation(getTag(), bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_color_mix, null);
        colorList1 = (HorizontalListView) v.findViewById(R.id.listColors1);
        colorList2 = (HorizontalListView) v.findViewById(R.id.listColors2);
        colorList3 = (HorizontalListView) v.findViewById(R.id.listColors3);
        colors1 = ColorSwatch.createPalette();
        colors2 = ColorSwatch.createPalette();
        colors3 = ColorSwatch.createPalette();
        adapter1 = new ColorsAdapter(getActivity(), colors1);
        colorList1.setAdapter(adapter1);
        colorList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter1.selectColor(position);
                sendResult();
            }
        });
        adapter2 = new ColorsAdapter(getActivity(), colors2);
        colorList2.setAdapter(adapter2);
        colorList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter2.selectColor(position);
                sendResult();
            }
        });
        adapter3 = new ColorsAdapter(getActivity(), colors3);
        colorList3.setAdapter(adapter3);
        colorList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                adapter3.selectColor(position);
                sendResult();
            }
        });
        // Preselects swatches from the arguments. A slot value of -999 picks a fixed swatch: index
        // 1 for slots one and three, index 3 for slot two. Otherwise the swatch whose color equals
        // the argument is selected, and its strip is scrolled by index times 40 dp; a match at
        // index 5 scrolls 5 × dpToPx(40). These calls go straight to the adapters, not through the
        // click listeners, so no result is sent before gradientGroup exists.
        for (int i = 0; i < colors1.size(); i++) {
            if (getArguments().getInt(colorKey1) == -999) {
                adapter1.selectColor(1);
            } else if (colors1.get(i).getColor() == getArguments().getInt(colorKey1)) {
                colorList1.scrollTo(i * AppUtils.dpToPx(getActivity(), 40));
                adapter1.selectColor(i);
            }
            if (getArguments().getInt(colorKey2) == -999) {
                adapter2.selectColor(3);
            } else if (colors2.get(i).getColor() == getArguments().getInt(colorKey2)) {
                colorList2.scrollTo(i * AppUtils.dpToPx(getActivity(), 40));
                adapter2.selectColor(i);
            }
            if (getArguments().getInt(colorKey3) == -999) {
                adapter3.selectColor(1);
            } else if (colors3.get(i).getColor() == getArguments().getInt(colorKey3)) {
                colorList3.scrollTo(i * AppUtils.dpToPx(getActivity(), 40));
                adapter3.selectColor(i);
            }
        }
        gradientGroup = (RadioGroup) v.findViewById(R.id.radGroup);
        // The listener is attached before the initial check below, so checking a button from the
        // arguments can itself trigger sendResult.
        gradientGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sendResult();
            }
        });
        // Gradient types outside 0 to 2 check no button here.
        switch (getArguments().getInt(gradientTypeKey)) {
            case 0:
                gradientGroup.check(R.id.radLinear);
                break;
            case 1:
                gradientGroup.check(R.id.radRadial);
                break;
            case 2:
                gradientGroup.check(R.id.radSweep);
                break;
            default:
                break;
        }
        // Sends the initial gradient. Together with the check above, this may be the second report
        // of the same state.
        sendResult();
        return v;
    }
}
