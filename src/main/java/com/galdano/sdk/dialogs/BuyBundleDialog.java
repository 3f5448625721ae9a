package com.galdano.sdk.dialogs;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.fragments.DrawerMenuFragment;
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.ConfirmationDialogListener;
import com.galdano.sdk.interfaces.OnPurchaseListener;
import com.galdano.sdk.interfaces.OnSingleClickListener;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.managers.IabManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.Session;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.models.GaldanoBundle;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.RedeemUrlResponse;
import com.galdano.sdk.models.responses.UserBalanceResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

/**
 * Purchase dialog for one bundle: pay through Google Play or from the user's Axcash balance, or
 * open the redeem-code page. The static fields are shared by every instance and outlive a
 * dismissed dialog.
 */
public class BuyBundleDialog extends DialogFragment {

//	region Constants

	private static final String TAG = "SdkLog";

	private static final String KEY_ARG_BUNDLE = "com.galdano.sdk.ARG_BUNDLE";

	private static final String KEY_ARG_URL = "com.galdano.sdk.ARG_URL";

	private static final String KEY_ARG_PAGE_TITLE = "com.galdano.sdk.ARG_PAGE_TITLE";

	private static final String KEY_ARG_SHOW_TOOLBAR = "com.galdano.sdk.ARG_SHOW_TOOLBAR";

//	endregion

//	region Private members

	private GaldanoBundle bundle;

	private long balance;

	private static boolean isCancelable;

	private static boolean isBalanceUpdated;

	private static String redeemUrl;

	private OnPurchaseListener onPurchaseListener;

	private static int screenOrientation;

	private int requestedOrientation;

//	endregion

//	region Views

	private TextView title;

	private ImageButton dismiss;

	private ProgressBar loader;

	private TextView currentBalance;

	private Button redeem;

	private TextView bundlePriceInMoney;

	private Button buyWithGoogle;

	private TextView bundlePriceInAxcash;

	private Button buyWithAxcash;

//	endregion

//	region Private methods

	/**
	 * Helper method to lock / free orientation of the device.
	 * @param isLocked whether orientation needs to be fixed or not
	 */
	private void lockScreenOrientation(boolean isLocked) {
		if (isLocked) {
			// Configuration orientation values are mapped to the matching ActivityInfo constants.
			// Any other value, such as undefined, leaves the orientation unlocked.
			requestedOrientation = getActivity().getRequestedOrientation();
			screenOrientation = getActivity().getResources().getConfiguration().orientation;
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			// Unlocking restores the orientation the activity requested before locking.
			getActivity().setRequestedOrientation(requestedOrientation);
		}
	}

	/**
	 * Creates a new dialog with the given arguments, which hold the bundle to purchase
	 * as a Parcelable object.
	 */
	public static BuyBundleDialog newInstance(Bundle args) {
		BuyBundleDialog dialog = new BuyBundleDialog();
		if (args != null) {
			dialog.setArguments(args);
		}
		return dialog;
	}

