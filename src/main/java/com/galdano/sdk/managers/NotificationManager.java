/*
 * Keeps unread notification counts for each menu item, held in the static currentMenuNotifications
 * and saved as JSON in preferences along with the save time. getNewNotifications subscribes the
 * instance to EventBus and starts the request. onEventMainThread parses the reply and passes it to
 * updateNotifications, which adds two locally built items, prunes stored items the reply lacks,
 * merges counts and saves, then tells PrivateManager.notifierSubject to show notifications.
 * needsRefresh tells callers whether the saved set is older than thirty minutes. createInstance
 * must run before getInstance returns anything but null.
 */
package com.galdano.sdk.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.galdano.sdk.models.MenuItemNotification;
import com.galdano.sdk.models.MenuNotifications;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.MenuNotificationsResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Holds the menu notification unread counts. The current set is kept in a static field and also
 * saved as JSON in the "PREFS_GALDANO" preferences, together with the time it was saved.
 */
public class NotificationManager {

// ------------------------------
// CONSTANTS
// ------------------------------

    private static final transient long MENU_NOTIFICATIONS_EXPIRATION_DATE = 30 * 60 * 1000;

// ------------------------------
// ATTRIBUTES
// ------------------------------

    public static NotificationManager instance;

    /**
     * Only saveMenuNotifications assigns this, so it stays null until the first save and reads
     * fall back to the stored JSON.
     */
    public static MenuNotifications currentMenuNotifications;

    private Context mContext;

// ------------------------------
// METHODS
// ------------------------------

    private NotificationManager(Context context) {
        // Kept for the network request and for updateNotifications, which runs later from the
        // event callback.
        mContext = context;
    }

// ------------------------------
// PUBLIC METHODS
// ------------------------------

    /**
     * Create/the instance for the NotificationManager
     *
     * @param context application context
     */
    public static void createInstance(Context context) {
        // The first context passed wins; later calls leave the instance unchanged.
        if (instance == null) {
            instance = new NotificationManager(context);
        }
    }

    /**
     * Returns null until createInstance has been called.
     */
    public static NotificationManager getInstance() {
        return instance;
    }

    /**
     * While nothing has been saved in this process, each call parses the JSON again into a new
     * object that is not cached, so changes to it last only if it is passed to
     * saveMenuNotifications; an empty stored string gives null.
     */
    public static MenuNotifications getMenuNotifications(Context context) {
        if (currentMenuNotifications == null) {
            String menuNotificationsStr = PrefsUtil.readString(context, "PREFS_GALDANO", "com.galdano.sdk.PREFS_MENU_NOTIFICATIONS", "");
            if (!menuNotificationsStr.isEmpty()) {
                Gson gson = new Gson();
                return gson.fromJson(menuNotificationsStr, MenuNotifications.class);
            } else return null;
        } else return currentMenuNotifications;
    }

    /**
     * Returns a total count, not a flag: counts 3, 0 and 2 give 5, and zero or negative counts add
     * nothing.
     */
    public static int hasNewNotifications(Context context) {
        int notifications = 0;
        MenuNotifications menuNotifications = getMenuNotifications(context);
        if (menuNotifications != null) {
            for (MenuItemNotification itemNotification : menuNotifications.getMenuItemNotifications()) {
                if (itemNotification.getNotReadCount() > 0) {
                    notifications += itemNotification.getNotReadCount();
                }
            }
        }

        return notifications;
    }

    /**
     * Observers are notified even when no set is stored or the id is not found.
     */
    public static void markNotificationAsRead(Context context, int menuItemId) {
        MenuNotifications menuNotifications = getMenuNotifications(context);

        if (menuNotifications != null) {
            MenuItemNotification menuItemNotification =
                    MenuNotifications.findItemById(menuNotifications.getMenuItemNotifications(), menuItemId);
            if (menuItemNotification != null) {
                menuItemNotification.setNotReadCount(0);
                // Saving also moves the stored timestamp to now, which restarts the refresh
                // window.
                saveMenuNotifications(context, menuNotifications);
            }
        }
        PrivateManager.notifierSubject.showNotifications();
    }

    public static boolean needsRefresh(Context context) {
        // A missing timestamp reads as 0, so elapsed time is huge and a refresh is reported.
        long notificationCreatedTimestamp = PrefsUtil.readLong(context, "PREFS_GALDANO", "com.galdano.sdk.PREFS_MENU_NOTIFICATIONS_TIMESTAMP", 0);
        long notificationExpDateCritical = System.currentTimeMillis() - notificationCreatedTimestamp;
        // The window is 30 * 60 * 1000 = 1,800,000 ms; at exactly that age this still returns
        // false.
        return (notificationExpDateCritical > MENU_NOTIFICATIONS_EXPIRATION_DATE);
    }

