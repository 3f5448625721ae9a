/*
 * Shows one game's detail screen from a GameDetail passed in the fragment arguments, then loads,
 * in pages, the friends who play it. onCreate reads the game, and onCreateView binds every view
 * and hands the game to loadViews. loadViews fills the header, genres, description toggle and
 * gallery, and then calls requestFriends if a session is valid. Each friends page comes back
 * through the EventBus to onEventMainThread, which parses it with Gson and passes it to
 * loadFriendViews. onStop unregisters from the bus and cancels the friends request, and onStart
 * sends it again if a loader was still showing.
 */
package com.galdano.sdk.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.viewpagerindicator.LinePageIndicator;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.FriendsAdapter;
import com.galdano.sdk.adapters.GameDetailGalleryPagerAdapter;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.models.FriendsList;
import com.galdano.sdk.models.GameDetail;
import com.galdano.sdk.models.GameGenre;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.FriendListPrivateResponse;
import com.galdano.sdk.ui.SmartViewPager;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

/**
 * Fragment containing information about a Game.
 */

public class GameDataFragment extends BaseFragment {

    /**
     * Fallback height in pixels for the expand animation, used when the measured full description
     * is 0 px high.
     */
    private final int DEFAULT_DESCRIPTION_HEIGHT = 150;

    /**
     * Measured height of the full description, set once by the delayed runnable in loadViews and
     * read by the "see more" expand.
     */
    private int height = DEFAULT_DESCRIPTION_HEIGHT;
    private GameDetail gameDetail;
    private FriendsAdapter friendsAdapter;
    private GameDetailGalleryPagerAdapter imagesAdapter;

    private TextView nameAbbreviation;
    private Button googlePlayLink;
    private RatingBar ratingBar;
    private TextView gameGenres;
    private TextView numberOfPlayers;
    private TextView fullDescription;
    private TextView shortDescription;
    private TextView seeMoreButton;
    private SmartViewPager imagesGallery;
    private LinePageIndicator imagesIndicator;
    private TextView friendsTitle;
    private RecyclerView friendRecyclerView;
    private TextView moreFriends;
    private ProgressBar moreFriendsLoader;
    private TextView noFriends;
    private ProgressBar friendsLoader;