	/**
	 * Helper method to show the loader while some operation is in progress. While it shows,
	 * the dialog can't be dismissed by the user.
	 * @param show whether the loader needs to show or not
	 */
	private void showLoader(boolean show) {
		// The flag is static and is read by the dismiss button and the back key, so no dialog can
		// be closed while any loader is showing.
		isCancelable = !show;
		loader.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Dismisses the dialog, then unregisters from the event bus and cancels pending requests.
	 */
	@Override
	public void dismiss() {
		// The dialog is dismissed first, then the bus subscription and pending requests are
		// dropped, so no response reaches the closed dialog.
		super.dismiss();
		unregisterAndCancelRequests();
	}

//	endregion

//	region Default methods

	/**
	 * Reads the bundle to purchase from the arguments and fetches the redeem URL if needed.
	 * Dismisses the dialog when no arguments were given.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is reset because it is static and a previous dialog may have left it false.
		isCancelable = true;

		if (getArguments() != null) {
			this.bundle = (GaldanoBundle) getArguments().getParcelable(KEY_ARG_BUNDLE);
			// In case the redeem URL was not fetched, we'll retrieve it
			if (redeemUrl == null) {
				requestRedeemUrl();
			}
		} else {
			dismiss();
		}
	}

	/**
	 * The View's creation and instantiation takes place here, showing the bundle's prices
	 * and the purchase options.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Dismissed in onCreate for lack of arguments: there is no bundle to show
		if (bundle == null) {
			return null;
		}

		// The feature must be requested before the dialog's content is set, which happens after
		// this method returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);

		if (SessionManager.getInstance().isSessionValid()) {
			balance = SessionManager.getInstance().getSession().getUser().getBalance();
		} else {
			// Without a valid session the balance is 0, so the Axcash button only proceeds for a
			// bundle whose Axcash price is 0 or less.
			balance = 0;
		}

		View rootView = inflater.inflate(R.layout.dialog_buy_bundle, container, false);

		// Setup views
		title = (TextView) rootView.findViewById(R.id.title);
		title.setText(Html.fromHtml(getString(R.string.bundles_purchase_dialog_title, bundle.getDescription())));

		// Setup when user taps on the dismiss navigation item
		dismiss = (ImageButton) rootView.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				if (isCancelable) {
					dismiss();
				}
			}
		});

		loader = (ProgressBar) rootView.findViewById(R.id.loader);

		// Set user balance
		currentBalance = (TextView) rootView.findViewById(R.id.currentBalance);
		currentBalance.setText(Html.fromHtml(getString(R.string.bundles_purchase_dialog_current_balance, this.balance)));

		redeem = (Button) rootView.findViewById(R.id.redeem);
		redeem.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The URL is null while the request is still pending or after it failed.
				if (redeemUrl != null) {
					// Stop the game play, open the redeem page in a web view and dismiss this dialog
					GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerMenuFragment.DrawerAction.CLOSED);

					Bundle args = new Bundle();
					args.putString(KEY_ARG_URL, redeemUrl);
					args.putString(KEY_ARG_PAGE_TITLE, getString(R.string.bundles_purchase_dialog_redeem_code_title));
					args.putBoolean(KEY_ARG_SHOW_TOOLBAR, true);

					ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_WEB_VIEW, args, false);
					dismiss();
				} else {
					DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_redeem_code_url_not_found));
				}
			}
		});

		bundlePriceInMoney = (TextView) rootView.findViewById(R.id.bundlePriceInMoney);
		bundlePriceInMoney.setText(Html.fromHtml(getString(R.string.bundles_purchase_dialog_buy_with_google_play_price, DataHelper.roundFloat(bundle.getPrice()), bundle.getCurrency())));

		buyWithGoogle = (Button) rootView.findViewById(R.id.buyWithGoogle);
		buyWithGoogle.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				showLoader(true);
				// The loader and the orientation lock are released in both purchase callbacks,
				// success and error.
				lockScreenOrientation(true);

				IabManager.getInstance().purchaseItemUsingIab(getActivity(), bundle, new OnPurchaseListener() {
					@Override
					public void onError(String error) {
						DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_purchase_with_google_play_failed, error));
						showLoader(false);
						lockScreenOrientation(false);
						if (onPurchaseListener != null) {
							onPurchaseListener.onError(error);
						}
					}
					@Override
					public void onSuccess(GaldanoBundle bundle) {
						if (onPurchaseListener != null) {
							onPurchaseListener.onSuccess(bundle);
						}
						// This uses the outer field because the callback parameter shadows it.
						DialogHelper.showInfoMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_purchase_with_google_play_successful, BuyBundleDialog.this.bundle.getTitle()));
						showLoader(false);
						lockScreenOrientation(false);
					}
				});
			}
		});

		bundlePriceInAxcash = (TextView) rootView.findViewById(R.id.bundlePriceInAxcash);
		bundlePriceInAxcash.setText(Html.fromHtml(getString(R.string.bundles_purchase_dialog_buy_with_galdano_price, bundle.getAxPrice())));

		buyWithAxcash = (Button) rootView.findViewById(R.id.buyWithAxcash);
		buyWithAxcash.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				// An equal balance is enough: a price of 500 with a balance of 500 proceeds.
				if (bundle.getAxPrice() <= balance) {
					DialogHelper.showConfirmationDialog(getActivity(), 0, null,
							getString(R.string.bundles_purchase_dialog_buy_with_galdano_confirmation),
							true, DialogHelper.DIALOG_STYLE_WARNING, new ConfirmationDialogListener() {
								@Override
								public void cancel() { }

								@Override
								public void proceed() {
									showLoader(true);
									lockScreenOrientation(true);

									IabManager.getInstance().purchaseItemUsingBalance(bundle, new OnPurchaseListener(){
										@Override
										public void onError(String error) {
											DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_purchase_with_galdano_failed, error));
											showLoader(false);
											lockScreenOrientation(false);
											if (onPurchaseListener != null) {
												onPurchaseListener.onError(error);
											}
										}
										@Override
										public void onSuccess(GaldanoBundle bundle) {
											if (onPurchaseListener != null) {
												onPurchaseListener.onSuccess(bundle);
											}
											DialogHelper.showInfoMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_purchase_with_galdano_successful, bundle.getTitle()));
											showLoader(false);
											lockScreenOrientation(false);
											// The loader is hidden and then shown again by this
											// call. It stays visible until the new balance
											// arrives.
											requestUserBalance();
										}
									});
								}
							});
				} else {
					DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_buy_with_galdano_not_enough_balance));
				}
			}
		});

		// Handle back button presses to dismiss dialog
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && isCancelable) {
					dismiss();
				}

				// Returning true consumes every key event, so the default cancel on back never
				// runs. Only the isCancelable check decides whether the dialog closes.
				return true;
			}
		});

		return rootView;
	}

	/**
	 * Receive the redeem URL from the server.
	 * @param response the response object containing the redeem URL inside the message property
	 */
	public void onEventMainThread(RedeemUrlResponse response) {
		CLog.i(TAG, "onEvent callback received: RedeemUrlResponse");

		// On failure the URL is cleared, so the next onCreate requests it again.
		if (BaseResponse.isOkAndWellFormed(response)) {
			CLog.i(TAG, "Redeem URL: " + response.getMessage());
			redeemUrl = response.getMessage();
		} else {
			redeemUrl = null;
		}
	}

	/**
	 * Receive the user balance from the server, store it in the session and show it.
	 * An error message is shown when the balance could not be fetched.
	 * @param response the server's response object containing the user balance on success
	 */
	public void onEventMainThread(UserBalanceResponse response) {
		CLog.i(TAG, "onEvent callback received: UserBalanceResponse");

		if (BaseResponse.isOkAndWellFormed(response)) {
			CLog.i(TAG, "The new user balance is: " + response.getMessage());

			// Update the user balance
			Session session = SessionManager.getInstance().getSession();
			UserPrivate user = session.getUser();
			// The message must be a decimal long, or Long.valueOf throws NumberFormatException.
			// The assignment updates both the field and the stored user.
			user.setBalance(this.balance = Long.valueOf(response.getMessage()));
			session.setUser(user);
			SessionManager.getInstance().saveSession(session);

			this.currentBalance.setText(Html.fromHtml(getString(R.string.bundles_purchase_dialog_current_balance, this.balance)));

			// Let's set this flag to avoid updating the balance every time the dialog resumes
			isBalanceUpdated = true;
		} else {
			DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.bundles_purchase_dialog_error_fetching_user_balance, response != null ? response.getMessage() : ""));
		}

