/*
 * Base for dialog fragments. onAttach casts the host activity to OperationListener and keeps it in
 * callback, and throws ClassCastException if the host does not implement it, so subclasses can
 * report operations once attached. onCreate stores getTag in tag.
 */
package com.gallerix.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    String tag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (OperationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement Interface");
        }
    }

    OperationListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getTag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
