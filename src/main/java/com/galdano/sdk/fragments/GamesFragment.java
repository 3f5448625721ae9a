/*
 * Shows the games screen: a toolbar filter spinner chooses between an overview of game sections
 * and a grid of games for one filter. Filters come from a local cache or from a request, and each
 * request's answer comes back through EventBus as a typed response to one of the onEventMainThread
 * handlers. For the overview, the first section returned fills the featured area and the remaining
 * sections fill the middle area. Friends' popular games are then fetched only when a session is
 * valid. Phones build the overview as a ListView with a header, while tablets use three horizontal
 * RecyclerViews. The static selectedFilter is shared by every instance, and onStop unregisters
 * from EventBus and cancels all four endpoints.
 */
package com.galdano.sdk.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.LinePageIndicator;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.FeaturedGamesGalleryPagerAdapter;
import com.galdano.sdk.adapters.GamesFiltersAdapter;
import com.galdano.sdk.adapters.GamesListAdapter;
import com.galdano.sdk.adapters.GamesRecyclerListAdapter;
import com.galdano.sdk.adapters.PopularGamesAdapter;
import com.galdano.sdk.adapters.PopularGamesRecyclerListAdapter;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.observers.ObserverDrawerStatus;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.GameFilter;
import com.galdano.sdk.models.GameModel;
import com.galdano.sdk.models.GamePopular;
import com.galdano.sdk.models.GameSection;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.FiltersResponse;
import com.galdano.sdk.models.responses.GamesByFilterResponse;
import com.galdano.sdk.models.responses.GamesPopularAmongFriendsResponse;
import com.galdano.sdk.models.responses.GamesResponse;
import com.galdano.sdk.ui.SmartViewPager;
import com.galdano.sdk.ui.SpacesItemDecoration;
import com.galdano.sdk.ui.GaldanoImageView;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GamesFragment extends BaseFragment implements ObserverDrawerStatus{

	/**
	 * Filter id that selects the overview rather than a per-filter grid; performFilterSelection
	 * compares selectedFilter against it.
	 */
	private static int GAME_FILTER_OVERVIEW_ID = -1;
	/**
	 * Static, so the chosen filter outlives this fragment and a new instance reopens on the same
	 * filter, starting at the overview.
	 */
	private static long selectedFilter = GAME_FILTER_OVERVIEW_ID;

	/**
	 * Container whose children are swapped whenever a filter is chosen; the lookups for
	 * empty-message views search under it.
	 */
	private FrameLayout rootView;

	private GridViewWithHeaderAndFooter gamesGridView;

	private FeaturedGamesGalleryPagerAdapter featuredSectionAdapter;
	private SmartViewPager featuredSectionGallery;
	private LinePageIndicator featuredSectionIndicator;
	
	private ListView popularSectionListView;
	

	private TextView featuredSectionTitle;
	private TextView middleSectionTitle;
	private TextView popularSectionTitle;
	private TextView notLoggedIn;

	private LinearLayout popularSection;
	private LinearLayout middleSection;

	private PopularGamesAdapter popularSectionAdapter;
	
	
	private GamesRecyclerListAdapter featuredSectionRecyclerListAdapter;
	private GamesRecyclerListAdapter middleSectionRecyclerListAdapter;
	private PopularGamesRecyclerListAdapter popularSectionRecyclerListAdapter;
	
	private RecyclerView featuredSectionRecyclerView;
	private RecyclerView middleSectionRecyclerView;
	private RecyclerView popularSectionRecyclerView;

	/**
	 * Arguments are attached only when given, so a null bundle leaves getArguments() returning
	 * null.
	 */
	public static GamesFragment newInstance(Bundle arguments) {

		GamesFragment fragment = new GamesFragment();
		if (arguments != null) {
			fragment.setArguments(arguments);
		}

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Recorded each time the view is created, not once per fragment.
		AnalyticsManager.trackPageView(getActivity().getApplicationContext(), "Games");

		rootView = (FrameLayout) inflater.inflate(R.layout.games, container, false);

		// Starts the chain: filters, then the spinner, then the content for the selected filter.
		loadGamesFilterData();

		return rootView;
	}

	private void loadGamesFilterData() {

		// A non-null cache skips the network; otherwise the spinner is filled later by the
		// FiltersResponse handler.
		ArrayList<GameFilter> filters = GameFilter.getGamesFilters(getActivity()
				.getApplicationContext());
		if (filters != null) {
			populateFilterSpinner(filters);
		} else {
			showLoader(true);
			// Several request paths reach this check, and it keeps the fragment registered only
			// once with EventBus.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

			RequestManager.getInstance(getActivity().getApplicationContext()).getGameFilters(
					RequestManager.ENDPOINT_GET_FILTERS);
		}
	}

	private void populateFilterSpinner(ArrayList<GameFilter> filters) {

		GamesFiltersAdapter dataAdapter = new GamesFiltersAdapter(getActivity()
				.getApplicationContext(), R.layout.galdano_toolbar_spinner_item, filters);
		FrameManager.getInstance().getGamesFilterSpinner().setAdapter(dataAdapter);
		// Selection is set before the listener is attached, on the filter this instance renders
		// first. The explicit performFilterSelection call below then renders it once.
		int selectedPosition = 0;
		// If several filters match, the last match wins; if none matches, position 0 is used.
		for (int i = 0; i < filters.size(); i++) {
			if (filters.get(i).getId() == selectedFilter) {
				selectedPosition = i;
			}
		}
		FrameManager.getInstance().getGamesFilterSpinner().setSelection(selectedPosition, false);
		FrameManager.getInstance().getGamesFilterSpinner()
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
							long id) {

						CLog.i("Axeso5", "Game filter selected: " + position);

						// The row id reported by the spinner's adapter becomes the filter id, so
						// choosing the row whose id is -1 returns to the overview.
						selectedFilter = id;

						performFilterSelection();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		performFilterSelection();
	}

	private void performFilterSelection() {
		// Clears the previous overview or grid so the new content replaces it instead of stacking
		// in the FrameLayout.
		rootView.removeAllViews();
		if (selectedFilter == GAME_FILTER_OVERVIEW_ID) {
			loadGameOverView();
		} else {
			loadGameList();
		}
	}

	private void loadGameList() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The grid layout is inflated without a parent and then added, and the grid is looked up
		// after it is attached.
		View view = li.inflate(R.layout.games_grid, null, false);
		rootView.addView(view);
		gamesGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.gamesGridView);
		showLoader(true);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// The filter id is sent as a string; the reply arrives as a GamesByFilterResponse and
		// fills gamesGridView.
		RequestManager.getInstance(getActivity().getApplicationContext()).getGamesByFilter(
				String.valueOf(selectedFilter), RequestManager.ENDPOINT_GET_GAMES_BY_FILTER);
	}

	private void loadGameOverView() {
		if (Helpers.isTablet(getActivity().getApplicationContext())) {
			
			loadTabletGameOverView();
			
		}else{
			
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// The header holds the featured gallery, the middle sections and the popular title;
			// the popular games themselves become the list rows.
			View headerView = View.inflate(getActivity(), R.layout.games_overview_header, null);
			View view = li.inflate(R.layout.games_overview_list, rootView, false);
			popularSectionListView = (ListView) view;

			
			// The header is added before any adapter is set; the adapter is attached later in
			// fillPopularGamesSections.
			popularSectionListView.addHeaderView(headerView);
			rootView.addView(popularSectionListView);


			featuredSectionTitle = (TextView) headerView.findViewById(R.id.featuredSectionTitle);

			featuredSectionGallery = (SmartViewPager) headerView.findViewById(R.id.featuredSectionGallery);
			featuredSectionIndicator = (LinePageIndicator) headerView.findViewById(R.id.featuredSectionIndicator);
			
			middleSection = (LinearLayout) headerView.findViewById(R.id.middleSection);

			popularSection = (LinearLayout) headerView.findViewById(R.id.popularSection);
			popularSectionTitle = (TextView) headerView.findViewById(R.id.popularSectionTitle);
			notLoggedIn = (TextView) headerView.findViewById(R.id.notLoggedIn);

			// Once the gallery has a width, give it an 11:4 aspect ratio and stop listening
			ViewTreeObserver vto = featuredSectionGallery.getViewTreeObserver(); 
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override
				public void onGlobalLayout() { 
			    	ViewTreeObserver obs = featuredSectionGallery.getViewTreeObserver(); 

			    	// Before the first layout pass the width is 0, so the height is 0 and the
			    	// listener stays registered until a pass gives a real width.
			    	int width  = featuredSectionGallery.getWidth();
			    	// Integer arithmetic truncates. For example, with the 11:4 ratio a 1100 px
			    	// wide gallery gets 1100 * 4 / 11 = 400 px.
			    	int height = width * Constants.RATIO_ULTRA_PANAVISION_HEIGHT / Constants.RATIO_ULTRA_PANAVISION_WIDTH; 
			    	
			    	if(height != 0)

			    	{

			    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);				
						featuredSectionGallery.setLayoutParams(params);

			    		// removeOnGlobalLayoutListener exists only from API 16, so older releases
			    		// use the deprecated removeGlobalOnLayoutListener.
			    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { 
			    			obs.removeGlobalOnLayoutListener(this); 
			    		} 
			    		else
			    		{
			    			obs.removeOnGlobalLayoutListener(this); 
			    		}
			    	}

			    } 
			});

			
			

			showLoader(true);
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

			// The answer is a GamesResponse, which fills the featured and middle sections and may
			// trigger the friends request.
			RequestManager.getInstance(getActivity().getApplicationContext()).getGamesOverview(
					RequestManager.ENDPOINT_GET_GAMES_OVERVIEW);
			
		}
	}
	
	/**
	 * Same request as the phone overview, but it binds the three RecyclerViews and their titles
	 * instead of a header and gallery.
	 */
	private void loadTabletGameOverView() {
		
		View view = View.inflate(getActivity(), R.layout.games_overview_list, null);
		rootView.addView(view);

		featuredSectionTitle = (TextView) view.findViewById(R.id.featuredSectionTitle);
		featuredSectionRecyclerView = (RecyclerView) view.findViewById(R.id.featuredSectionRecyclerView);

		middleSectionTitle = (TextView) view.findViewById(R.id.middleSectionTitle);
		middleSectionRecyclerView = (RecyclerView) view.findViewById(R.id.middleSectionRecyclerView);

		// middleSection and featuredSectionGallery are not bound here, so the tablet fill methods
		// use only the recycler views and titles set in this method.
		popularSection = (LinearLayout) view.findViewById(R.id.popularSection);
		
		popularSectionTitle = (TextView) view.findViewById(R.id.popularSectionTitle);
		notLoggedIn = (TextView) view.findViewById(R.id.notLoggedIn);
		
		popularSectionRecyclerView = (RecyclerView) view.findViewById(R.id.popularSectionRecyclerView);
		

		showLoader(true);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		RequestManager.getInstance(getActivity().getApplicationContext()).getGamesOverview(
				RequestManager.ENDPOINT_GET_GAMES_OVERVIEW);
		
	}
	

	/**
	 * EventBus delivers this on the main thread, by parameter type, to answer the getGameFilters
	 * request.
	 */
	public void onEventMainThread(FiltersResponse response) {
		CLog.i("Axeso5", "onEvent callback received: FiltersResponse");
		showLoader(false);
		if (BaseResponse.isOkAndWellFormed(response)) {
			Type listType = new TypeToken<List<GameFilter>>() {
			}.getType();
			Gson gson = new Gson();
			ArrayList<GameFilter> filters = gson.fromJson(response.getMessage(), listType);
			// An empty list is not cached, so the next load requests filters again; the spinner is
			// still filled with it.
			if (filters.size() > 0) {
				GameFilter.saveGamesFilters(getActivity().getApplicationContext(), filters);
			}
			populateFilterSpinner(filters);
		} else {
			// Uses the server's message when a response exists, and otherwise a generic
			// request-failed string.
			String errorMessage = response != null ? response.getMessage() : getString(R.string.error_request_failed);
			DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
		}

	}

	/**
	 * Handles the overview reply: section 0 is the featured section and every later section is a
	 * middle section.
	 */
	public void onEventMainThread(GamesResponse response) {
		CLog.i("Axeso5", "onEvent callback received: GamesResponse");
		showLoader(false);
		if (BaseResponse.isOkAndWellFormed(response)) {
			Type listType = new TypeToken<List<GameSection>>() {
			}.getType();
			Gson gson = new Gson();
			ArrayList<GameSection> sections = gson.fromJson(response.getMessage(), listType);
			
			if (sections != null && sections.size() > 0) {
				fillFeaturedSection(sections.get(0));
			}else{
				// Passing null lets each fill method show its own empty-state message.
				fillFeaturedSection(null);
			}
			
			if (sections != null && sections.size() > 1) {
				ArrayList<GameSection> randomSections = sections;
				// randomSections is the same list as sections, so this removal drops the featured
				// section from the list the middle area gets. For example, with three sections the
				// middle area receives the last two.
				randomSections.remove(0);
				
				fillMiddleSections(randomSections);
			}else{
				fillMiddleSections(null);
			}
			

			// A second request follows the overview, so the loader is shown again until the
			// friends reply arrives.
			if (SessionManager.getInstance().isSessionValid()) {
				showLoader(true);
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}

				RequestManager.getInstance(getActivity().getApplicationContext())
						.getGamesPopularAmongFriends(
								RequestManager.ENDPOINT_GET_GAMES_POPULAR_AMONG_FRIENDS);
			} else {
				// Without a session an empty list is passed, which makes the popular area show the
				// not-logged-in message.
				fillPopularGamesSections(new ArrayList<GamePopular>());
			}

		} else {
			String errorMessage = response != null ? response.getMessage() : getString(R.string.error_request_failed); 
			DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
		}
	}

	public void onEventMainThread(GamesPopularAmongFriendsResponse response) {
		CLog.i("Axeso5", "onEvent callback received: GamesPopularAmongFriendsResponse");
		showLoader(false);
		if (BaseResponse.isOkAndWellFormed(response)) {
			Type listType = new TypeToken<List<GamePopular>>() {
			}.getType();
			Gson gson = new Gson();

			// Passed straight on; fillPopularGamesSections handles a null or empty list itself.
			ArrayList<GamePopular> populars = gson.fromJson(response.getMessage(), listType);
			
			fillPopularGamesSections(populars);

		} else {
			String errorMessage = response != null ? response.getMessage() : getString(R.string.error_request_failed); 
			DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
		}
	}
	
	/**
	 * gamesGridView was bound in loadGameList before this request was sent, so it belongs to the
	 * grid now shown.
	 */
	public void onEventMainThread(GamesByFilterResponse response) {
		CLog.i("Axeso5", "onEvent callback received: GamesByFilterResponse");
		showLoader(false);
		if (BaseResponse.isOkAndWellFormed(response)) {
			Type listType = new TypeToken<List<GameModel>>() {
			}.getType();
			Gson gson = new Gson();
			ArrayList<GameModel> games = gson.fromJson(response.getMessage(), listType);
			
			GamesListAdapter gamesAdapter = new GamesListAdapter(getActivity(), games);
			gamesGridView.setAdapter(gamesAdapter);
			// The grid switches to the empty-list message whenever the adapter has no games.
			gamesGridView.setEmptyView(rootView.findViewById(R.id.emptyListMessage));
		} else {
			String errorMessage = response != null ? response.getMessage() : getString(R.string.error_request_failed); 
			DialogHelper.showErrorMessage(getActivity(), null, errorMessage);
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		// The drawer subject is subscribed to only while the fragment is resumed.
		PrivateManager.drawerStatusSubject.unregister(this);
	}

	@Override
	public void onResume() {

		super.onResume();
		PrivateManager.drawerStatusSubject.register(this);
		// Resets the toolbar to the closed-drawer state, clearing the title and showing the
		// spinner, on every resume.
		drawerIsClosed();

		// Requests onStop cancelled while loading start again from the filters.
		if (wasStoppedWhileLoading()) {
			loadGamesFilterData();
		}
	}

	@Override
	public void onStop() {

		super.onStop();
		// The spinner belongs to the shared toolbar held by FrameManager, so it is hidden when
		// this screen stops.
		showGameFilters(false);
		EventBus.getDefault().unregister(this);

		// Each endpoint is cancelled by name, matching the tag each request was started with.
		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(
				RequestManager.ENDPOINT_GET_FILTERS);

		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(
				RequestManager.ENDPOINT_GET_GAMES_OVERVIEW);

		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(
				RequestManager.ENDPOINT_GET_GAMES_POPULAR_AMONG_FRIENDS);

		RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(
				RequestManager.ENDPOINT_GET_GAMES_BY_FILTER);
	}

	@Override
	public void drawerIsClosed() {
		// The title is cleared while the filter spinner occupies the toolbar; drawerIsOpen
		// restores the game name and hides the spinner.
		FrameManager.getInstance().setToolbarTitle("");
		showGameFilters(true);
	}

	@Override
	public void drawerIsOpen() {
		FrameManager.getInstance().setToolbarTitle(GaldanoApiClient.getGameName());
		showGameFilters(false);
	}

	public void showGameFilters(boolean show) {
		FrameManager.getInstance().getGamesFilterSpinner().setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	private void fillFeaturedSection(GameSection section) {
		
		if (Helpers.isTablet(getActivity().getApplicationContext())) {
			
			fillTabletFeaturedSection(section);
			
		} else {
			
			// A null section, a null game list or an empty game list all hide the gallery and show
			// the empty message, and return before any title is set.
			if (section == null || section.getGamesList() == null
					|| section.getGamesList().size() == 0) {
				featuredSectionGallery.setVisibility(View.GONE);
				rootView.findViewById(R.id.emptyFeaturedListMessage).setVisibility(View.VISIBLE);
				return;
			}

			featuredSectionTitle.setText(section.getTitle().toUpperCase());
			featuredSectionAdapter = new FeaturedGamesGalleryPagerAdapter(getActivity(), 
					section.getGamesList());
			
			featuredSectionGallery.setAdapter(featuredSectionAdapter);
			// The line indicator follows the pager's pages and starts at the first page.
			featuredSectionIndicator.setViewPager(featuredSectionGallery);
			
			featuredSectionIndicator.setCurrentItem(0);
			
		
		}
	}
	
	private void fillMiddleSections(ArrayList<GameSection> sections) {
		
		if (Helpers.isTablet(getActivity().getApplicationContext())) {
			
			fillTabletMiddleSections(sections);
			
		} else {
		
				
			// On phones an empty or null input leaves the middle area untouched, unlike the tablet
			// path, which shows a message.
			if (sections == null || sections.size() == 0) {
				return;
			}
	
			// Removes rows from an earlier fill so sections are not duplicated.
			middleSection.removeAllViews();
	
			LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < sections.size(); i++) {
	
				final GameSection section = sections.get(i);
				// Each section gets one generic row, and its thumbnails are pre-declared views
				// addressed by index.
				View view = li.inflate(R.layout.games_section_generic, null, false);
				
				TextView sectionTitle = (TextView) view.findViewById(R.id.sectionTitle);
				sectionTitle.setText(section.getTitle().toUpperCase());
				
				final ArrayList<GameModel> sectionGames = section.getGamesList();
				for (int j = 0; j < sectionGames.size(); j++) {
					final GameModel game = sectionGames.get(j);
					
					// The j-th game goes into the view whose id name is "gameThumb" + j. For
					// example, the third game (j = 2) uses gameThumb2.
					GaldanoImageView gameThumb = (GaldanoImageView) view.findViewById(getResources().getIdentifier("gameThumb" + j, "id", getActivity().getPackageName()));
					ImageLoader.getInstance().displayImage(game.getThumb(), gameThumb);
					// The thumbnail is made visible here, so only slots that receive a game are
					// shown.
					gameThumb.setVisibility(View.VISIBLE);
					gameThumb.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							// Sends an analytics click event with the game title and a value of 0
							// before opening the detail screen.
							AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Games", "Click", game.getTitle(), 0L);
							
							Bundle arguments = new Bundle();
							// The detail screen receives the game's id and title, and the two
							// booleans ask for back navigation.
							arguments.putBoolean("com.galdano.sdk.ARG_CAN_GO_BACK", true);
							arguments.putBoolean("com.galdano.sdk.ARG_SHOW_BACK_NAVIGATION", true);
							arguments.putInt("com.galdano.sdk.ARG_GAME_ID", game.getId());
							arguments.putString("com.galdano.sdk.ARG_GAME_TITLE", game.getTitle());
							ScreenManager.loadFragment(getActivity(),
									ScreenManager.ScreenItem.SCREEN_GAME_DETAIL, arguments, true);
						}
					});
				}
	
				middleSection.addView(view);
				
				
				// Add gray line
				View separatorView = li.inflate(R.layout.separator_gray_line, middleSection, false);
				// One separator follows every section, including the last.
				middleSection.addView(separatorView);
				
			}
		}
	}
	
	/**
	 * Used on tablets, where the middle sections are shown in a single RecyclerView instead of one
	 * row per section.
	 */
	private void fillTabletMiddleSections(ArrayList<GameSection> sections) {
		
		if (sections == null || sections.size() == 0) {

			middleSectionRecyclerView.setVisibility(View.GONE);
			rootView.findViewById(R.id.emptyRandomListMessage).setVisibility(View.VISIBLE);

			return;
		}

		// Merge all middle sections into one horizontal list with a combined title
		String newTitle = "";
		ArrayList<GameModel> newGames = new ArrayList<GameModel>();
		for (GameSection gameSection : sections) {
			// A " / " separator goes only between titles. For example, sections "New" and "Top"
			// give "New / Top", which is then upper-cased.
			newTitle = newTitle.concat((newTitle.isEmpty()) ? "" : " / ").concat(gameSection.getTitle());
			
			// Games keep their section order, so the first section's games come first in the
			// merged list.
			newGames.addAll(gameSection.getGamesList());
		}
		
		middleSectionTitle.setText(newTitle.toUpperCase());


		// The horizontal layout manager and the spacing decoration are added on each call.
		middleSectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
		middleSectionRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_micro), SpacesItemDecoration.ORIENTATION_HORIZONTAL));
		
		middleSectionRecyclerListAdapter = new GamesRecyclerListAdapter(getActivity(), newGames);
		middleSectionRecyclerView.setAdapter(middleSectionRecyclerListAdapter);
		
		
	
	}


	/**
	 * Uses the same empty test as the phone featured section, but hides the RecyclerView instead
	 * of the gallery.
	 */
	private void fillTabletFeaturedSection(GameSection section) {

		if (section == null || section.getGamesList() == null
				|| section.getGamesList().size() == 0) {

			featuredSectionRecyclerView.setVisibility(View.GONE);
			rootView.findViewById(R.id.emptyFeaturedListMessage).setVisibility(View.VISIBLE);

			return;
		}

		featuredSectionTitle.setText(section.getTitle().toUpperCase());

		
		featuredSectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
		featuredSectionRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_micro), SpacesItemDecoration.ORIENTATION_HORIZONTAL));
		
		
		featuredSectionRecyclerListAdapter = new GamesRecyclerListAdapter(getActivity(), section.getGamesList());
		featuredSectionRecyclerView.setAdapter(featuredSectionRecyclerListAdapter);

	}
	
	/**
	 * Phones always end with an adapter on popularSectionListView, even an empty one, so the
	 * header with the other sections is still displayed.
	 */
	private void fillPopularGamesSections(ArrayList<GamePopular> populars) {
		
		if (Helpers.isTablet(getActivity().getApplicationContext())) {
			fillTabletPopularGamesSections(populars);
		} else {
		
			// A null list shows the empty message and is replaced by an empty list so the adapter
			// below gets a list.
			if (populars == null) {
				rootView.findViewById(R.id.emptyPopularListMessage).setVisibility(View.VISIBLE);
				populars = new ArrayList<GamePopular>();
			} else {
				// An empty list with a session shows the empty message; an empty list without a
				// session shows the not-logged-in text; a non-empty list shows neither.
				if (SessionManager.getInstance().isSessionValid() && populars.size() == 0) {
					rootView.findViewById(R.id.emptyPopularListMessage).setVisibility(View.VISIBLE);
				} else if (!SessionManager.getInstance().isSessionValid() && populars.size() == 0) {
					notLoggedIn.setVisibility(View.VISIBLE);
				}
			}

			popularSectionAdapter = new PopularGamesAdapter(getActivity(), populars);
			popularSectionListView.setAdapter(popularSectionAdapter);
			
		}
	}

	private void fillTabletPopularGamesSections(ArrayList<GamePopular> populars) {
		
		// Null and empty are treated alike here: the message depends on the session, and the
		// RecyclerView is hidden.
		if (populars == null || populars.size() == 0) {

			if (SessionManager.getInstance().isSessionValid()) {
				rootView.findViewById(R.id.emptyPopularListMessage).setVisibility(View.VISIBLE);
			} else {
				notLoggedIn.setVisibility(View.VISIBLE);
			}
			
			popularSectionRecyclerView.setVisibility(View.GONE);

			return;
		}

		popularSectionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
		popularSectionRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_micro), SpacesItemDecoration.ORIENTATION_HORIZONTAL));
		
		// Reached only with at least one popular game.
		popularSectionRecyclerListAdapter = new PopularGamesRecyclerListAdapter(getActivity(), populars);
		popularSectionRecyclerView.setAdapter(popularSectionRecyclerListAdapter);
		
	}
	
}
