/*
 * Shows a translucent, untitled dialog with a message that slides in from the top. newInstance
 * puts the message in the arguments; onCreateView builds the view only when arguments exist and
 * returns null otherwise. dismiss attaches a slide-out animation and then calls the base dismiss
 * without waiting. Cancelling reports this fragment's tag to the host activity through
 * DialogListener.
 */
package com.gallerix.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;

public class ProgressDialogFragment extends DialogFragment {
	private LinearLayout mainLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window feature must be requested before the dialog gets content, so this comes
		// first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Bundle args = getArguments();
		View v = null;

		if (args != null) {
			// Making it cancelable lets back or an outside touch cancel it, which reaches onCancel
			// below.
			getDialog().setCancelable(true);

			v = inflater.inflate(R.layout.progress_fragment_dialog, null);
			String message = getArguments().getString("message");

			// A null message leaves the layout's default text in place.
			if (message != null)
				((TextView) v.findViewById(R.id.txtMessage)).setText(message);

			mainLayout = (LinearLayout) v.findViewById(R.id.layMain);

			Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_top_to_bottom);
			mainLayout.setAnimation(slideIn);
			slideIn.start();
		}
		return v;
	}

	@Override
	public void dismiss() {
		// Any exception, such as mainLayout being null when no arguments were given, is swallowed
		// so the base dismiss still runs.
		try {
			Animation slideOut = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_center);
			mainLayout.setAnimation(slideOut);
			slideOut.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					animation.start();
				}
			});
		} catch (Exception e) {
		}

		super.dismiss();
	}

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment frag = new ProgressDialogFragment();
		// The style must be set before the dialog is created, so it is set here with the
		// arguments.
		frag.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

		Bundle args = new Bundle();
		args.putString("message", message);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The hosting activity must implement DialogListener or this cast throws.
		((DialogListener) getActivity()).onDialogCancelled(getTag());

		super.onCancel(dialog);
	}
}