    /**
     * Stored items whose id is missing from the new set are removed; newMenuNotifications itself
     * is only read.
     */
    public static void removedDeprecatedNotifications(Context context, MenuNotifications newMenuNotifications) {
        ArrayList<MenuItemNotification> deprecated = new ArrayList<MenuItemNotification>();
        MenuNotifications menuNotifications = getMenuNotifications(context);
        if (menuNotifications != null) {
            for (MenuItemNotification currentItemNotification : menuNotifications.getMenuItemNotifications()) {
                MenuItemNotification newItemNotification =
                        MenuNotifications.findItemById(newMenuNotifications.getMenuItemNotifications(), currentItemNotification.getId());
                if (newItemNotification == null) {
                    deprecated.add(currentItemNotification);
                }
            }
            // Removal happens after the scan, because removing from the list while the for-each
            // walks it would throw a ConcurrentModificationException.
            for (MenuItemNotification toDeleteItemNotification : deprecated) {
                menuNotifications.getMenuItemNotifications().remove(toDeleteItemNotification);
            }

            // Saves even when nothing was removed, and places the pruned set in
            // currentMenuNotifications, so the read at updateNotifications then gets this same
            // object.
            saveMenuNotifications(context, menuNotifications);
        }
    }

    /**
     * The cache is set before writing, so later reads in this process skip parsing.
     */
    public static void saveMenuNotifications(Context context, MenuNotifications menuNotifications) {
        currentMenuNotifications = menuNotifications;
        Gson gson = new Gson();
        PrefsUtil.saveString(context, "PREFS_GALDANO", "com.galdano.sdk.PREFS_MENU_NOTIFICATIONS", gson.toJson(menuNotifications));
        PrefsUtil.saveLong(context, "PREFS_GALDANO", "com.galdano.sdk.PREFS_MENU_NOTIFICATIONS_TIMESTAMP", System.currentTimeMillis());
    }

    public static void updateNotifications(Context context, MenuNotifications newMenuNotifications) {
        // Locally built menu item notifications (ids -10 and -12)
        MenuItemNotification communityNotifications = new MenuItemNotification();
        // The -10 item takes the game id as its last id, so its unread count grows through the
        // last-id difference below.
        communityNotifications.setId(-10);
        communityNotifications.setLastId(newMenuNotifications.getGameId());
        newMenuNotifications.getMenuItemNotifications().add(communityNotifications);

        MenuItemNotification friendsNotifications = new MenuItemNotification();
        friendsNotifications.setId(-12);
        // The -12 item carries the server's linx value as its unread count.
        friendsNotifications.setNotReadCount(newMenuNotifications.getLinx());
        newMenuNotifications.getMenuItemNotifications().add(friendsNotifications);

        // Remove the stored menu notifications the server did not send this time
        removedDeprecatedNotifications(context, newMenuNotifications);

        // if we have already an object version of the notifications we will merge them
        // in favour of the new incoming json object
        ArrayList<MenuItemNotification> newItemNotifications = new ArrayList<MenuItemNotification>();
        // Null here means nothing was stored, so the pruning step saved nothing.
        MenuNotifications menuNotifications = getMenuNotifications(context);
        if (menuNotifications != null) {

            // rebuilding menu
            for (MenuItemNotification localItemNotification : newMenuNotifications.getMenuItemNotifications()) {
                MenuItemNotification alreadyCreatedItemNotification =
                        MenuNotifications.findItemById(menuNotifications.getMenuItemNotifications(), localItemNotification.getId());
                // Ids not yet stored are gathered and appended after the loop, keeping the counts
                // the server sent.
                if (alreadyCreatedItemNotification == null) {
                    // Not found? Let's add this new notification
                    newItemNotifications.add(localItemNotification);
                }else{
                    // For the -12 item the unread count is taken as sent
                    if (localItemNotification.getId() == -12) {
                        // The stored count is overwritten, so it can go down as well as up.
                        alreadyCreatedItemNotification.setNotReadCount(localItemNotification.getNotReadCount());
                    } else {
                        // Otherwise the unread count grows by the difference of the last ids
                        int newNotifications = localItemNotification.getLastId() - alreadyCreatedItemNotification.getLastId();
                        if (newNotifications > 0) {
                            alreadyCreatedItemNotification.setLastId(localItemNotification.getLastId());
                            alreadyCreatedItemNotification.setNotReadCount(alreadyCreatedItemNotification.getNotReadCount() + newNotifications);
                        }
                    }

                }
            }

            menuNotifications.getMenuItemNotifications().addAll(newItemNotifications);

            saveMenuNotifications(context, menuNotifications);
        } else {
            // The incoming set, including the two added items, is stored as sent.
            saveMenuNotifications(context, newMenuNotifications);
        }
    }

    /**
     * Requests all menu notifications from the server; the response is handled in
     * onEventMainThread(MenuNotificationsResponse).
     */
    public void getNewNotifications() {
        // The check keeps the instance from being registered twice, which EventBus does not allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        RequestManager.getInstance(mContext).getMenuNotifications(RequestManager.ENDPOINT_GET_MENU_NOTIFICATIONS);
    }

    public void onEventMainThread(MenuNotificationsResponse response) {
        CLog.i("Axeso5", "onEvent callback received: MenuNotificationsResponse");
        // Failed or malformed responses are dropped without notifying observers.
        if (BaseResponse.isOkAndWellFormed(response)) {
            Gson gson = new Gson();
            // The message field carries the notifications as JSON.
            MenuNotifications menuNotifications = gson.fromJson(response.getMessage(), MenuNotifications.class);
            updateNotifications(mContext, menuNotifications);

            PrivateManager.notifierSubject.showNotifications();
        }
    }

    public void unregisterAndCancelRequests() {
        // Unregistering first means a reply that arrives during cancellation is not delivered to
        // this instance.
        EventBus.getDefault().unregister(this);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_GET_MENU_NOTIFICATIONS);
    }
}
