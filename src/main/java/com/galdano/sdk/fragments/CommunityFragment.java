/*
 * Shows the list of community actions. onCreateView builds the layout and sends the overview
 * request, and the answer arrives through EventBus in onEventMainThread, which either fills the
 * RecyclerView or shows an error screen whose retry repeats the request. The fragment is
 * registered on the bus only while a request can answer: performCommunityRequest registers it,
 * onStop unregisters it and cancels the request, and onResume sends the request again if the
 * loader was left showing. It also sets the toolbar title and adds a menu entry that opens an
 * external app.
 */
package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.CommunityAdapter;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.ErrorManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.CommunityAction;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.CommunityResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment {
    private FrameLayout rootView;
    private RecyclerView communityList;
    private TextView emptyListMessage;
    private CommunityAdapter adapter;

    /**
     * A null or empty list shows the empty message instead of the list; otherwise a new adapter
     * and layout manager replace any earlier ones.
     */
    private void loadViews(ArrayList<CommunityAction> communityActions) {
        if (communityActions != null && communityActions.size() > 0) {
            communityList.setVisibility(View.VISIBLE);
            emptyListMessage.setVisibility(View.GONE);

            communityList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            adapter = new CommunityAdapter(getActivity(), communityActions);
            communityList.setAdapter(adapter);

        } else {
            communityList.setVisibility(View.GONE);
            emptyListMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With null params no arguments are set, so every BaseFragment flag stays false and the
     * toolbar is hidden.
     */
    public static CommunityFragment newInstance(Bundle params) {
        CommunityFragment fragment = new CommunityFragment();

        if(params != null) {
            fragment.setArguments(params);
        }

        return fragment;
    }

    private void performCommunityRequest() {
        showLoader(true);

        // greenrobot EventBus throws when an object registers twice, and this method also runs on
        // retry and on resume, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RequestManager.getInstance(getActivity().getApplicationContext()).getCommunityOverview(RequestManager.ENDPOINT_GET_COMMUNITY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_community, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its toolbar setup in BaseFragment; its return value is not used, because this
        // fragment inflates its own view.
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Community");
        rootView = (FrameLayout) inflater.inflate(R.layout.community, container, false);

        communityList = (RecyclerView) rootView.findViewById(R.id.communityList);
        emptyListMessage = (TextView) rootView.findViewById(R.id.emptyListMessage);

        // Sends the request before the view is returned, so the loader dialog opens as the screen
        // appears.
        performCommunityRequest();

        return rootView;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each CommunityResponse posted while
     * the fragment is registered.
     */
    public void onEventMainThread(CommunityResponse response) {
        CLog.i("GameSdk", "onEvent callback received: UserResponse");

        showLoader(false);

        if(BaseResponse.isOkAndWellFormed(response)) {
            Type type = new TypeToken<List<CommunityAction>>() {}.getType();
            // The response message holds a JSON array that is parsed into CommunityAction objects.
            ArrayList<CommunityAction> communityItems = new Gson().fromJson(response.getMessage(), type);

            loadViews(communityItems);

        } else {
            // The error screen is a RelativeLayout inside this layout; its proceed callback sends
            // the same request again, which registers the fragment and shows the loader anew.
            ErrorManager.getInstance(getActivity().getApplicationContext()).displayErrorScreen((RelativeLayout) rootView.findViewById(R.id.errorScreen), new ErrorManager.ErrorListener() {
                @Override
                public void proceed() {
                    performCommunityRequest();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.messenger) {
            Helpers.openExternalApp(getActivity(), "com.axeso5.messenger");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set on every resume, because other screens share the same toolbar.
        FrameManager.getInstance().setToolbarTitle(getString(R.string.menu_item_community));

        if (wasStoppedWhileLoading()) {
            performCommunityRequest();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering and cancelling together mean no response reaches a stopped fragment;
        // onCreateView registers again, and so does onResume for a request cancelled here.
        EventBus.getDefault().unregister(this);

        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_COMMUNITY);
    }
}