    public static GameDataFragment newInstance(Bundle args) {
        GameDataFragment fragment = new GameDataFragment();
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads content into screen and populates the UI views.
     * @param friendsList list of friends to display
     */
    private void loadFriendViews(final FriendsList friendsList) {
        // The title shows the friend count, or "0" when the page is null, such as after a failed
        // request.
        friendsTitle.setText(getString(R.string.games_detail_friends_playing, friendsList != null ? friendsList.getFriendsNumber() : "0"));
        friendsLoader.setVisibility(View.GONE);

        // Load friend grid
        if(friendsList != null && friendsList.getFriendsNumber() != 0) {
            // A page that has a previous page is appended to the adapter built for page 0. Page 0,
            // or a missing adapter, builds a fresh horizontal list instead.
            if(friendsList.getPrevious() != -1 && friendsAdapter != null) {
                friendsAdapter.addItems(friendsList.getFriends());
            } else {
                friendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                friendsAdapter = new FriendsAdapter(getActivity(), friendsList.getFriends());
                friendRecyclerView.setAdapter(friendsAdapter);
                friendRecyclerView.setVisibility(View.VISIBLE);
            }

            // Load more data if needed
            if(friendsList.getNext() == -1) {
                moreFriends.setVisibility(View.GONE);
                moreFriendsLoader.setVisibility(View.GONE);
            } else {
                moreFriends.setVisibility(View.VISIBLE);
                moreFriendsLoader.setVisibility(View.GONE);
                // Each page with a successor replaces this listener, so a click always asks for
                // the page after the one last shown.
                moreFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreFriends.setVisibility(View.GONE);
                        moreFriendsLoader.setVisibility(View.VISIBLE);
                        // Registration must come before the request so that the response event
                        // reaches onEventMainThread. onStop may have removed it.
                        if(!EventBus.getDefault().isRegistered(GameDataFragment.this))
                            EventBus.getDefault().register(GameDataFragment.this);
                        RequestManager.getInstance(getActivity().getApplicationContext())
                                .getFriendsByGame(gameDetail.getId(), Constants.FRIENDS_BY_PAGE_SMALL_LIST, friendsList.getNext(), RequestManager.ENDPOINT_GET_FRIENDS_BY_GAME);
                    }
                });
            }
        } else {
            // A null or empty page shows the "no friends" text and hides both paging controls.
            noFriends.setVisibility(View.VISIBLE);
            moreFriends.setVisibility(View.GONE);
            moreFriendsLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Loads content into screen and populates the UI views.
     * @param gameDetail detailed information about a Galdano game
     */
    private void loadViews(final GameDetail gameDetail) {
        // A null game, as when onCreate found no arguments, leaves every view untouched and sends
        // no friends request.
        if(gameDetail != null) {
            // Load data
            nameAbbreviation.setText(Helpers.getInitials(gameDetail.getTitle()));

            googlePlayLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Games", "Go to store", gameDetail.getTitle(), 0L);
                    Helpers.openInGooglePlay(getActivity(), gameDetail.getIdGooglePlay());
                }
            });

            ratingBar.setStepSize(Constants.RATING_BAR_GRANULARITY);
            ratingBar.setRating(gameDetail.getAverageReview());

            // Genre names are joined with commas, so "Action" and "Puzzle" become "Action,
            // Puzzle". An empty or null list shows the "not available" string instead.
            String genres = "";
            if(gameDetail.getGameGenres() != null && gameDetail.getGameGenres().size() > 0) {
                for(GameGenre genre : gameDetail.getGameGenres()) {
                    genres += (!genres.isEmpty() ? ", " : "") + genre.getGenreName();
                }
            }

            gameGenres.setText(genres.isEmpty() ? getString(R.string.game_detail_genres_not_available) : genres);
            gameGenres.setSelected(true);

            numberOfPlayers.setText(String.valueOf(gameDetail.getTotalPlayers()));
            shortDescription.setText(gameDetail.getDescription());

            // Descriptions longer than this many characters (70 on phones, 700 on tablets) get a
            // cut-off preview and a "see more" toggle.
            int MIN_DESCRIPTION_LENGTH = 70;
            if(Helpers.isTablet(getActivity().getApplicationContext())) {
                MIN_DESCRIPTION_LENGTH = 700;
            }

            if(gameDetail.getDescription() != null && !gameDetail.getDescription().isEmpty() && gameDetail.getDescription().length() > MIN_DESCRIPTION_LENGTH) {
                // The preview is the first MIN_DESCRIPTION_LENGTH characters plus "...". A
                // 100-character phone description, for example, shows characters 0 to 69 followed
                // by "...".
                shortDescription.setText(Html.fromHtml(gameDetail.getDescription().substring(0, MIN_DESCRIPTION_LENGTH) + "..."));
                fullDescription.setText(Html.fromHtml(gameDetail.getDescription()));

                // The full text is left visible for 75 ms so that it gets laid out and its real
                // height can be read for the expand animation. Only then is it hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        height = fullDescription.getHeight();
                        height = height > 0 ? height : DEFAULT_DESCRIPTION_HEIGHT;
                        fullDescription.setVisibility(View.GONE);
                    }
                }, 75);

                seeMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visibility of the full text is the toggle's state: visible collapses
                        // back to the preview, and gone expands to the measured height.
                        if(fullDescription.getVisibility() == View.VISIBLE) {
                            seeMoreButton.setText(getString(R.string.games_detail_description_see_more));
                            shortDescription.setVisibility(View.VISIBLE);
                            Helpers.collapse(getActivity().getApplicationContext(), fullDescription);
                        } else if(fullDescription.getVisibility() == View.GONE) {
                            seeMoreButton.setText(getString(R.string.games_detail_description_see_less));
                            shortDescription.setVisibility(View.INVISIBLE);
                            Helpers.expand(getActivity().getApplicationContext(), fullDescription, height);
                        }
                    }
                });
            } else if(gameDetail.getDescription() != null){
                shortDescription.setText(Html.fromHtml(gameDetail.getDescription()));
                fullDescription.setVisibility(View.GONE);
                seeMoreButton.setVisibility(View.GONE);
            }

            imagesAdapter = new GameDetailGalleryPagerAdapter(getActivity(), gameDetail.getScreenshots(), gameDetail.getThumb(), gameDetail.getVideoUrl());
            imagesGallery.setAdapter(imagesAdapter);
            imagesIndicator.setViewPager(imagesGallery);
            imagesIndicator.setCurrentItem(0);

            // Friends can only be fetched with a valid session. Otherwise the section explains
            // that the user is not logged in.
            if(SessionManager.getInstance().isSessionValid()) {
                requestFriends();
            } else {
                friendsTitle.setText(getString(R.string.games_detail_friends_playing, "0"));
                noFriends.setText(getString(R.string.games_detail_not_logged_in));
                noFriends.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Perform a request to obtain a list of friends.
     */
    private void requestFriends() {
        // The title is reset to "0" and the loader shown until page 0 arrives. onStart also relies
        // on that loader's visibility to find an interrupted request.
        friendsTitle.setText(getString(R.string.games_detail_friends_playing, "0"));
        friendsLoader.setVisibility(View.VISIBLE);
        if(!EventBus.getDefault().isRegistered(GameDataFragment.this))
            EventBus.getDefault().register(GameDataFragment.this);
        // Always asks for the first page (index 0) with the small page size. Later pages come from
        // the "more" link.
        RequestManager.getInstance(getActivity().getApplicationContext()).getFriendsByGame(gameDetail.getId(), Constants.FRIENDS_BY_PAGE_SMALL_LIST, 0, RequestManager.ENDPOINT_GET_FRIENDS_BY_GAME);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            // With no arguments, the toast and back-stack pop run, gameDetail stays null, and
            // onCreateView still runs but loadViews ignores the null.
            gameDetail = getArguments().getParcelable("com.galdano.sdk.ARG_GAME_DATA");
        } else {
            Toast.makeText(getActivity(), getString(R.string.error_game_detail_id_not_found), Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Games");

        View rootView = inflater.inflate(R.layout.game_data, container, false);

        nameAbbreviation = (TextView) rootView.findViewById(R.id.nameAbbreviation);
        googlePlayLink = (Button) rootView.findViewById(R.id.googlePlayLink);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        gameGenres = (TextView) rootView.findViewById(R.id.gameGenres);
        numberOfPlayers = (TextView) rootView.findViewById(R.id.numberOfPlayers);
        fullDescription = (TextView) rootView.findViewById(R.id.fullDescription);
        shortDescription = (TextView) rootView.findViewById(R.id.shortDescription);
        seeMoreButton = (TextView) rootView.findViewById(R.id.seeMoreButton);
        imagesGallery = (SmartViewPager) rootView.findViewById(R.id.imagesGallery);
        imagesIndicator = (LinePageIndicator) rootView.findViewById(R.id.imagesIndicator);

        // Sizes the gallery to the panoramic ratio of its own width (height = width *
        // RATIO_PANORAMIC_HEIGHT / RATIO_PANORAMIC_WIDTH, with integer division). The listener
        // stays attached until the width gives a nonzero height, then removes itself. Before Jelly
        // Bean it uses the older removal method name.
        imagesGallery.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int galleryHeight = imagesGallery.getWidth() * Constants.RATIO_PANORAMIC_HEIGHT / Constants.RATIO_PANORAMIC_WIDTH;
                if (galleryHeight != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, galleryHeight);
                    imagesGallery.setLayoutParams(params);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        imagesGallery.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        imagesGallery.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        friendsTitle = (TextView) rootView.findViewById(R.id.friendsTitle);
        friendRecyclerView = (RecyclerView) rootView.findViewById(R.id.friendRecyclerView);
        moreFriends = (TextView) rootView.findViewById(R.id.moreFriends);
        moreFriendsLoader = (ProgressBar) rootView.findViewById(R.id.moreFriendsLoader);
        noFriends = (TextView) rootView.findViewById(R.id.noFriends);
        friendsLoader = (ProgressBar) rootView.findViewById(R.id.friendsLoader);

        // Views must all be bound before this call, since loadViews and the friends request write
        // to them.
        loadViews(gameDetail);

        return rootView;
    }

    /**
     * Runs on the main thread for each friends page the EventBus delivers while the fragment is
     * registered. It handles the first page and the "more" pages alike.
     */
    public void onEventMainThread(FriendListPrivateResponse response) {
        CLog.i("Axeso5", "onEvent callback received: FriendPrivateListResponse");

        if(BaseResponse.isOkAndWellFormed(response)) {
            // The response message holds the page as JSON, so Gson maps it to a FriendsList.
            FriendsList friendsList = new Gson().fromJson(response.getMessage(), FriendsList.class);
            loadFriendViews(friendsList);
        } else {
            // A null response falls back to the generic request-failed text. After the error
            // dialog, loadFriendViews(null) shows the "no friends" state with a count of 0.
            String errorMessage = response != null ? response.getMessage() : getString(R.string.error_request_failed);
            DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
            loadFriendViews(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A friends page that onStop cancelled while loading is fetched again, from the first.
        if ((friendsLoader.getVisibility() == View.VISIBLE || moreFriendsLoader.getVisibility() == View.VISIBLE)
                && !EventBus.getDefault().isRegistered(this)) {
            requestFriends();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering and cancelling together keep any friends response from reaching a stopped
        // fragment. onStart checks the loaders to decide whether to ask again.
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_FRIENDS_BY_GAME);
    }
}
