package com.galdano.sdk.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.FriendsPendingAdapter;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.ListLoaderListener;
import com.galdano.sdk.managers.ErrorManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.FriendsList;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.PendingFriendRequestsResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

/**
 * Shows the second tab (TAB_POSITION 1): the current user's pending friend requests, 20 per page.
 * Unlike FriendsFragment, results arrive as a PendingFriendRequestsResponse event on EventBus
 * instead of through a listener.
 */
public class FriendsPendingRequestsFragment extends BaseFragment {

    /**
     * Tab position index
     */
    public static final int TAB_POSITION = 1;

    private FrameLayout rootView;

    private RecyclerView pendingFriendsListView;

    private TextView emptyListMessage;

    /**
     * The friends list adapter
     */
    private FriendsPendingAdapter adapter;

    public FriendsPendingRequestsFragment() {
    }

    /**
     * Uses the same paging rules as the friends tab. A first page (previous == -1) builds a new
     * adapter, later pages are appended, and null or zero shows only the empty message.
     */
    private void loadFriendViews(final FriendsList pendingFriendsList) {
        if (pendingFriendsList == null || pendingFriendsList.getFriendsNumber() == 0) {
            emptyListMessage.setVisibility(View.VISIBLE);
        } else {
            // If this is a new page of elements and the adapter is already existing,
            // simply add them to the old adapter
            if (pendingFriendsList.getPrevious() != -1 && adapter != null) {
                adapter.addItems(pendingFriendsList.getFriends(), new ListLoaderListener() {
                    @Override
                    public void loadNextPage() {
                        requestNextPage(pendingFriendsList);
                    }
                });
            }
            else {
                // Enable RecyclerView linear layout manager
                pendingFriendsListView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                adapter = new FriendsPendingAdapter(getActivity(), pendingFriendsList.getFriends(), new ListLoaderListener() {
                    @Override
                    public void loadNextPage() {
                        requestNextPage(pendingFriendsList);
                    }
                });

                pendingFriendsListView.setAdapter(adapter);
                pendingFriendsListView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static FriendsPendingRequestsFragment newInstance(Bundle args) {
        FriendsPendingRequestsFragment fragment = new FriendsPendingRequestsFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * This method will call the Galdano API to get newest
     * pending friend requests for the current user
     */
    private void performPendingFriendRequestsListRequest(int nextOffset) {
        showLoader(true);

        // This runs for every page and every retry. The check keeps registration to one, since
        // EventBus refuses to register the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Nothing is returned here. The result is delivered to onEventMainThread.
        RequestManager.getInstance(getActivity().getApplicationContext()).getPendingFriendRequests(Constants.FRIENDS_BY_PAGE_FULL_LIST, nextOffset, RequestManager.ENDPOINT_GET_PENDING_FRIEND_REQUESTS);
    }

    /**
     * Called to make a request for a new page of elements if available
     *
     * @param pendingFriendsList the current friend list
     */
    private void requestNextPage(FriendsList pendingFriendsList) {
        if (pendingFriendsList.getNext() != -1) {
            performPendingFriendRequestsListRequest(pendingFriendsList.getNext());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_friends, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        rootView = (FrameLayout) inflater.inflate(R.layout.friends_pending_requests, container, false);

        pendingFriendsListView = (RecyclerView) rootView.findViewById(R.id.pendingFriendsListView);
        emptyListMessage = (TextView) rootView.findViewById(R.id.emptyListMessage);

        // Execute request
        performPendingFriendRequestsListRequest(0);

        return rootView;
    }

    /**
     * This will be called after PendingFriendRequestsResponse event
     *
     * @param response the server response
     */
    public void onEventMainThread(PendingFriendRequestsResponse response) {
        // EventBus calls methods named onEventMainThread on the main thread, so the views below
        // can be changed directly.
        CLog.i("Axeso5", "onEvent callback received: PendingFriendRequestsResponse");

        showLoader(false);

        // No connectivity/server error, instead of showing "beautiful" empty views,
        // display an error screen to be informed of the error and repeat the request
        if (BaseResponse.isOkAndWellFormed(response)) {

            // The response message holds the page as JSON, and it is parsed into the same
            // FriendsList model the friends tab uses.
            FriendsList pendingFriendsList = new Gson().fromJson(response.getMessage(), FriendsList.class);
            loadFriendViews(pendingFriendsList);

            // Display the total number of pending requests if this is the first request
            if (pendingFriendsList.getPrevious() == -1) {
                Fragment fragment = FrameManager.getInstance().getCurrentFragment();
                if (fragment != null && fragment instanceof FriendsTabsFragment) {
                    ((FriendsTabsFragment) fragment).setTabTitle(TAB_POSITION, getString(R.string.friends_tab_pending_requests, pendingFriendsList.getFriendsNumber()));
                }
            }
        } else {
            // Retrying starts again from offset 0. That call registers for events again before
            // sending the request.
            ErrorManager.getInstance(getActivity().getApplicationContext()).displayErrorScreen((RelativeLayout) rootView.findViewById(R.id.errorScreen), new ErrorManager.ErrorListener() {
                @Override
                public void proceed() {
                    performPendingFriendRequestsListRequest(0);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == R.id.messenger) {
            Helpers.openExternalApp(getActivity(), "com.axeso5.messenger");
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (wasStoppedWhileLoading()) {
            performPendingFriendRequestsListRequest(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancel any pending requests
        EventBus.getDefault().unregister(this);
        // Also cancels the in-flight pending requests call. Because the fragment is unregistered
        // above, a late response is not delivered here until the next request registers it again;
        // onResume sends a request cancelled while loading again.
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_PENDING_FRIEND_REQUESTS);
    }
}
