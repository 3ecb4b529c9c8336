/*
 * Builds its view from newInstance arguments: a title, an optional message and up to two buttons.
 * newInstance never puts isProgressBar, so dialogs it creates always take the titled branch. Each
 * wired button dismisses the dialog and then calls the host by this fragment's tag.
 */
package com.gallerix.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;

/**
 * Title and message dialog. Button presses and cancel go to the hosting activity, cast to
 * DialogListener, along with this fragment's tag.
 */
public class MessageDialog extends DialogFragment {
    /**
     * Title and message are stored even when null. Button texts are stored only when non-null, so
     * getString later returns null for an omitted button.
     */
    public static MessageDialog newInstance(String title, String message,
                                            String positiveButtonText, String negativeButtonText) {
        MessageDialog fragment = new MessageDialog();
        fragment.setStyle(STYLE_NORMAL,
                android.R.style.Theme_Translucent_NoTitleBar);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        if (positiveButtonText != null) {
            args.putString("positiveButtonText", positiveButtonText);
        }
        if (negativeButtonText != null) {
            args.putString("negativeButtonText", negativeButtonText);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature has to run before the window content is set, so it comes before
        // inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        String title;
        String message;
        String positiveButtonText;
        String negativeButtonText;
        View v = null;
        // Without arguments nothing is inflated and null is returned, so the dialog has no content
        // view.
        if (getArguments() != null) {
            // Only a Bundle that sets isProgressBar true reaches this branch. It shows the
            // progress layout and, if present, the message.
            if (getArguments().getBoolean("isProgressBar")) {
                getDialog().setCancelable(true);
                v = inflater.inflate(
                        R.layout.custom_fragmentdialog_progress_layout, null);
                message = getArguments().getString("message");
                if (message != null) {
                    TextView txtMessage = (TextView) v
                            .findViewById(R.id.txtMessage);
                    txtMessage.setText(message);
                }
            } else {
                // The titled variant cannot be cancelled, so it closes only through its buttons.
                getDialog().setCancelable(false);
                title = getArguments().getString("title");
                message = getArguments().getString("message");
                positiveButtonText = getArguments().getString("positiveButtonText");
                negativeButtonText = getArguments().getString("negativeButtonText");
                v = inflater.inflate(R.layout.custom_fragmentdialog_layout,
                        null);
                TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
                txtTitle.setText(title);
                if (message != null) {
                    TextView txtMessage = (TextView) v
                            .findViewById(R.id.txtMessage);
                    txtMessage.setText(message);
                }
                // With both texts, positive reports onDialogPositive and negative reports
                // onDialogNegative. With only a positive text, the negative button is hidden. With
                // neither text, no listeners are set.
                if (positiveButtonText != null && negativeButtonText != null) {
                    Button btnOk = (Button) v
                            .findViewById(R.id.positiveButton);
                    btnOk.setText(positiveButtonText);
                    btnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            // getActivity is cast on each click, so a host that does not implement
                            // DialogListener throws ClassCastException here. dismiss runs before
                            // the host is called.
                            DialogListener callback = (DialogListener) getActivity();
                            callback.onDialogPositive(getTag());
                        }
                    });
                    Button btnCancel = (Button) v
                            .findViewById(R.id.negativeButton);
                    btnCancel.setText(negativeButtonText);
                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            DialogListener callback = (DialogListener) getActivity();
                            callback.onDialogNegative(getTag());
                        }
                    });
                } else if (positiveButtonText != null) {
                    Button btnOk = (Button) v
                            .findViewById(R.id.positiveButton);
                    btnOk.setText(positiveButtonText);
                    btnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                            DialogListener callback = (DialogListener) getActivity();
                            callback.onDialogPositive(getTag());
                        }
                    });
                    Button btnCancel = (Button) v
                            .findViewById(R.id.negativeButton);
                    btnCancel.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling reports onDialogCancelled. Only the progress layout is cancelable here.
        DialogListener callback = (DialogListener) getActivity();
        callback.onDialogCancelled(getTag());
        // super.onCancel runs after the host has been notified.
        super.onCancel(dialog);
    }
}
