/*
 * Lets the user type a username, validates it and looks that user up through the community
 * manager, then shows the found nickname as an underlined link that opens the user's profile
 * screen. A search starts from either the accept button or the keyboard's Done action, and both
 * call the same routine. While a lookup runs, the loader shows and the box and both buttons are
 * disabled. The async callback then restores them and shows either an error message or the link.
 * Any edit to the text clears the previous error, message and link.
 */
package com.galdano.sdk.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.interfaces.SearchListener;
import com.galdano.sdk.managers.CommunityManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.utils.CLog;

public class SearchUserDialog extends DialogFragment {

//	region Constants

	private static final String TAG = "SdkLog";

	private static final String KEY_ARG_SHOW_TOOLBAR = "com.galdano.sdk.ARG_SHOW_TOOLBAR";

	private static final String KEY_ARG_CAN_GO_BACK = "com.galdano.sdk.ARG_CAN_GO_BACK";

	private static final String KEY_ARG_SHOW_BACK_NAVIGATION = "com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION";

	private static final String KEY_ARG_USER = "com.galdano.sdk.ARG_USER";

//	endregion

//	region Views

	private EditText searchBox;

	private LinearLayout result;

	private TextView linkToProfile;

	private TextView extraMessage;

	private ProgressBar loader;

	private Button cancelAction;

	private Button acceptAction;

//	endregion

//	region Private methods

	private void enableFields(boolean enable) {
		// Disabling the cancel button too means the dialog cannot be closed from its footer while
		// a lookup is pending.
		this.searchBox.setEnabled(enable);
		this.acceptAction.setEnabled(enable);
		this.cancelAction.setEnabled(enable);
	}

	private void loading(boolean loading) {
		this.loader.setVisibility(loading ? View.VISIBLE : View.GONE);
		enableFields(!loading);
	}

	/**
	 * Creates a new search dialog.
	 */
	public static SearchUserDialog newInstance() {
		return new SearchUserDialog();
	}

	private void performSearch() {
		// The text is trimmed for validation and trimmed again for the request, so both see the
		// same value. An invalid name only marks the box with an error and sends nothing.
		if (DataHelper.validateUsername(this.searchBox.getText().toString().trim())) {
			searchBox.setError(null);
			showExtraMessage(null);
			loading(true);
			CommunityManager.getInstance().searchUser(this.searchBox.getText().toString().trim(), new SearchListener() {
				@Override
				public void onError(String error) {
					CLog.e(TAG, error);
					// The callback can arrive after the dialog was dismissed, so views are touched
					// only while the dialog still exists and is showing.
					if (getDialog() != null && getDialog().isShowing()) {
						loading(false);
						showExtraMessage(error);
						showLink(null);
					}
				}
				@Override
				public void onSuccess(final UserPrivate foundUser) {
					CLog.i(TAG, "Friend invited successfully");
					if (getDialog() != null && getDialog().isShowing()) {
						loading(false);
						showExtraMessage(null);
						showLink(foundUser);
					}
				}
			});
		} else {
			this.searchBox.setError(getString(R.string.profile_dialog_search_user_validation_fail));
		}
	}

	private void showExtraMessage(String message) {
		// Both show helpers also hide the loader, so showing any result ends the loading state on
		// screen.
		this.loader.setVisibility(View.GONE);

		if (message != null) {
			this.extraMessage.setText(message);
			this.extraMessage.setVisibility(View.VISIBLE);
		} else {
			this.extraMessage.setVisibility(View.GONE);
		}
	}

	private void showLink(final UserPrivate foundUser) {
		this.loader.setVisibility(View.GONE);

		// A null user hides the whole result block. Otherwise the nickname is shown underlined,
		// and its click handler holds this user.
		if (foundUser != null) {
			this.linkToProfile.setText(Html.fromHtml("<u>" + foundUser.getGaldanoNickname() + "</u>"));
			this.linkToProfile.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean(KEY_ARG_SHOW_TOOLBAR, true);
					args.putBoolean(KEY_ARG_CAN_GO_BACK, true);
					args.putBoolean(KEY_ARG_SHOW_BACK_NAVIGATION, true);
					args.putParcelable(KEY_ARG_USER, foundUser);

					// The profile screen receives the found user as a Parcelable, along with flags
					// for the toolbar and back navigation.
					ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_PROFILE, args, true);

					// Hide keyboard and dismiss the dialog
					Helpers.hideKeyboard(getActivity().getApplicationContext(), linkToProfile);
					dismiss();
				}
			});

			this.result.setVisibility(View.VISIBLE);
		} else {
			this.result.setVisibility(View.GONE);
		}
	}

//	endregion

//	region Default methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The View's creation and instantiation takes place here, with the search box,
	 * the result link and the footer actions.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		View rootView = inflater.inflate(R.layout.dialog_search_user, container, false);

		// Setup fragment's view
		this.searchBox = (EditText) rootView.findViewById(R.id.searchBox);
		this.searchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) { }
			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
				// Clear validation messages
				searchBox.setError(null);
				// Only parts that are visible get cleared, so typing while the result area is
				// empty does no extra view work.
				if (extraMessage.getVisibility() == View.VISIBLE) {
					showExtraMessage(null);
				}
				if (result.getVisibility() == View.VISIBLE) {
					showLink(null);
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {}
		});
		this.searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Masking with IME_MASK_ACTION compares only the action bits, so a Done action
				// that carries extra flag bits still triggers the search. Returning false leaves
				// the editor's default handling in place.
				if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
					performSearch();
				}
				return false;
			}
		});

		// These fields are assigned after the watcher above refers to them. The watcher reads them
		// only when the text changes, which happens after this method has returned.
		this.result = (LinearLayout) rootView.findViewById(R.id.result);
		this.linkToProfile = (TextView) rootView.findViewById(R.id.linkToProfile);
		this.extraMessage = (TextView) rootView.findViewById(R.id.extraMessage);
		this.loader = (ProgressBar) rootView.findViewById(R.id.loader);

		// Setup footer
		this.cancelAction  = (Button) rootView.findViewById(R.id.cancelAction);
		this.acceptAction  = (Button) rootView.findViewById(R.id.acceptAction);
		this.cancelAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before dismissing so it does not stay open over the
				// screen beneath.
				Helpers.hideKeyboard(getActivity().getApplicationContext(), searchBox);
				dismiss();
			}
		});
		this.acceptAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fix dialog size
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Unlike the orientation check in the other dialogs, this dialog always spans the full
		// width.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
	}

//	endregion

}
