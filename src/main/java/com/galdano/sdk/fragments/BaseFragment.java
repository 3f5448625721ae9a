/*
 * Serves as the base for the SDK's screens. It reads four boolean flags from the fragment
 * arguments, uses them to set up the shared toolbar through FrameManager, and handles back
 * presses. onCreate reads the flags before onCreateView uses them; without arguments all four stay
 * false. While it is started, a fragment that is not inner is registered with
 * PrivateManager.backButtonSubject as a back-button observer. It also keeps one ProgressDialog
 * that subclasses show and hide through showLoader.
 */
package com.galdano.sdk.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.observers.ObserverBackButton;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.PrivateManager;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment implements ObserverBackButton {
    protected boolean showToolbar = false;
    protected boolean showBackNavigation = false;
    protected boolean canGoBack = false;
    /**
     * Marks a section inside a parent fragment, which skips both the toolbar setup and the
     * back-button registration, leaving them to the parent.
     */
    protected boolean isInnerFragment = false;
    protected ProgressDialog mLoadingDialog;

    @Override
    public boolean managedBackButton() {
        if(FrameManager.getInstance().isDrawerOpen()) {
            // An open drawer takes priority: the press goes to FrameManager's drawer handling and
            // nothing is popped.
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, false, true);

            return true;

        } if(showBackNavigation || canGoBack) {
            // With an empty back stack nothing is popped and false is returned, so the press falls
            // through to the caller.
            if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStack();

                return true;
            }
        }

        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each fragment allows every sensor orientation on the activity it attaches to.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            canGoBack = getArguments().getBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", false);
            showToolbar = getArguments().getBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", false);
            showBackNavigation = getArguments().getBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", false);
            isInnerFragment = getArguments().getBoolean("com.galdano.sdk.ARG_IS_INNER_FRAGMENT", false);
        }

        // Pans the window instead of resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameManager frameManager = FrameManager.getInstance();

        if(!isInnerFragment) { //This only applies to full fragments, not partial sections in parent fragments
            if(showToolbar || showBackNavigation) {
                // Back navigation wins when both flags are set; with neither flag, the toolbar is
                // hidden.
                if(showBackNavigation) {
                    frameManager.setToolbarAsBackNavigation(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toolbar click can come after the fragment has left its activity,
                            // so nothing runs without a live activity.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Helpers.hideKeyboard(getActivity(), getView());
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
                } else {
                    frameManager.setToolbarAsMenuNavigation();
                }

            } else {
                frameManager.hideToolbar();
            }
        }

        // Subclasses inflate their own view and call this only for the toolbar setup above.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if(!isInnerFragment) {
            // Registration spans onStart to onStop, so only started full-screen fragments receive
            // back presses.
            PrivateManager.backButtonSubject.register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(!isInnerFragment) {
            PrivateManager.backButtonSubject.unregister(this);
        }
    }

    protected void showCancelableLoader(boolean loader, boolean isCancelable) {
        // Does nothing when the fragment has no activity or the activity is finishing, because a
        // dialog needs a live window.
        if(getActivity() != null && !getActivity().isFinishing()) {
            if (loader) {
                if (mLoadingDialog == null || (mLoadingDialog != null && !mLoadingDialog.isShowing())) { //This prevents second opening in case the user ask for this dialog several times
                    // The dialog is indeterminate and, through showLoader, not cancelable.
                    mLoadingDialog = ProgressDialog.show(getActivity(), getString(R.string.loading_title), getString(R.string.loading_message), true);
                    mLoadingDialog.setCancelable(isCancelable);
                    mLoadingDialog.setCanceledOnTouchOutside(isCancelable);
                }

            } else {
                // Hiding is a no-op when no loader was ever made or it is already closed.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }
    }

    protected void showLoader(boolean loader) {
        showCancelableLoader(loader, false);
    }

    /**
     * True when onStop cancelled the request this screen was loading: the loader still shows and
     * the screen no longer listens for the answer, so it has to send the request again.
     */
    protected boolean wasStoppedWhileLoading() {
        return mLoadingDialog != null && mLoadingDialog.isShowing() && !EventBus.getDefault().isRegistered(this);
    }
}
