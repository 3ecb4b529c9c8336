/*
 * Two-level sticker browser in one horizontal list. The top level shows categories, and picking
 * one swaps in an adapter of that category's stickers, with a back button that returns to the
 * categories. topLevel tells onItemClick which level is showing, and stickerAdapter is non-null
 * only at the sticker level. Opening category 1 marks the frame matching FrameResId, while other
 * categories mark stickers already placed. Taps at the sticker level report add, remove or
 * bundled-item operations, and deselectSticker lets the host clear a mark by resource id.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.StickerCategoryAdapter;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.ImageListAdapter;
import com.gallerix.app.models.Sticker;
import com.gallerix.app.models.Sticker2;
import com.gallerix.app.customcontrols.HorizontalListView;

import java.util.ArrayList;

public class StickersFragment extends BaseFragment {
    /**
     * Placed stickers from the arguments; when null, preselection in non-frame categories is
     * skipped.
     */
    private ArrayList<Sticker> stickers;
    /**
     * Index used only to compute the scroll offset after marking placed stickers.
     */
    private int firstSelected;
    private ImageListAdapter stickerAdapter = null;
    /**
     * Index of the frame matching FrameResId. It keeps its value between openings and starts at 0.
     */
    private int selectedFrame;
    /**
     * True while the category adapter is shown.
     */
    private boolean topLevel = true;

    public static StickersFragment newInstance(int frameResId,
                                               ArrayList<Sticker> placedStickers, boolean drawing) {
        StickersFragment frag = new StickersFragment();
        Bundle args = new Bundle();
        args.putInt("FrameResId", frameResId);
        args.putParcelableArrayList("Stickers", placedStickers);

        args.putBoolean("Drawing", drawing);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stickers, null);
        stickers = getArguments().getParcelableArrayList(
                "Stickers");
        final HorizontalListView list = (HorizontalListView) v.findViewById(R.id.list);

        final ListAdapter topAdapter = new StickerCategoryAdapter(getActivity(),
                Sticker2.getCategories(), "");
        final LinearLayout btnBack = (LinearLayout) v.findViewById(R.id.btnBack);
        btnBack.setVisibility(View.GONE);
        // Restores the categories and drops the sticker adapter, so deselectSticker must not be
        // called until a category is opened again.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                topLevel = true;
                btnBack.setVisibility(View.GONE);
                list.setAdapter(topAdapter);
                stickerAdapter = null;
            }
        });
        list.setAdapter(topAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (topLevel) {
                    // Category 0 opens no sticker list; it sends operation 28 instead, and the
                    // categories stay.
                    if (position == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("operation", 28);
                        callback.onOperation(getTag(), bundle);
                    } else {
                        topLevel = false;
                        btnBack.setVisibility(View.VISIBLE);
                        stickerAdapter = new ImageListAdapter(
                                getActivity(), Sticker2.stickersFor(position));
                        list.setAdapter(stickerAdapter);
                        // Category 1 holds frames. The item whose resId equals FrameResId is
                        // selected, and the list scrolls by its index times 90 dp; index 4 scrolls
                        // 4 × dpToPx(90). With several matches, the last one sets the scroll.
                        if (position == 1) {
                            for (int i = 0; i < stickerAdapter
                                    .getItems().size(); i++) {
                                if (stickerAdapter.getItems().get(i)
                                        .getResId() == getArguments()
                                        .getInt("FrameResId")) {
                                    stickerAdapter.getItems().get(i)
                                            .setSelected(true);
                                    selectedFrame = i;
                                }
                            }
                            list.scrollTo(selectedFrame
                                    * AppUtils.dpToPx(
                                    getActivity(), 90));
                        } else {
                            // Other categories mark every sticker whose resId equals the id of a
                            // placed sticker, scanning each adapter item against each placed
                            // sticker. For example, matches at 3 and 7 mark both and scroll to 3 ×
                            // dpToPx(90).
                            if (stickers != null) {
                                firstSelected = 0;
                                for (int i = 0; i < stickerAdapter
                                        .getItems().size(); i++) {
                                    for (Sticker sticker : stickers) {
                                        if (stickerAdapter.getItems()
                                                .get(i).getResId() == sticker
                                                .getId()) {
                                            stickerAdapter.getItems().get(i)
                                                    .setSelected(true);
                                            if (firstSelected == 0) {
                                                firstSelected = i;
                                            }

                                        }

                                    }
                                }
                                list.scrollTo(firstSelected
                                        * AppUtils.dpToPx(
                                        getActivity(), 90));
                            }
                        }
                    }
                } else {
                    int operation = 26;
                    Bundle bundle = new Bundle();

                    // A bundled item is marked selected and sent as operation 27, with its resId
                    // as item and its name as item2.
                    if (stickerAdapter.itemAt(position).isBundled()) {
                        stickerAdapter.getItems().get(position).setSelected(true);
                        operation = 27;
                        bundle.putInt(
                                "item",
                                stickerAdapter.itemAt(position)
                                        .getResId());
                        bundle.putString("item2", stickerAdapter
                                .itemAt(position).getName());

                    } else {
                        // For other items, position 0 selects itself and sends 26. An unselected
                        // item is selected and sends 25, and a selected item is deselected and
                        // sends 26. All three send the resId as item.
                        if (position == 0) {
                            operation = 26;
                            stickerAdapter.selectItem(position);
                            stickerAdapter.notifyDataSetChanged();
                        } else if (!stickerAdapter.itemAt(position)
                                .isSelected()) {
                            operation = 25;
                            stickerAdapter.selectItem(position);
                        } else {
                            operation = 26;
                            stickerAdapter.itemAt(position)
                                    .setSelected(false);
                            stickerAdapter.notifyDataSetChanged();
                        }
                        bundle.putInt(
                                "item",
                                stickerAdapter.itemAt(position)
                                        .getResId());
                    }
                    bundle.putInt("operation", operation);
                    callback.onOperation(getTag(), bundle);
                    // Redraws after the callback so that the selection changes made above show.
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });

        return v;
    }

    /**
     * Clears the mark on the first sticker with this resId and redraws. It requires the sticker
     * level to be open, since stickerAdapter is null at the top level and after back.
     */
    public void deselectSticker(int resId) {
        for (int i = 0; i < stickerAdapter.getItems().size(); i++) {
            if (stickerAdapter.getItems().get(i).getResId() == resId) {
                stickerAdapter.getItems().get(i).setSelected(false);
                stickerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
