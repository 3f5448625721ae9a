/*
 * Wraps the community features (friend requests, friend lists, user search, profiles, messages and
 * invitations) in a singleton that starts each request through RequestManager and reports the
 * outcome to a listener the caller supplies. Each request method stores its listener in the field
 * kept for that operation, registers this object on the default EventBus if it is not registered
 * yet, and starts the request. The response object then reaches the onEventMainThread overload for
 * its type, on the Android main thread as the EventBus naming convention specifies. Each callback
 * checks the response, decodes the message with Gson where a model is expected, calls onSuccess or
 * onError on the stored listener if one is set, and then clears that field. createInstance must
 * run before getInstance returns anything but null, and unregisterAndCancelRequests stops
 * delivery, cancels outstanding requests and drops every listener.
 */
package com.galdano.sdk.managers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdano.sdk.R;
import com.galdano.sdk.interfaces.FriendListener;
import com.galdano.sdk.interfaces.FriendsListListener;
import com.galdano.sdk.interfaces.FriendsListPrivateListener;
import com.galdano.sdk.interfaces.InviteXplayerListener;
import com.galdano.sdk.interfaces.SearchListener;
import com.galdano.sdk.interfaces.SendMessageListener;
import com.galdano.sdk.interfaces.GaldanoProfileListener;
import com.galdano.sdk.interfaces.GaldanoUserListener;
import com.galdano.sdk.interfaces.XplayersToInviteListener;
import com.galdano.sdk.models.FriendsList;
import com.galdano.sdk.models.Session;
import com.galdano.sdk.models.UserPrivate;
import com.galdano.sdk.models.GaldanoFriendsList;
import com.galdano.sdk.models.XplayerToInvite;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.ConfirmFriendRequestResponse;
import com.galdano.sdk.models.responses.FriendListPrivateResponse;
import com.galdano.sdk.models.responses.FriendListPublicResponse;
import com.galdano.sdk.models.responses.FriendRequestResponse;
import com.galdano.sdk.models.responses.InviteXplayerResponse;
import com.galdano.sdk.models.responses.RejectFriendRequestResponse;
import com.galdano.sdk.models.responses.SearchUserResponse;
import com.galdano.sdk.models.responses.SendMessageResponse;
import com.galdano.sdk.models.responses.UnfriendResponse;
import com.galdano.sdk.models.responses.UserOwnProfileResponse;
import com.galdano.sdk.models.responses.UserProfileResponse;
import com.galdano.sdk.models.responses.XplayersToInviteResponse;
import com.galdano.sdk.utils.CLog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves all callers, so each operation has a single listener slot. If the same
 * operation is called twice before its response arrives, only the listener passed last is
 * notified, and only once, by the first matching response.
 */
public class CommunityManager {
    /**
     * Log tag passed to every CLog call in this class.
     */
    private static final String TAG = "Axeso5";

    /**
     * Public and mutable; it stays null until createInstance assigns it.
     */
    public static CommunityManager instance;
    /**
     * Kept for as long as the singleton lives; used to obtain RequestManager and to load localized
     * error strings when a response is null.
     */
    private Context mContext;

    /**
     * Each listener field lives from its request until the matching response. Callbacks read and
     * then null it, and unregisterAndCancelRequests nulls all twelve. Four operations share the
     * FriendListener type but have separate fields, so a confirm and a reject in flight together
     * do not overwrite each other.
     */
    private FriendListener confirmRequestListener;
    private FriendListener friendRequestListener;
    private FriendsListListener friendsListListener;
    private FriendsListPrivateListener friendsListPrivateListener;
    private InviteXplayerListener inviteXplayerListener;
    private FriendListener rejectRequestListener;
    private SearchListener searchListener;
    private SendMessageListener sendMessageListener;
    private FriendListener unfriendListener;
    /**
     * Listener for the caller's own profile; the field below serves the profile of any other user,
     * and the two never share a slot.
     */
    private GaldanoUserListener galdanoUserListener;
    private GaldanoProfileListener galdanoProfileListener;
    private XplayersToInviteListener xplayersToInviteListener;

