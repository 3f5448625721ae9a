/*
 * Builds the landing screen shown before any session exists and sends each control to a sign-in
 * path. The Facebook and Google buttons set the inherited isLoading flag, show the loader and call
 * the parent's social login starters. The galdano button pushes the sign-in screen with back
 * navigation enabled. The guest link switches the session to guest mode and loads the game, and it
 * is hidden when the API client disallows guests. onStop stops EventBus delivery and cancels any
 * pending Facebook and Google sign-in requests.
 */
package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdano.sdk.R;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.managers.GaldanoApiClient;

import de.greenrobot.event.EventBus;

/**
 * Entry screen that offers Facebook, Google, galdano account or guest access before any session
 * exists.
 */
public class LandingFragment extends SocialLoginFragment {

    private Button facebook;
    private Button google;
    private Button galdano;
    private TextView guest;

    /**
     * A null bundle leaves the fragment without arguments rather than setting an empty one.
     */
    public static LandingFragment newInstance(Bundle bundle) {
        LandingFragment fragment = new LandingFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Landing");
        
        View v = inflater.inflate(R.layout.landing, container, false);

        facebook = (Button) v.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Landing", "Click", "Facebook", 0L);

                isLoading = true;
                showLoader(true);
                startFacebookLogin();
            }
        });

        google = (Button) v.findViewById(R.id.google);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Landing", "Click", "Google+", 0L);

                // Google login starts only when the Play Services check passes and the shared
                // Google helper is not already connecting, so taps during a connection are ignored
                // and the loader is not raised again.
                if (checkGooglePlayServices()) {
                    if (!SessionManager.getInstance().googleHelper.isConnecting()) {
                        isLoading = true;
                        showLoader(true);
                        startGoogleLogin();
                    }
                }
            }
        });

        galdano = (Button) v.findViewById(R.id.galdano);
        galdano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Both flags are set so the sign-in screen can return to this landing screen.
                bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_SIGNIN, bundle, true);
            }
        });

        guest = (TextView) v.findViewById(R.id.guest);
        // The guest label string holds HTML markup, which Html.fromHtml turns into styled text.
        guest.setText(Html.fromHtml(getString(R.string.landing_guest_button)));
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Landing", "Click", "Guest", 0L);
                
                // Guest mode does not use the Google helper, so it is released before the session
                // is flagged as guest and the game loads.
                SessionManager.getInstance().googleHelper.release();
                SessionManager.getInstance().setIsGuest(true);
                FrameManager.getInstance().loadGame(true);
            }
        });

        // The guest link stays visible by default and is removed from layout only when the API
        // client reports that guests are not allowed.
        if (!GaldanoApiClient.allowGuestUsers()) {
            guest.setVisibility(View.GONE);
        }

        // Reset on every view creation, which marks the inherited social helpers as not yet set up
        // for this new view.
        socialHelpersAreSetup = false;

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops EventBus delivery to this fragment once it is no longer visible.
        EventBus.getDefault().unregister(this);

        // Pending social sign-in calls are cancelled by endpoint key, so a stopped landing screen
        // has no Facebook or Google sign-in request still in flight.
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_FACEBOOK_SIGN_IN);
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GOOGLE_SIGN_IN);
    }
}
