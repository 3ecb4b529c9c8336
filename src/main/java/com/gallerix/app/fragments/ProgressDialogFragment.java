package com.gallerix.app.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blackbuck.textonphotoeditor.R;

/**
 * Dialog with an optional message. newInstance always supplies arguments; without them no view is
 * inflated and null is returned.
 */
public class ProgressDialogFragment extends DialogFragment {
	private LinearLayout mainLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 1 = Window.FEATURE_NO_TITLE
		getDialog().getWindow().requestFeature(1);
		Bundle ext = getArguments();
		View v = null;

		if (ext != null) {
			getDialog().setCancelable(true);

			v = inflater.inflate(R.layout.progress_fragment_dialog, null);
			String message = getArguments().getString("message");

			if (message != null)
				((TextView) v.findViewById(R.id.txtMessage)).setText(message);

			// dismiss() animates this layout. It stays null when no arguments were given.
			mainLayout = (LinearLayout) v.findViewById(R.id.layMain);

			Animation moveUp = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_top_to_bottom);
			mainLayout.setAnimation(moveUp);
			moveUp.start();
		}
		return v;
	}

	@Override
	public void dismiss() {
		// Any animation failure is swallowed so that super.dismiss() still runs.
		try {
			Animation moveDown = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_bottom_center);
			mainLayout.setAnimation(moveDown);
			moveDown.setAnimationListener(new Animation.AnimationListener() {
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
		frag.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

		Bundle args = new Bundle();
		args.putString("message", message);
		frag.setArguments(args);

		return frag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The hosting activity must implement EditorCallback or this cast throws.
		String tag = getTag();
		((EditorCallback) getActivity()).onFontAdded(tag);

		super.onCancel(dialog);
	}
}
