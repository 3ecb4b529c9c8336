/*
 * Share panel with two horizontal toggle lists, feelings and hashtags, and five share targets.
 * Tapping an item flips its selected state and redraws its list. Each share button reports its own
 * operation code with the selected names of both lists as item and item2. onCreateView also sends
 * the gallery code 531 once with the starting selections, so the host gets a result before any
 * tap.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.AppUtils;
import com.gallerix.app.adapters.FeelingAdapter;
import com.gallerix.app.adapters.HashListAdapter;
import com.gallerix.app.models.TextItem;
import com.gallerix.app.customcontrols.HorizontalListView;

public class ShareFragment extends BaseFragment {
    /**
     * Takes no arguments; all state lives in the two adapters built in onCreateView.
     */
    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share, null);
        HorizontalListView listFeelings = (HorizontalListView) v
                .findViewById(R.id.listFeelings);
        final FeelingAdapter feelingAdapter = new FeelingAdapter(getActivity());
        listFeelings.setAdapter(feelingAdapter);
        listFeelings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When feeling item 0 is switched off, the removing_hashtag string is shown as a
                // centered toast. The check reads the state before the toggle below.
                TextItem item = feelingAdapter.getHash(position);
                if (position == 0 && item.isSelected()) {
                    AppUtils.makeCenteredToast(getActivity(),getString(R.string.removing_hashtag)).show();
                }
                // Toggling changes the adapter's item in place, so notifyDataSetChanged is needed
                // for the list to redraw.
                item.setSelected(!item.isSelected());

                feelingAdapter.notifyDataSetChanged();

            }
        });
        HorizontalListView listHashes = (HorizontalListView) v.findViewById(R.id.listHashes);
        final HashListAdapter hashAdapter = new HashListAdapter(getActivity());
        listHashes.setAdapter(hashAdapter);
        listHashes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                TextItem item = hashAdapter.getHash(position);
                // Hashtags toggle the same way, with no special first item.
                item.setSelected(!item.isSelected());
                hashAdapter.notifyDataSetChanged();

            }
        });
        TextView btnInsta = (TextView) v
                .findViewById(R.id.btnInstagram);
        btnInsta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Codes 131, 231, 431, 531 and 631 differ only by target button: Instagram,
                // Facebook, Twitter, gallery and others. Names are read at click time, so each
                // bundle reflects the selections at that moment.
                bundle.putInt("operation", 131);
                bundle.putString("item", feelingAdapter.getSelectedNames());
                bundle.putString("item2", hashAdapter.getSelectedNames());
                // callback is used without a null check, so this relies on onAttach having set it.
                callback.onOperation(getTag(), bundle);
            }
        });
        TextView btnFacebook = (TextView) v
                .findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 231);
                bundle.putString("item", feelingAdapter.getSelectedNames());
                bundle.putString("item2", hashAdapter.getSelectedNames());
                callback.onOperation(getTag(), bundle);
            }
        });
        TextView btnTwitter = (TextView) v.findViewById(R.id.btnTwitter);
        btnTwitter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 431);
                bundle.putString("item", feelingAdapter.getSelectedNames());
                bundle.putString("item2", hashAdapter.getSelectedNames());
                callback.onOperation(getTag(), bundle);
            }
        });
        TextView btnGallery = (TextView) v
                .findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 531);
                bundle.putString("item", feelingAdapter.getSelectedNames());
                bundle.putString("item2", hashAdapter.getSelectedNames());
                callback.onOperation(getTag(), bundle);
            }
        });
        TextView btnOthers = (TextView) v.findViewById(R.id.btnOthers);
        btnOthers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 631);
                bundle.putString("item", feelingAdapter.getSelectedNames());
                bundle.putString("item2", hashAdapter.getSelectedNames());
                callback.onOperation(getTag(), bundle);
            }
        });
        // Initial report with code 531, the same as the gallery button, built from the adapters'
        // starting selections. It is sent during onCreateView, before the view is returned.
        Bundle bundle = new Bundle();
        bundle.putInt("operation", 531);
        bundle.putString("item", feelingAdapter.getSelectedNames());
        bundle.putString("item2", hashAdapter.getSelectedNames());
        callback.onOperation(getTag(), bundle);
        return v;
    }
}