    //region SINGLETON

    private CommunityManager(Context context) {
        this.mContext = context;
    }

    public static void createInstance(Context context) {
        // Only the first call creates the instance; later calls keep the original context and
        // ignore their argument.
        if (instance == null) {
            instance = new CommunityManager(context);
        }
    }

    /**
     * Returns null until createInstance has run, so callers must initialise first.
     */
    public static CommunityManager getInstance() {
        return instance;
    }

    //endregion

    //region PUBLIC METHODS

    public void confirmFriendRequest(String userId, FriendListener listener) {
        // Replaces any listener from an earlier confirm that is still waiting, so that earlier
        // caller is never notified.
        this.confirmRequestListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard keeps this subscriber from being registered twice. Every request method
            // repeats it, so any of them can be the first call after creation or after
            // unregisterAndCancelRequests.
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).confirmFriendRequest(userId, RequestManager.ENDPOINT_COMMUNITY_CONFIRM_REQUEST);
    }

    /**
     * The private and public friend lists share RequestManager.getFriendsList and differ in the
     * tag passed last: TAG_FRIENDS_PRIVATE here, TAG_FRIENDS_PUBLIC below.
     */
    public void getFriendsPrivate(String loginId, int friendsByPage, int pageId, FriendsListPrivateListener listener) {
        this.friendsListPrivateListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).getFriendsList(loginId, friendsByPage, pageId, RequestManager.TAG_FRIENDS_PRIVATE);
    }

    /**
     * maxResults goes in the position where getFriendsPrivate passes friendsByPage, and startPage
     * where it passes pageId. For example, getFriendsPublic(id, 2, 20, l) sends 20 in the first of
     * those slots and 2 in the second.
     */
    public void getFriendsPublic(String loginId, int startPage, int maxResults, FriendsListListener listener) {
        this.friendsListListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).getFriendsList(loginId, maxResults, startPage, RequestManager.TAG_FRIENDS_PUBLIC);
    }

    /**
     * Asks for the caller's own profile: the user id is null, and TAG_OWN_PROFILE tells it apart
     * from getGaldanoUser, which calls the same getUser with an id and TAG_PUBLIC_PROFILE.
     */
    public void getOwnUser(GaldanoUserListener listener) {
        this.galdanoUserListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).getUser(null, RequestManager.TAG_OWN_PROFILE);
    }

    public void getGaldanoUser(String userId, GaldanoProfileListener listener) {
        this.galdanoProfileListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).getUser(userId, RequestManager.TAG_PUBLIC_PROFILE);
    }

    /**
     * Needs nothing but the listener; the endpoint constant passed here is the same one
     * unregisterAndCancelRequests hands to cancelRequest.
     */
    public void getXplayersToInvite(XplayersToInviteListener listener) {
        this.xplayersToInviteListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).getXplayersToInvite(RequestManager.ENDPOINT_GET_FRIENDS_TO_INVITE);
    }

    /**
     * userId is forwarded unchanged; success is judged more loosely for this operation than for
     * the others (see its callback).
     */
    public void inviteXplayer(String userId, InviteXplayerListener listener) {
        this.inviteXplayerListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).inviteXplayer(userId, RequestManager.ENDPOINT_INVITE_FRIEND);
    }

    public void rejectFriendRequest(String userId, FriendListener listener) {
        this.rejectRequestListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).rejectFriendRequest(userId, RequestManager.ENDPOINT_COMMUNITY_REJECT_REQUEST);
    }

    /**
     * The query is forwarded as given; a missing account comes back as a status that the callback
     * turns into a localized not-found message.
     */
    public void searchUser(String query, SearchListener listener) {
        this.searchListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).searchUser(query, RequestManager.ENDPOINT_COMMUNITY_SEARCH);
    }

    public void sendFriendRequest(String userId, FriendListener listener) {
        this.friendRequestListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).sendFriendRequest(userId, RequestManager.ENDPOINT_COMMUNITY_SEND_REQUEST);
    }

    /**
     * playerId, title and message are forwarded unchanged; only success or the error text comes
     * back, with no payload.
     */
    public void sendMessage(String playerId, String title, String message, SendMessageListener listener) {
        this.sendMessageListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).sendMessage(playerId, title, message, RequestManager.ENDPOINT_SEND_MESSAGE);
    }

    /**
     * Uses its own listener field even though the type matches the friend-request operations, so
     * an unfriend result reaches only this caller.
     */
    public void unfriend(String userId, FriendListener listener) {
        this.unfriendListener = listener;

        // Register for events
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Request
        RequestManager.getInstance(mContext).unfriend(userId, RequestManager.ENDPOINT_COMMUNITY_UNFRIEND);
    }

    /**
     * Unregisters from events, cancels pending requests and clears the listeners
     */
    public void unregisterAndCancelRequests() {
        // Unregister
        EventBus.getDefault().unregister(this);

        // Cancel requests
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_GET_FRIENDS_TO_INVITE);
        // Unregistering comes first, so from here on no response is delivered to this object, even
        // for a request that is not among those cancelled.
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_INVITE_FRIEND);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_GET_FRIENDS_LIST);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_SEND_MESSAGE);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_COMMUNITY_SEND_REQUEST);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_COMMUNITY_CONFIRM_REQUEST);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_COMMUNITY_REJECT_REQUEST);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_COMMUNITY_UNFRIEND);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_COMMUNITY_SEARCH);
        RequestManager.getInstance(mContext).cancelRequest(RequestManager.ENDPOINT_GET_USER);

        // Nullify listeners
        xplayersToInviteListener = null;
        // Clearing all twelve listeners stops this object from holding on to the callers that
        // passed them; the next request call fills its own slot again.
        inviteXplayerListener = null;
        friendsListListener = null;
        friendsListPrivateListener = null;
        sendMessageListener = null;
        friendRequestListener = null;
        confirmRequestListener = null;
        rejectRequestListener = null;
        unfriendListener = null;
        galdanoUserListener = null;
        galdanoProfileListener = null;
        searchListener = null;
    }

    //endregion

    //region EVENT BUS CALLBACKS

    /**
     * EventBus callback - confirmFriendRequest method
     * @param response ConfirmFriendRequestResponse response
     */
    public void onEventMainThread(ConfirmFriendRequestResponse response) {
        CLog.i(TAG, "onEvent callback received: ConfirmFriendRequestResponse");

        // isOkAndWellFormed gates success. On failure, a null response falls back to the localized
        // generic error, while a non-null one passes the server's message through as the error
        // text.
        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Confirm friend request response: " + response.getMessage());

            // The null check covers an operation whose listener is already cleared, for example
            // when an earlier response of the same type consumed it.
            if (confirmRequestListener != null) {
                confirmRequestListener.onSuccess();
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            // Whichever branch runs, the field is cleared right after, so each listener hears at
            // most one result.
            if (confirmRequestListener != null) {
                confirmRequestListener.onError(errorMessage);
            }
        }

        // Nullify listener
        confirmRequestListener = null;
    }

    /**
     * EventBus callback - getFriendsList method
     * @param response FriendListPrivateResponse response
     */
    public void onEventMainThread(FriendListPrivateResponse response) {
        CLog.i(TAG, "onEvent callback received: FriendPrivateListResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            // On success the message field carries the JSON body itself; Gson decodes it into
            // FriendsList, which is handed to the listener as is.
            CLog.i(TAG, "Private friends list response: " + response.getMessage());

            // Parse friends list
            FriendsList friendsList = new Gson().fromJson(response.getMessage(), FriendsList.class);

            if (friendsListPrivateListener != null) {
                friendsListPrivateListener.onSuccess(friendsList);
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (friendsListPrivateListener != null) {
                friendsListPrivateListener.onError(errorMessage);
            }
        }

        // Nullify listener
        friendsListPrivateListener = null;
    }

    /**
     * EventBus callback - getFriendsList method
     * @param response FriendListPublicResponse response
     */
    public void onEventMainThread(FriendListPublicResponse response) {
        CLog.i(TAG, "onEvent callback received: FriendPublicListResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            // Same flow as the private list, but decoded into GaldanoFriendsList, the model
            // FriendsListListener receives.
            CLog.i(TAG, "Galdano friends list response: " + response.getMessage());

            // Parse friends list
            GaldanoFriendsList friendsList = new Gson().fromJson(response.getMessage(), GaldanoFriendsList.class);

            if (friendsListListener != null) {
                friendsListListener.onSuccess(friendsList);
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (friendsListListener != null) {
                friendsListListener.onError(errorMessage);
            }
        }

        // Nullify listener
        friendsListListener = null;
    }

    /**
     * EventBus callback - sendFriendRequest method
     * @param response FriendRequestResponse response
     */
    public void onEventMainThread(FriendRequestResponse response) {
        CLog.i(TAG, "onEvent callback received: FriendRequestResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Send friend request response: " + response.getMessage());

            if (friendRequestListener != null) {
                friendRequestListener.onSuccess();
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (friendRequestListener != null) {
                friendRequestListener.onError(errorMessage);
            }
        }

        // Nullify listener
        friendRequestListener = null;
    }

    /**
     * EventBus callback - inviteXplayer method
     * @param response InviteXplayerResponse response
     */
    public void onEventMainThread(InviteXplayerResponse response) {
        CLog.i(TAG, "onEvent callback received: InviteXplayerResponse");

        // Uses isOk rather than isOkAndWellFormed, so an OK status counts as success whatever the
        // message holds; the message is only logged, never decoded.
        if (BaseResponse.isOk(response)) {
            CLog.i(TAG, "Xplayer invited response: " + response.getMessage());

            if (inviteXplayerListener != null) {
                inviteXplayerListener.onSuccess();
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (inviteXplayerListener != null) {
                inviteXplayerListener.onError(errorMessage);
            }
        }

        // Nullify listener
        inviteXplayerListener = null;
    }

    /**
     * EventBus callback - rejectFriendRequest method
     * @param response RejectFriendRequestResponse response
     */
    public void onEventMainThread(RejectFriendRequestResponse response) {
        CLog.i(TAG, "onEvent callback received: RejectFriendRequestResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Reject friend request response: " + response.getMessage());

            if (rejectRequestListener != null) {
                rejectRequestListener.onSuccess();
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (rejectRequestListener != null) {
                rejectRequestListener.onError(errorMessage);
            }
        }

        // Nullify listener
        rejectRequestListener = null;
    }

    /**
     * EventBus callback - searchUser method
     * @param response SearchUserResponse response
     */
    public void onEventMainThread(SearchUserResponse response) {
        CLog.i(TAG, "onEvent callback received: SearchUserResponse");

        // The message is decoded as a single UserPrivate, so a search yields at most one user.
        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Search user response: " + response.getMessage());

            // Parse user
            UserPrivate user = new Gson().fromJson(response.getMessage(), UserPrivate.class);

            if (searchListener != null) {
                searchListener.onSuccess(user);
            }
        }
        else {
            // Get error message
            String errorMessage;

            // A RESPONSE_ACCOUNT_NOT_EXISTS status swaps the server message for the localized
            // not-found text. The null test comes first because response may be null on this path.
            if (response != null && response.getStatus() == RequestManager.RESPONSE_ACCOUNT_NOT_EXISTS) {
                errorMessage = mContext.getString(R.string.profile_dialog_search_user_not_found);
            }
            else {
                errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);
            }

            if (searchListener != null) {
                searchListener.onError(errorMessage);
            }
        }

        // Nullify listener
        searchListener = null;
    }

    /**
     * EventBus callback - sendMessage method
     * @param response SendMessageResponse response
     */
    public void onEventMainThread(SendMessageResponse response) {
        CLog.i(TAG, "onEvent callback received: SendMessageResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Send message response: " + response.getMessage());

            if (sendMessageListener != null) {
                sendMessageListener.onSuccess();
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (sendMessageListener != null) {
                sendMessageListener.onError(errorMessage);
            }
        }

        // Nullify listener
        sendMessageListener = null;
    }

    /**
     * EventBus callback - unfriend method
     * @param response UnfriendResponse response
     */
    public void onEventMainThread(UnfriendResponse response) {
        CLog.i(TAG, "onEvent callback received: UnfriendResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Unfriend request response: " + response.getMessage());

            if (unfriendListener != null) {
                unfriendListener.onSuccess();
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (unfriendListener != null) {
                unfriendListener.onError(errorMessage);
            }
        }

        // Nullify listener
        unfriendListener = null;
    }

    /**
     * EventBus callback - getUser method
     * @param response UserOwnProfileResponse response
     */
    public void onEventMainThread(UserOwnProfileResponse response) {
        CLog.i(TAG, "onEvent callback received: UserOwnProfileResponse");

        // The decoded user is stored into the current session and saved before the listener runs.
        // The listener then receives session.getPublicUser() from the updated session, not the
        // decoded UserPrivate.
        if (BaseResponse.isOkAndWellFormed(response)) {
            // Parse user
            UserPrivate user = new Gson().fromJson(response.getMessage(), UserPrivate.class);

            // Get session
            Session session = SessionManager.getInstance().getSession();
            // Without a session, a successful response is still reported as an error with the
            // session-not-existing string, and the decoded user is discarded.
            if (session != null) {
                // Set user to session
                session.setUser(user);

                // Save session
                SessionManager.getInstance().saveSession(session);

                if (galdanoUserListener != null) {
                    galdanoUserListener.onSuccess(session.getPublicUser());
                }
            }
            else {
                if (galdanoUserListener != null) {
                    galdanoUserListener.onError(mContext.getString(R.string.error_session_not_existing));
                }
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (galdanoUserListener != null) {
                galdanoUserListener.onError(errorMessage);
            }
        }

        // Nullify listener
        galdanoUserListener = null;
    }

    /**
     * EventBus callback - getUser method
     * @param response UserProfileResponse response
     */
    public void onEventMainThread(UserProfileResponse response) {
        CLog.i(TAG, "onEvent callback received: UserPrivateResponse");

        // Unlike the own-profile path, another user's profile goes straight to the listener and
        // never touches the session.
        if (BaseResponse.isOkAndWellFormed(response)) {
            // Parse user
            UserPrivate user = new Gson().fromJson(response.getMessage(), UserPrivate.class);

            if (galdanoProfileListener != null) {
                galdanoProfileListener.onSuccess(user);
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            if (galdanoProfileListener != null) {
                galdanoProfileListener.onError(errorMessage);
            }
        }

        // Nullify listener
        galdanoProfileListener = null;
    }

    /**
     * EventBus callback - getXplayersToInvite method
     * @param response XplayersToInviteResponse response
     */
    public void onEventMainThread(XplayersToInviteResponse response) {
        CLog.i(TAG, "onEvent callback received: XplayersToInviteResponse");

        if (BaseResponse.isOkAndWellFormed(response)) {
            CLog.i(TAG, "Xplayers to invite list: " + response.getMessage());

            // Parse XplayerToInvite list
            Type listType = new TypeToken<List<XplayerToInvite>>() {}.getType();
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so Gson builds XplayerToInvite objects. For a List type Gson creates an
            // ArrayList, which matches the declared variable.
            ArrayList<XplayerToInvite> xplayersToInvite = new Gson().fromJson(response.getMessage(), listType);

            if (xplayersToInviteListener != null) {
                xplayersToInviteListener.onSuccess(xplayersToInvite);
            }
        }
        else {
            // Get error message
            String errorMessage = response != null ? response.getMessage() : mContext.getString(R.string.error_request_failed);

            // Same error rule as the other callbacks: the server message if a response exists,
            // otherwise the localized generic failure.
            if (xplayersToInviteListener != null) {
                xplayersToInviteListener.onError(errorMessage);
            }
        }

        // Nullify listener
        xplayersToInviteListener = null;
    }

    //endregion
}