		// The loader is hidden on both success and failure.
		showLoader(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fix dialog size
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Recomputed on every resume so the width follows the current orientation: wrap content in
		// landscape, full width in portrait.
		params.width = Helpers.isLandscape(getActivity().getApplicationContext()) ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);

		// Fetch the balance unless it has already been updated or there is no bundle to buy
		if (!isBalanceUpdated && bundle != null) {
			requestUserBalance();
		}
	}

	/**
	 * A dialog destroyed without dismiss (the activity finishing or recreated) stops listening too.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

//	endregion

//	region Public methods

	public void requestRedeemUrl() {
		// The greenrobot EventBus throws if the same subscriber registers twice, so registration
		// is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		RequestManager.getInstance(getActivity().getApplicationContext()).getRedeemUrl(RequestManager.ENDPOINT_GET_REDEEM_URL);
	}

	/**
	 * Fetch the user's balance from the server, showing the loader meanwhile.
	 */
	public void requestUserBalance() {
		showLoader(true);

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		RequestManager.getInstance(getActivity().getApplicationContext()).getUserBalance(RequestManager.ENDPOINT_USER_BALANCE);
	}

	public void setOnPurchaseListener(OnPurchaseListener listener) {
		this.onPurchaseListener = listener;
	}

	public void unregisterAndCancelRequests() {
		// Remove the object from the event bus
		EventBus.getDefault().unregister(this);

		// Cancel pending requests
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_REDEEM_URL);
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_USER_BALANCE);
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_PURCHASE_BUNDLE_WITH_AXC);

		// Reset so the next dialog fetches the balance again. The listener is dropped so no
		// callback reaches a caller after dismissal.
		isBalanceUpdated = false;
		onPurchaseListener = null;
	}

//	endregion

}
