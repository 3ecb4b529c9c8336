/*
 * Dialog for entering a text. An edit field starts with the text passed to newInstance. A
 * horizontal category strip opens a vertical list of quotes for the picked category, and tapping a
 * quote copies it into the field and closes the list. The textChanged flag is set by typing or by
 * picking a quote, and it decides whether OK sends the field's text. OK and delete both dismiss
 * the dialog, then report an operation bundle through the callback inherited from
 * BaseDialogFragment, keyed by this fragment's tag.
 */
package com.gallerix.app.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blackbuck.textonphotoeditor.R;
import com.gallerix.app.adapters.QuoteListAdapter;
import com.gallerix.app.adapters.TextListAdapter;
import com.gallerix.app.models.TextItem;
import com.gallerix.app.customcontrols.HorizontalListView;

public class AddTextDialog extends BaseDialogFragment {
    /**
     * Adapter of the quote list now open, or null while no category is open. It is rebuilt on each
     * category pick, so a quote tap reads from whichever category was opened last.
     */
    private TextListAdapter quoteAdapter;
    /**
     * Set true on any edit or quote pick and never reset here, so once it is set OK always sends
     * the field's text.
     */
    private boolean textChanged;

    public static AddTextDialog newInstance(String text) {
        AddTextDialog fragment = new AddTextDialog();
        fragment.setStyle(STYLE_NORMAL,
                android.R.style.Theme_Translucent_NoTitleBar);
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v= inflater.inflate(R.layout.fragment_add_text, null);
        final EditText edtText = (EditText) v.findViewById(R.id.edtText);
        // The initial text is set before the watcher is attached, so it does not count as a
        // change.
        edtText.setText(getArguments().getString("text"));
        edtText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                textChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        HorizontalListView categoryList = (HorizontalListView) v.findViewById(R.id.listQuotes);
        final QuoteListAdapter categoryAdapter = new QuoteListAdapter(
                getActivity(), TextItem.stickerCategories());
        final ListView quoteList = (ListView) v.findViewById(R.id.list);
        quoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Copies the tapped quote into the field, hides the list and clears the category
                // highlight with selectItem(-1). The next tap on that category then opens it again
                // instead of taking the close branch.
                edtText.setText(quoteAdapter.itemAt(position).getText());
                textChanged = true;
                quoteList.setVisibility(View.GONE);
                categoryAdapter.selectItem(-1);
            }
        });
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping the open category closes it: the selection is cleared, the adapter
                // dropped and the list hidden. Tapping any other category selects it and replaces
                // the list with that category's quotes; for example, tapping position 2 loads
                // getQuotesForCategory(2).
                if (categoryAdapter.itemAt(position).isSelected()) {
                    categoryAdapter.selectItem(-1);
                    quoteList.setAdapter(null);
                    quoteAdapter = null;
                    quoteList.setVisibility(View.GONE);
                } else {
                    categoryAdapter.selectItem(position);
                    quoteAdapter = new TextListAdapter(getActivity(),
                            TextItem.getQuotesForCategory(position));
                    quoteList.setAdapter(quoteAdapter);
                    quoteList.setVisibility(View.VISIBLE);
                }

            }
        });
        LinearLayout btnDelete = (LinearLayout) v.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Bundle bundle = new Bundle();
                // Operation 30 is the delete request and carries no text. The dialog is dismissed
                // before the host is told.
                bundle.putInt("operation", 30);
                if (callback != null) {
                    callback.onOperation(getTag(), bundle);
                }
            }
        });
        LinearLayout btnOk = (LinearLayout) v.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("operation", 29);
                // Operation 29 is OK. If the text changed, item holds the current field text. If
                // it is unchanged and the field is empty, item is a single space. If it is
                // unchanged and not empty, the bundle has no item key at all.
                if (textChanged) {
                    Log.e("ccccc1","cccccc" +edtText.getText().toString());
                    bundle.putString("item", edtText.getText().toString());
                }else if (edtText.getText().toString().equalsIgnoreCase("")){
                    bundle.putString("item", " ");
                    Log.e("ccccc2","cccccc" +edtText.getText().toString());
                }
                Log.e("ccccc","cccccc");
                if (callback != null) {
                    callback.onOperation(getTag(), bundle);
                }
            }
        });
        return v;
    }
}
