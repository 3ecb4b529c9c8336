package com.gallerix.app.fragments;

/**
 * Button and cancel results of a dialog, each identified by the dialog's tag.
 */
public interface DialogListener {
	void onDialogPositive(String tag);
	void onDialogNegative(String tag);
	void onDialogCancelled(String tag);
}
