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

import com.galdano.sdk.R;
import com.galdano.sdk.adapters.FriendsDetailAdapter;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.FriendsListPrivateListener;
import com.galdano.sdk.interfaces.ListLoaderListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.CommunityManager;
import com.galdano.sdk.managers.ErrorManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.models.FriendsList;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

/**
 * Shows the first tab of the friends screen: the friends of the user passed under
 * "com.galdano.sdk.ARG_USER". Friends are loaded 20 at a time, and later pages are appended to the
 * same adapter.
 */
public class FriendsFragment extends BaseFragment {

    /**
     * Tab position index
     */
    public static final int TAB_POSITION = 0;

    private FrameLayout rootView;

    private RecyclerView friendsListView;

    private TextView emptyListMessage;

    /**
     * The friends list adapter
     */
    private FriendsDetailAdapter adapter;

    /**
     * The user whose friends are shown
     */
    private UserPrivate user;

    public FriendsFragment() {
    }

    /**
     * A page with getPrevious() == -1 is the first page, so it gets a new layout manager and
     * adapter. Any later page is appended to the existing adapter. A null list or a count of zero
     * only shows the empty message and leaves the list as it is.
     */
    private void loadFriendViews(final FriendsList friendList) {
        if (friendList == null || friendList.getFriendsNumber() == 0) {
            emptyListMessage.setVisibility(View.VISIBLE);
        } else {
            // If this is a new page of elements and the adapter is already existing,
            // simply add them to the old adapter
            if (friendList.getPrevious() != -1 && adapter != null) {
                // Each page hands the adapter a new listener bound to that page. The next request
                // therefore uses the offset from the newest page, not the first one.
                adapter.addItems(friendList.getFriends(), new ListLoaderListener() {
                    @Override
                    public void loadNextPage() {
                        requestNextPage(friendList);
                    }
                });
            }
            else {
                // Enable RecyclerView linear layout manager
                friendsListView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                adapter = new FriendsDetailAdapter(getActivity(), friendList.getFriends(), new ListLoaderListener() {
                    @Override
                    public void loadNextPage() {
                        requestNextPage(friendList);
                    }
                });
                friendsListView.setAdapter(adapter);
                friendsListView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static FriendsFragment newInstance(Bundle args) {
        FriendsFragment fragment = new FriendsFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * This method will call the Galdano API to get a page of the user's friends
     */
    private void performFriendListRequest(int nextOffset) {
        showLoader(true);

        // Page size is 20. The first call passes offset 0, and every later offset comes from the
        // previous page's getNext().
        CommunityManager.getInstance().getFriendsPrivate(user.getGaldanoNickname(), Constants.FRIENDS_BY_PAGE_FULL_LIST, nextOffset, new FriendsListPrivateListener() {
            @Override
            public void onError(String errorMessage) {
                showLoader(false);
                // Retrying starts again from offset 0, not from the page that failed.
                ErrorManager.getInstance(getActivity().getApplicationContext()).displayErrorScreen((RelativeLayout) rootView.findViewById(R.id.errorScreen), new ErrorManager.ErrorListener() {
                    @Override
                    public void proceed() {
                        performFriendListRequest(0);
                    }
                });
            }

            @Override
            public void onSuccess(final FriendsList list) {
                showLoader(false);
                loadFriendViews(list);

                // Display the total number of friends if this is the first request
                if (list.getPrevious() == -1) {
                    Fragment fragment = FrameManager.getInstance().getCurrentFragment();
                    if (fragment != null && fragment instanceof FriendsTabsFragment) {
                        ((FriendsTabsFragment) fragment).setTabTitle(TAB_POSITION, getString(R.string.friends_tab_friends, list.getFriendsNumber()));
                    }
                }
            }
        });
    }

    /**
     * Called to make a request for a new page of elements if available
     *
     * @param friends the current friend list
     */
    private void requestNextPage(FriendsList friends) {
        // A next value of -1 means there are no more pages, so scrolling to the end does nothing.
        if (friends.getNext() != -1) {
            performFriendListRequest(friends.getNext());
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

        // Track the page view
        AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Friends list");

        // Data check
        if (getArguments() != null && getArguments().containsKey("com.galdano.sdk.ARG_USER")) {
            user = getArguments().getParcelable("com.galdano.sdk.ARG_USER");
        } else {
            // No user found, close the fragment once the running transaction is done; there is
            // nothing to show or request until then
            getActivity().getSupportFragmentManager().popBackStack();
            return null;
        }

        rootView = (FrameLayout) inflater.inflate(R.layout.friends, container, false);

        friendsListView = (RecyclerView) rootView.findViewById(R.id.friendsListView);
        emptyListMessage = (TextView) rootView.findViewById(R.id.emptyListMessage);

        // Execute request
        performFriendListRequest(0);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The messenger item opens an external app. Every other item goes to the default handling.
        if (item.getItemId() == R.id.messenger) {
            Helpers.openExternalApp(getActivity(), "com.axeso5.messenger");
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancel any pending requests
        EventBus.getDefault().unregister(this);
        // Cancels any friends list request still in flight, so no result is handled after the
        // fragment stops.
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_FRIENDS_LIST);
    }
}
