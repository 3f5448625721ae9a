/*
 * Builds the side drawer for the SDK: a header that shows either the signed-in user's profile or a
 * guest sign-in area, and a list of menu entries that send the user to SDK screens, web pages,
 * external apps or a bundle payment dialog. onCreateView binds the views and calls setMenuContent,
 * which fills the header from SessionManager and, through loadMenuItems and getMenuItems, builds
 * the list and fires a server request for extra entries. That response comes back over EventBus to
 * onEventMainThread and is merged into the same adapter. Internet and notification observers are
 * registered in onStart and removed in onStop, along with the EventBus subscription and the
 * pending menu request.
 */
package com.galdano.sdk.fragments;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galdano.sdk.R;
import com.galdano.sdk.adapters.MenuAdapter;
import com.galdano.sdk.helpers.DialogHelper;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.interfaces.ConfirmationDialogListener;
import com.galdano.sdk.interfaces.OnPurchaseListener;
import com.galdano.sdk.interfaces.observers.ObserverInternetStatus;
import com.galdano.sdk.interfaces.observers.ObserverNotifications;
import com.galdano.sdk.managers.AnalyticsManager;
import com.galdano.sdk.managers.FrameManager;
import com.galdano.sdk.managers.GameManager;
import com.galdano.sdk.managers.NotificationManager;
import com.galdano.sdk.managers.PrivateManager;
import com.galdano.sdk.managers.RequestManager;
import com.galdano.sdk.managers.ScreenManager;
import com.galdano.sdk.managers.SessionManager;
import com.galdano.sdk.managers.GaldanoApiClient;
import com.galdano.sdk.models.MenuItem;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.models.GaldanoBundle;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.MenuItemsResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Constants;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DrawerMenuFragment extends Fragment implements ObserverNotifications, ObserverInternetStatus {

    /**
     * Drawer states; the clicks in this class pass CLOSED to GameManager.stopGamePlay whenever
     * they leave the game for an SDK screen.
     */
    public enum DrawerAction {
        OPEN, OPEN_LOCKED, CLOSED, CLOSED_LOCKED, NOTHING
    }

    /**
     * Status of the drawer (open/closed)
     */
    public static DrawerAction drawerStatus = DrawerAction.CLOSED_LOCKED;
    /**
     * View references are assigned in onCreateView, so setMenuContent and loadProfileInfo must
     * only run after the view exists.
     */
    private LinearLayout header, body;
    private LinearLayout profileLayout;
    private TextView username;
    private ImageView avatar;
    private TextView country;
    private RatingBar ratingBar;
    private TextView noMenuItems;
    private LinearLayout guestLayout;
    private Button signIn, backToGame;
    /**
     * Created lazily by the first online loadMenuItems call and reused afterwards, so it stays
     * null while the device has been offline since the view was built.
     */
    private MenuAdapter adapter;
    /**
     * Index handed to the adapter when the server's dynamic entries are merged into the fixed
     * list.
     */
    private final int DYNAMIC_MENU_ITEMS_POSITION = 3;

    /**
     * Key to store the position stored in the savedInstance
     */
    private static final String STATE_SELECTED_DRAWER_POSITION = "selected_navigation_drawer_position";

    /**
     * Restored in onCreate and written back in onSaveInstanceState, so it survives recreation.
     */
    private int mCurrentSelectedPosition = 0;
    private ListView menuListView;

    /**
     * Prepare the array list of menu items
     *
     * @return ArrayList of menu items
     */
    private ArrayList<MenuItem> getMenuItems() {
        // Fixed entries use negative ids (-9 to -15) so the click switch can tell them apart from
        // server entries, which fall through to its default branch.
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(-9,R.drawable.ic_game,"bundle dialog"));
        items.add(new MenuItem(-10, R.drawable.ic_game, getString(R.string.menu_item_games)));
        items.add(new MenuItem(-11, R.drawable.ic_community, getString(R.string.menu_item_community)));
        items.add(new MenuItem(-12, R.drawable.ic_community, getString(R.string.menu_item_friends)));
        items.add(new MenuItem(-13, R.drawable.ic_messenger, getString(R.string.menu_item_messenger)));

        // Registration happens before the request below so the MenuItemsResponse can be delivered;
        // the guard stops a second register when the list is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Fire a dynamic request in order to get a dynamic list of menu items
        RequestManager.getInstance(getActivity().getApplicationContext()).getMenuItems(RequestManager.ENDPOINT_GET_MENU_ITEMS);

        // Added after the dynamic request is fired, but the server entries arrive later and are
        // inserted by index, not appended here.
        items.add(new MenuItem(-14, R.drawable.ic_about, getString(R.string.menu_item_about)));

        // Logout is offered only with a valid session, so guests get one entry fewer.
        if (SessionManager.getInstance().isSessionValid()) {
            items.add(new MenuItem(-15, R.drawable.ic_logout, getString(R.string.menu_item_logout)));
        }

        return items;
    }

    /**
     * Load the profile info for a registered user
     */
    private void loadProfileInfo() {
        // Callers only reach this when isSessionValid() is true, so getSession() is expected to
        // hold a user.
        UserPrivate user = SessionManager.getInstance().getSession().getUser();

        username.setText(user.getGaldanoNickname());

        ImageLoader.getInstance().displayImage(user.getAvatarUrl(), avatar, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The load finishes asynchronously and may complete after the fragment has left
                // its activity; without this check getActivity() could be null and getResources()
                // would throw.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // On a failed load the same rounded placeholder set in onCreateView is shown
                    // again.
                    Bitmap initialBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.img_placeholder_head);
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(initialBitmap, 360));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(loadedImage, 360));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        country.setText(user.getCountry(getActivity().getApplicationContext()));
        // The step size is set before the rating so the rating is shown at that granularity.
        ratingBar.setStepSize(Constants.RATING_BAR_GRANULARITY);
        ratingBar.setRating(user.getReview());
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DrawerMenuFragment.
     */
    public static DrawerMenuFragment newInstance(Bundle arguments) {
        // With null arguments no bundle is attached, so getArguments() returns null in the new
        // instance.
        DrawerMenuFragment fragment = new DrawerMenuFragment();

        if (arguments != null) {
            fragment.setArguments(arguments);
        }

        return fragment;
    }

    @Override
    public void internetStatusHasChanged() {
        CLog.i("Axeso5", "Internet status has change, so we may need to refresh the menu");
        // The refresh is routed through FrameManager rather than calling setMenuContent on this
        // instance directly.
        FrameManager.getInstance().setMenuContent(true);
    }

    /**
     * Refresh the side menu's list items (depending on the internet status)
     */
    public void loadMenuItems() {
        // Online: the list is rebuilt, which also fires a new dynamic-items request. Offline: the
        // entries are cleared, and because noMenuItems is the list's empty view, the empty-state
        // text shows instead.
        if (PrivateManager.isOnline) {
            if (adapter != null) {
                // Clearing before re-adding at index 0 keeps entries from being duplicated on each
                // refresh.
                adapter.removeAllViews();
                adapter.addNewItems(0, getMenuItems());
            } else {
                adapter = new MenuAdapter(getActivity().getApplicationContext(), getMenuItems());
                menuListView.setAdapter(adapter);
            }
        } else {
            if (adapter != null) {
                adapter.removeAllViews();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        FrameManager.getInstance().getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment has saved state; on first creation the position stays at its
        // default of 0.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_DRAWER_POSITION);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.side_menu, container, false);

        header = (LinearLayout) rootView.findViewById(R.id.header);

        profileLayout = (LinearLayout) rootView.findViewById(R.id.profileLayout);
        // Tapping the profile header opens the profile screen and stops gameplay, the same pattern
        // the menu entries use.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);

                // Load the profile screen
                ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_PROFILE, args, false);

                // Set active frame to Galdano, as we can get here from game frame
                GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerAction.CLOSED);
            }
        });

        username = (TextView) rootView.findViewById(R.id.username);
        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        // A placeholder is shown at once, so the avatar is never blank while the real image loads.
        Bitmap initialBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.img_placeholder_head);
        avatar.setImageBitmap(Helpers.getRoundedCornerBitmap(initialBitmap, 360));
        country = (TextView) rootView.findViewById(R.id.country);

        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);

        body = (LinearLayout) rootView.findViewById(R.id.body);

        noMenuItems = (TextView) rootView.findViewById(R.id.noMenuItems);

        menuListView = (ListView) rootView.findViewById(R.id.menuList);

        // Whenever the adapter is empty or missing, the ListView shows noMenuItems in place of the
        // list.
        menuListView.setEmptyView(noMenuItems);

        backToGame = (Button) rootView.findViewById(R.id.backToGame);
        backToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics is sent before the frame switch, while getActivity() is still
                // attached.
                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Menu", "Click", "Back to game", 0l);
                FrameManager.getInstance().loadGame(false);
            }
        });

        guestLayout = (LinearLayout) rootView.findViewById(R.id.guestLayout);

        signIn = (Button) rootView.findViewById(R.id.signIn);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log out the user silently
                SessionManager.getInstance().logout(getActivity(), false);
            }
        });

        // Dispatches on the item's id rather than its position, so inserting dynamic entries does
        // not shift which action a fixed entry runs.
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CLog.i("Axeso5", "Menu item " + position + " was pressed");
                Bundle newArgs;

                // Prepare the arguments for the next fragment
                newArgs = new Bundle();
                MenuItem selectedMenuItem = (MenuItem) adapter.getItem(position);

                switch (selectedMenuItem.getId()) {
                    case -9:
                        // Builds a fixed bundle locally and shows the payment dialog; the listener
                        // only reports the outcome in a toast.
                        GaldanoBundle bundle1=new GaldanoBundle();
                    	bundle1.setProductId("android.test.purchased");
                    	bundle1.setTitle("bundle1");
                    	bundle1.setDescription("bundle 1 description");
                    	bundle1.setCredits(1000);
                    	bundle1.setAxPrice(2000);
                    	bundle1.setPrice(30.129f);
                    	bundle1.setCurrency("USD");
                        GaldanoApiClient.getInstance().showBundlePaymentDialog((AppCompatActivity)getActivity(), bundle1, new OnPurchaseListener() {
							@Override
							public void onSuccess(GaldanoBundle bundle) {
								Toast.makeText(getActivity(),"Bundle bought: "+bundle.getTitle(),Toast.LENGTH_LONG).show();
							}
							
							@Override
							public void onError(String error) {
								Toast.makeText(getActivity(),"Bundle payment failed: "+error,Toast.LENGTH_LONG).show();
							}
						});
                        break;
                    // The item id -10 is passed as the notification id, so each fixed entry marks
                    // its own notification.
                    case -10:
                        // Mark the notification as read
                        NotificationManager.markNotificationAsRead(getActivity().getApplicationContext(), selectedMenuItem.getId());

                        newArgs.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);

                        // Load the games screen
                        ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_GAMES, newArgs, false);

                        // Set active frame to Galdano, as we can get here from game frame
                        GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerAction.CLOSED);

                        break;
                    // Community and friends check isGuest() and show an error instead of
                    // navigating for guests.
                    case -11:
                        if (!SessionManager.getInstance().isGuest()) {
                            newArgs.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);

                            // Load the community screen
                            ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_COMMUNITY, newArgs, false);

                            // Set active frame to Galdano, as we can get here from game frame
                            GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerAction.CLOSED);
                        } else {
                            // Guests can't load the community screen
                            DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.community_not_logged_in));
                        }
                        break;
                    case -12:
                        if (!SessionManager.getInstance().isGuest()) {
                            // Mark the notification as read
                            NotificationManager.markNotificationAsRead(getActivity().getApplicationContext(), selectedMenuItem.getId());


                            newArgs.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);
                            // The session user is passed so the friends screen opens on the
                            // current user.
                            newArgs.putParcelable("com.galdano.sdk.ARG_USER", SessionManager.getInstance().getSession().getUser());

                            // Load the friends screen
                            ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_FRIENDS_EXTENDED, newArgs, false);

                            // Set active frame to Galdano, as we can get here from game frame
                            GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerAction.CLOSED);
                        } else {
                            // Guests can't load the friends screen
                            DialogHelper.showErrorMessage(getActivity(), null, getString(R.string.friends_not_logged_in));
                        }
                        break;
                    // External apps only pause the game and leave the active frame unchanged,
                    // whereas SDK screens call stopGamePlay and switch to the GALDANO frame.
                    case -13:
                        // Track in Analytics
                        AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Menu", "Launch app", "Open Messenger", 0l);

                        // Pause the playing game
                        GameManager.pauseGamePlay();

                        Helpers.openExternalApp(getActivity(), "com.axeso5.messenger");
                        break;
                    case -14:
                        newArgs.putString("com.galdano.sdk.ARG_PAGE_TITLE", selectedMenuItem.getText());
                        newArgs.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);
                        newArgs.putString("com.galdano.sdk.ARG_SECTION", RequestManager.ENDPOINT_ABOUT);

                        // Load the about screen
                        ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_WEB_VIEW, newArgs, false);

                        // Set active frame to Galdano, as we can get here from game frame
                        GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerAction.CLOSED);
                        break;
                    // Logout runs only when the user confirms; cancel leaves the session as it
                    // was.
                    case -15:
                        DialogHelper.showConfirmationDialog(getActivity(), 0, null, getString(R.string.menu_item_logout_question), true, DialogHelper.DIALOG_STYLE_WARNING, new ConfirmationDialogListener() {
                            @Override
                            public void proceed() {
                                AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Menu", "Click", "Logout", 0l);
                                GaldanoApiClient.getInstance().logout(getActivity());
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;
                    // Server-provided entries: menu type 0 opens the link as an external app, 1
                    // loads it in the web view titled with the item text, 2 shows a toast; any
                    // other type does nothing after the notification is marked read.
                    default:
                        // Mark the notification as read
                        NotificationManager.markNotificationAsRead(getActivity().getApplicationContext(), selectedMenuItem.getId());

                        if (selectedMenuItem.getMenuType() == 0) {
                            // Track in Analytics
                            AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Menu", "Launch app", selectedMenuItem.getLink(), 0l);

                            // Pause the playing game
                            GameManager.pauseGamePlay();

                            Helpers.openExternalApp(getActivity(), selectedMenuItem.getLink());
                        } else if (selectedMenuItem.getMenuType() == 1) {
                            // Track in Analytics
                            AnalyticsManager.trackEvent(getActivity().getApplicationContext(), "Menu", "Launch web", selectedMenuItem.getLink(), 0l);

                            // Stop the game and set the active frame to Galdano
                            GameManager.stopGamePlay(FrameManager.ActiveFrame.GALDANO, DrawerAction.CLOSED);

                            // Launch webview with the url received in the json
                            newArgs.putString("com.galdano.sdk.ARG_URL", selectedMenuItem.getLink());
                            newArgs.putString("com.galdano.sdk.ARG_PAGE_TITLE", selectedMenuItem.getText());
                            newArgs.putBoolean("com.galdano.sdk.ARG_SHOW_TOOLBAR", true);

                            // Load the WebView screen
                            ScreenManager.loadFragment(getActivity(), ScreenManager.ScreenItem.SCREEN_WEB_VIEW, newArgs, false);
                        } else if (selectedMenuItem.getMenuType() == 2) {
                            Toast.makeText(getActivity(), "Deeplinking not implemented yet", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Runs once the views are bound, filling the header and list for the current session.
        setMenuContent(true);

        return rootView;
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the adapter
     * can be changed here directly.
     */
    public void onEventMainThread(MenuItemsResponse response) {
        CLog.i("Axeso5", "onEvent callback received: MenuItemsResponse");
        if (BaseResponse.isOkAndWellFormed(response)) {
            try {
                // The TypeToken keeps the generic List<MenuItem> type so Gson can build MenuItem
                // objects from the JSON array held in the response message.
                Type arrayListType = new TypeToken<List<MenuItem>>() {
                }.getType();
                ArrayList<MenuItem> dynamicMenuItemsList = new Gson().fromJson(response.getMessage(), arrayListType);

                adapter.updateDynamicMenuItems(DYNAMIC_MENU_ITEMS_POSITION, dynamicMenuItemsList);
            } catch (Exception e) {
                CLog.e("Axeso5", e.getMessage());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate when the fragment is recreated.
        outState.putInt(STATE_SELECTED_DRAWER_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Subscribe to changes in the internet status
        PrivateManager.internetStatusSubject.register(this);

        // Subscribe to update of server notifications
        PrivateManager.notifierSubject.register(this);

        // If enough time has passed from the last refresh, fire a new request
        if (NotificationManager.needsRefresh(getActivity().getApplicationContext())) {
            // Notification results come back through notifierSubject, which was registered just
            // above, and end in showNotifications.
            NotificationManager.getInstance().getNewNotifications();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unsubscribe to changes in the internet status
        PrivateManager.internetStatusSubject.unregister(this);

        // Unsubscribe to updates of notifications
        PrivateManager.notifierSubject.unregister(this);

        // Pairs with the register in getMenuItems; a later rebuild registers again.
        EventBus.getDefault().unregister(this);

        // Dropping the pending menu request keeps its response from arriving after the fragment
        // has stopped.
        RequestManager.getInstance(getActivity().getApplicationContext()).cancelRequest(RequestManager.ENDPOINT_GET_MENU_ITEMS);
    }

    /**
     * Valid session: profile header, the darker transparent colours, and the profile data.
     * Otherwise: guest layout and the solid colours. refreshItems lets a caller update only the
     * header without rebuilding the list.
     */
    public void setMenuContent(boolean refreshItems) {
        if (SessionManager.getInstance().isSessionValid()) {
            profileLayout.setVisibility(View.VISIBLE);
            guestLayout.setVisibility(View.GONE);

            header.setBackgroundColor(getResources().getColor(R.color.axeso_gray_light_transparent_dark));
            body.setBackgroundColor(getResources().getColor(R.color.axeso_orange_transparent_dark));

            loadProfileInfo();
        } else {
            profileLayout.setVisibility(View.GONE);
            guestLayout.setVisibility(View.VISIBLE);

            header.setBackgroundColor(getResources().getColor(R.color.axeso_gray_light));
            body.setBackgroundColor(getResources().getColor(R.color.axeso_orange));
        }

        if (refreshItems) {
            loadMenuItems();
        }
    }

    @Override
    public void showNotifications() {
        if (adapter != null) {
            // Redraws the existing rows; before the adapter exists there is nothing to redraw.
            adapter.notifyDataSetChanged();
        }
    }
}
