/*
 * Shows a user's profile as a header with avatar, nickname, country and rating, a friends strip
 * and a playing-games strip, all placed above a grid of recent activities. onCreateView takes the
 * user from the ARG_USER argument or from the session and compares nicknames to decide whether
 * this is the signed-in user's own profile. Own profiles render at once from session data, while
 * other profiles are first fetched by performUserRequest, which replaces the user field before
 * rendering. loadAllViews fills the header, starts an asynchronous friends request, and fills
 * games and activities from the user object. Callbacks return early once the fragment is detached,
 * and the menu is rebuilt after a fetch because its friend items read isFriend.
 */
package com.galdano.sdk.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.ActivitiesAdapter;
import com.galdano.sdk.adapters.FriendsAdapter;
import com.galdano.sdk.adapters.PlayingGamesAdapter;
import com.galdano.sdk.dialogs.AddFriendDialog;
import com.galdano.sdk.dialogs.SearchUserDialog;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.ConfirmationDialogListener;
import com.galdano.sdk.interfaces.FriendListener;
import com.galdano.sdk.interfaces.FriendsListPrivateListener;
import com.galdano.sdk.interfaces.GaldanoProfileListener;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.CommunityManager;
import com.galdano.sdk.managers.ErrorManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.FriendsList;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.utils.Constants;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class ProfileFragment extends BaseFragment {
    private FrameLayout rootView;

    private GridViewWithHeaderAndFooter gridView;
    private ActivitiesAdapter activitiesAdapter;

    /**
     * True only when the session is valid and the nicknames match. It drives menu visibility, the
     * page title, and which friends screen "see all" opens.
     */
    private boolean isOwnProfile;

    /**
     * Starts as the argument parcel or the session user. For another user's profile it is replaced
     * by the fetched copy in performUserRequest.
     */
    private UserPrivate user;

    /**
     * Chosen in onCreateView and applied to the toolbar in onResume.
     */
    private String pageTitle;
    private TextView friendsTitle;
    private ImageView backgroundAvatar;
    private ImageView avatar;
    private TextView headerUsername;
    private TextView headerCountry;
    private RatingBar headerRatingBar;
    private RecyclerView friendRecyclerView;
    private FriendsAdapter friendsAdapter;
    private TextView seeAllFriends;
    private TextView noFriends;
    private RecyclerView playingGamesRecyclerView;
    private PlayingGamesAdapter playingGamesAdapter;
    private TextView noPlayingGames;
    private TextView playingGamesTitle;
    private TextView noActivities;

    public static ProfileFragment newInstance(Bundle bundle) {
        ProfileFragment fragment = new ProfileFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    private ProgressBar friendsLoader;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);

        // Items are toggled by their position in menu_profile
        menu.getItem(0).setVisible(isOwnProfile);
        menu.getItem(1).setVisible(!isOwnProfile);
        // Shown on your own profile or for a non-friend. For another user this first reads
        // isFriend from the argument copy, and it is evaluated again after performUserRequest
        // invalidates the menu.
        menu.getItem(2).setVisible(isOwnProfile || !user.isFriend());
        menu.getItem(3).setVisible(user.isFriend());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the external messenger app by its package name.
        if (item.getItemId() == R.id.messenger) {
            Helpers.openExternalApp(getActivity(), "com.axeso5.messenger");
        } else if (item.getItemId() == R.id.remove_friend) {
            // The nickname is formatted into the warning text. Only proceed does any work, and
            // cancel leaves everything unchanged.
            DialogHelper.showConfirmationDialog(getActivity(), getString(R.string.friends_unfriend_confirmation, user.getGaldanoNickname()), true, DialogHelper.DIALOG_STYLE_WARNING, new ConfirmationDialogListener() {
                @Override
                public void proceed() {
                    showLoader(true);
                    CommunityManager.getInstance().unfriend(user.getGaldanoNickname(), new FriendListener() {
                        @Override
                        public void onSuccess() {
                            showLoader(false);

                            // After a successful unfriend this profile is popped off the back
                            // stack at once.
                            getActivity().getSupportFragmentManager().popBackStackImmediate();
                        }

                        @Override
                        public void onError(String message) {
                            showLoader(false);

                            DialogHelper.showErrorMessage(getActivity(), null, message);
                        }
                    });
                }

                @Override
                public void cancel() {

                }
            });
        } else if (item.getItemId() == R.id.add_friend) {
            Bundle bundle = new Bundle();
            // The nickname is prefilled only for another user who is not yet a friend. Otherwise
            // the dialog gets an empty bundle and opens blank.
            if (!isOwnProfile && !user.isFriend()) {
                bundle.putString("com.galdano.sdk.ARG_USER", user.getGaldanoNickname());
            }
            AddFriendDialog dialog = AddFriendDialog.newInstance(bundle);
            dialog.show(getFragmentManager(), "addFriendDialog");

            Helpers.showKeyboard(getActivity().getApplicationContext());
        } else if (item.getItemId() == R.id.search_user) {
            SearchUserDialog dialog = SearchUserDialog.newInstance();
            dialog.show(getFragmentManager(), "searchUserDialog");

            Helpers.showKeyboard(getActivity().getApplicationContext());
        } else {
            // Unhandled items fall through to the parent. Every handled branch ends by returning
            // true.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        // A user passed in arguments takes precedence, and the session user is the fallback.
        if (getArguments() != null && getArguments().containsKey("com.galdano.sdk.ARG_USER")) {
            user = getArguments().getParcelable("com.galdano.sdk.ARG_USER");
        } else {
            user = SessionManager.getInstance().getSession().getUser();
        }

        // For example, opening your own profile from a friends list passes your nickname in
        // ARG_USER. The match then swaps in the session copy so your own data is shown. With an
        // invalid session the screen is always treated as another user's profile.
        if (SessionManager.getInstance().isSessionValid() && user.getGaldanoNickname().equals(SessionManager.getInstance().getSession().getUser().getGaldanoNickname())) {
            user = SessionManager.getInstance().getSession().getUser();
            isOwnProfile = true;
            AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Profile");
            pageTitle = getActivity().getString(R.string.menu_item_profile);
        } else {
            isOwnProfile = false;
            AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Friend");
            pageTitle = getActivity().getString(R.string.menu_item_friend);
        }

        // The header is inflated without a parent and added as the grid's header view, so it
        // scrolls together with the activity cells.
        View header = View.inflate(getActivity(), R.layout.profile_header, null);

        rootView = (FrameLayout) inflater.inflate(R.layout.profile_grid, container, false);

        gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.activitiesGridView);
        gridView.addHeaderView(header);

        backgroundAvatar = (ImageView) header.findViewById(R.id.backgroundAvatar);
        avatar = (ImageView) header.findViewById(R.id.avatar);

        headerUsername = (TextView) header.findViewById(R.id.headerUsername);
        headerCountry = (TextView) header.findViewById(R.id.headerCountry);
        headerRatingBar = (RatingBar) header.findViewById(R.id.headerRatingBar);

        friendsTitle = (TextView) header.findViewById(R.id.friendsTitle);
        friendRecyclerView = (RecyclerView) header.findViewById(R.id.friendRecyclerView);
        seeAllFriends = (TextView) header.findViewById(R.id.seeAllFriends);
        noFriends = (TextView) header.findViewById(R.id.noFriends);
        friendsLoader = (ProgressBar) header.findViewById(R.id.friendsLoader);

        playingGamesTitle = (TextView) header.findViewById(R.id.playingGamesTitle);
        playingGamesRecyclerView = (RecyclerView) header.findViewById(R.id.playingGamesRecyclerView);
        noPlayingGames = (TextView) header.findViewById(R.id.noPlayingGames);

        noActivities = (TextView) header.findViewById(R.id.noActivities);

        // Another user's header, friends, games and activities stay unfilled until
        // performUserRequest succeeds.
        if (isOwnProfile) {
            loadAllViews();
        } else {
            performUserRequest();
        }

        return rootView;
    }

    private void displayHeader() {
        ImageLoader.getInstance().displayImage(user.getAvatarUrl(), backgroundAvatar);
        // Both the success and failure paths put a bitmap rounded by
        // Helpers.getRoundedCornerBitmap with radius 360 into the avatar. On failure the bitmap is
        // the head placeholder. Both are skipped if the activity is gone or finishing.
        ImageLoader.getInstance().displayImage(user.getAvatarUrl(), avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Bitmap placeholder = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.img_placeholder_head);
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(placeholder, 360.0f));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(bitmap, 360.0f));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        headerUsername.setText(user.getGaldanoNickname());
        headerCountry.setText(user.getCountry(getActivity().getApplicationContext()));
        // The step size is set before the rating so the rating is shown in
        // Constants.RATING_BAR_GRANULARITY steps.
        headerRatingBar.setStepSize(Constants.RATING_BAR_GRANULARITY);
        headerRatingBar.setRating(user.getReview());
    }

    /**
     * Only requestFriends is asynchronous. The header, games and activities are drawn at once from
     * the current user object.
     */
    private void loadAllViews() {
        displayHeader();
        requestFriends();
        loadPlayingGames();
        loadRecentActivities();
    }

    private void loadFriendViews(FriendsList response) {
        // A null response shows "0" in the title. For example, a response with 12 friends shows 12
        // and the horizontal list, while null or zero friends shows the noFriends text and hides
        // "see all".
        friendsTitle.setText(getString(R.string.profile_friends_title, response != null ? response.getFriendsNumber() : "0"));
        // The loader is hidden in both branches, including the error path that passes null.
        friendsLoader.setVisibility(View.GONE);
        if (response != null && response.getFriendsNumber() != 0) {
            friendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            friendsAdapter = new FriendsAdapter(getActivity(), response.getFriends());
            friendRecyclerView.setAdapter(friendsAdapter);
            friendRecyclerView.setVisibility(View.VISIBLE);
            seeAllFriends.setVisibility(View.VISIBLE);
            seeAllFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);
                    bundle.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
                    bundle.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
                    bundle.putParcelable("com.galdano.sdk.ARG_USER", user);

                    // Your own profile opens the extended friends screen. Another user's opens the
                    // plain one, and both receive this user as ARG_USER.
                    if (isOwnProfile) {
                        ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_FRIENDS_EXTENDED, bundle, true);
                    } else {
                        ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_FRIENDS, bundle, true);
                    }
                }
            });
        } else {
            noFriends.setVisibility(View.VISIBLE);
            seeAllFriends.setVisibility(View.GONE);
        }
    }

    private void loadPlayingGames() {
        // The count comes from getGamesPlaying. A null list shows "0" and the noPlayingGames text,
        // the same as an empty list.
        playingGamesTitle.setText(getString(R.string.profile_playing_games_title, user.getGamesPlaying() != null ? user.getGamesPlaying().size() : "0"));
        if (user.getGamesPlaying() != null && user.getGamesPlaying().size() != 0) {
            playingGamesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            playingGamesAdapter = new PlayingGamesAdapter(getActivity(), user.getGamesPlaying());
            playingGamesRecyclerView.setAdapter(playingGamesAdapter);
            playingGamesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noPlayingGames.setVisibility(View.VISIBLE);
        }
    }

    private void loadRecentActivities() {
        // The adapter is attached even when activities are null or empty. In that case the
        // noActivities text inside the header explains the empty grid.
        activitiesAdapter = new ActivitiesAdapter(getActivity(), user.getActivities());

        gridView.setAdapter(activitiesAdapter);

        if (user.getActivities() == null || user.getActivities().size() == 0) {
            noActivities.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user by the current nickname behind the loader. On error it shows the error
     * screen, whose retry calls this method again, so retries happen once per tap with no limit.
     */
    private void performUserRequest() {
        showLoader(true);
        CommunityManager.getInstance().getGaldanoUser(user.getGaldanoNickname(), new GaldanoProfileListener() {
            @Override
            public void onSuccess(UserPrivate user) {
                // The answer may come after the user has left this screen
                if (!isAdded()) {
                    return;
                }
                showLoader(false);

                // The fetched copy replaces the argument copy, so all later rendering and menu
                // checks use the server's data.
                ProfileFragment.this.user = user;
                loadAllViews();
                // The menu's friend items depend on the fetched user's isFriend.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                showLoader(false);

                // The error screen lives in rootView, not in the header.
                RelativeLayout errorView = (RelativeLayout) rootView.findViewById(R.id.errorScreen);
                ErrorManager.getInstance(getActivity().getApplicationContext()).displayErrorScreen(errorView, new ErrorManager.ErrorListener() {
                    @Override
                    public void proceed() {
                        performUserRequest();
                    }
                });
            }
        });
    }

    private void requestFriends() {
        // The title is reset to "0" and the loader shown before the request. The request asks for
        // page 0 with Constants.FRIENDS_BY_PAGE_SMALL_LIST entries.
        friendsTitle.setText(getString(R.string.profile_friends_title, "0"));
        friendsLoader.setVisibility(View.VISIBLE);
        CommunityManager.getInstance().getFriendsPrivate(user.getGaldanoNickname(), Constants.FRIENDS_BY_PAGE_SMALL_LIST, 0, new FriendsListPrivateListener() {
            @Override
            public void onSuccess(FriendsList response) {
                // The answer may come after the user has left this screen
                if (!isAdded()) {
                    return;
                }
                loadFriendViews(response);
            }

            @Override
            public void onError(String message) {
                if (!isAdded()) {
                    return;
                }
                // After the message, rendering with null hides the loader and shows the
                // empty-friends state with a "0" title.
                DialogHelper.showErrorMessage(getActivity(), null, message);
                loadFriendViews(null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume, so the title is restored after returning from a pushed screen
        // such as the friends list.
        FrameManager.getInstance().setToolbarTitle(pageTitle);
    }
}
