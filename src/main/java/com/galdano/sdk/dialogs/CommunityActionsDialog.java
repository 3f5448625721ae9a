/*
 * Shows a title-less dialog with three action buttons, download, rate and share. The rate button
 * is hidden, so only two can be tapped. Each button does nothing but dismiss the dialog. On every
 * resume the window's size is set again from the current orientation.
 */
package com.galdano.sdk.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;

public class CommunityActionsDialog extends DialogFragment {

//	region Private methods

	/**
	 * Creates a new dialog with the given arguments.
	 */
	public static CommunityActionsDialog newInstance(Bundle args) {
		CommunityActionsDialog dialog = new CommunityActionsDialog();
		if (args != null) {
			dialog.setArguments(args);
		}
		return dialog;
	}

//	endregion

//	region Default methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The View's creation and instantiation takes place here. Each action dismisses the dialog.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, which the
		// fragment does after this method returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View rootView = inflater.inflate(R.layout.dialog_community_actions, container, false);

		// Setup fragment's view
		Button downloadAction = (Button) rootView.findViewById(R.id.downloadAction);
		downloadAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		Button rateAction = (Button) rootView.findViewById(R.id.rateAction);
		rateAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// Hidden right after its listener is attached, so the rate action stays wired but cannot
		// be tapped.
		rateAction.setVisibility(View.GONE);

		Button shareAction = (Button) rootView.findViewById(R.id.shareAction);
		shareAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fix dialog size
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// In landscape the dialog wraps its content, and in portrait it spans the full screen
		// width. Setting the attributes on every resume keeps the size in step after a rotation.
		params.width = Helpers.isLandscape(getActivity().getApplicationContext()) ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
	}

//	endregion

}
