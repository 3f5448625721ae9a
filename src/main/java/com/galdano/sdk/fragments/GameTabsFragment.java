/*
 * Loads one game's detail by id and presents it as tabs in a ViewPager, with the toolbar titled by
 * the game's name. onCreate reads the id and title from the arguments, and onCreateView starts
 * performGameRequest. performGameRequest registers on the EventBus and asks RequestManager for the
 * detail, which arrives in onEventMainThread. A good response builds the tab adapter, and a bad
 * one shows an error screen whose retry repeats the request. The page listener keeps selectedTab
 * current so that managedBackButton can pass back presses to the open tab. onStop cancels the
 * request, and onResume repeats it if it was interrupted.
 */
package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.GameDetailTabAdapter;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ErrorManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.GameDetail;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.GameDetailResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

/**
 * Fragment containing information about a Game, broke down into multiple tabs to expose web
 * functionality.
 */

public class GameTabsFragment extends BaseFragment {

    private FrameLayout rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the visible tab, updated by the page listener and read by managedBackButton. Tab 0
     * never gets the back press.
     */
    private int selectedTab;
    private GameDetailTabAdapter gameDetailTabAdapter;
    private int gameId;
    private String gameTitle;

    public static GameTabsFragment newInstance(Bundle args) {
        GameTabsFragment fragment = new GameTabsFragment();
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads content into screen and populates the UI views.
     */
    private void loadViews(final GameDetail gameDetail) {
        // Built only after the detail arrives, so the adapter stays null until then and
        // managedBackButton checks for that.
        gameDetailTabAdapter = new GameDetailTabAdapter(getActivity().getApplicationContext(), getChildFragmentManager(), gameDetail);
        viewPager.setAdapter(gameDetailTabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Triggers the request to obtain the detail of a game.
     */
    private void performGameRequest() {
        // The loader is shown before the request, and onEventMainThread hides it again on both
        // success and failure.
        showLoader(true);
        // Registering before the request makes sure the GameDetailResponse event is delivered. The
        // guard avoids registering twice on a retry or in onResume.
        if(!EventBus.getDefault().isRegistered(GameTabsFragment.this))
            EventBus.getDefault().register(GameTabsFragment.this);
        RequestManager.getInstance(getActivity().getApplicationContext()).getGameDetail(gameId, RequestManager.ENDPOINT_GET_GAME_DETAIL);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // The id selects which game performGameRequest loads, and the title is only used for
            // the toolbar in onResume.
            gameId = getArguments().getInt("com.galdano.sdk.ARG_GAME_ID");
            gameTitle = getArguments().getString("com.galdano.sdk.ARG_GAME_TITLE");
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_game_detail_id_not_found), Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Games");

        rootView = (FrameLayout) inflater.inflate(R.layout.game_tabs, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        // Make the TabLayout span the full width
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.setLayoutParams(params);

        // Reset on each view creation because the new pager starts at its first page.
        selectedTab = 0;

        performGameRequest();

        return rootView;
    }

    @Override
    public boolean managedBackButton() {
        boolean handledBackButton;

        // An open drawer uses the back press first. The call's arguments pass LOCK_MODE_UNLOCKED,
        // and the press is reported as handled.
        if(FrameManager.getInstance().isDrawerOpen()) {
            FrameManager.getInstance().changeDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, false, true);
            handledBackButton = true;
        } else if(selectedTab > 0) {
            if(gameDetailTabAdapter != null) {
                // Every tab after the first must be a WebFragment, or this cast fails. That tab
                // gets the first chance at the press, such as going back in its own history, and
                // the base class handles it otherwise.
                handledBackButton = ((WebFragment) gameDetailTabAdapter.getItem(selectedTab)).managedBackButton();
                if(!handledBackButton)
                    handledBackButton = super.managedBackButton();
            } else {
                // Before the detail has loaded there is no tab to ask, so the press is left
                // unhandled.
                handledBackButton = false;
            }
        } else {
            handledBackButton = super.managedBackButton();
        }

        return handledBackButton;
    }

    /**
     * Runs on the main thread when the EventBus delivers the detail response to this registered
     * fragment.
     */
    public void onEventMainThread(GameDetailResponse response) {
        CLog.i("Axeso5", "onEvent callback received: GameDetailResponse");

        if(BaseResponse.isOkAndWellFormed(response)) {
            GameDetail gameDetail = new Gson().fromJson(response.getMessage(), GameDetail.class);
            loadViews(gameDetail);
        } else {
            RelativeLayout errorScreen = (RelativeLayout) rootView.findViewById(R.id.errorScreen);
            // The error screen's retry runs performGameRequest again, which shows the loader and
            // registers if needed.
            ErrorManager.getInstance(getActivity().getApplicationContext()).displayErrorScreen(errorScreen, new ErrorManager.ErrorListener() {
                @Override
                public void proceed() {
                    performGameRequest();
                }
            });
        }

        showLoader(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FrameManager.getInstance().setToolbarTitle(gameTitle);

        // Repeats the detail request when wasStoppedWhileLoading() returns true, since onStop
        // cancels any request still pending.
        if (wasStoppedWhileLoading()) {
            performGameRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering and cancelling the pending request keeps a late response from reaching a
        // stopped fragment; onResume sends a cancelled request again.
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_GAME_DETAIL);
    }
}
