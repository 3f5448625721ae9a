/*
 * Turns finished network requests into text to show the user and into app-wide notifications.
 * getErrorMessage picks the text for a failed request, and onResponseErrorBroadcast sends such
 * text as a local broadcast. sendAsyncResponse wraps each raw response in an endpoint-specific
 * class and posts it on the default EventBus, so screens learn of results by subscribing to those
 * classes. All three methods are static and keep no state of their own; the only shared state read
 * is PrivateManager.isOnline, checked at call time.
 */
package com.galdano.sdk.managers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galdano.sdk.R;
import com.galdano.sdk.models.responses.AboutResponse;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.models.responses.CommunityResponse;
import com.galdano.sdk.models.responses.ConfirmFriendRequestResponse;
import com.galdano.sdk.models.responses.DeviceActivationResponse;
import com.galdano.sdk.models.responses.FacebookSignInResponse;
import com.galdano.sdk.models.responses.FiltersResponse;
import com.galdano.sdk.models.responses.FriendListPrivateResponse;
import com.galdano.sdk.models.responses.FriendListPublicResponse;
import com.galdano.sdk.models.responses.FriendRequestResponse;
import com.galdano.sdk.models.responses.GameDetailResponse;
import com.galdano.sdk.models.responses.GamesByFilterResponse;
import com.galdano.sdk.models.responses.GamesPopularAmongFriendsResponse;
import com.galdano.sdk.models.responses.GamesResponse;
import com.galdano.sdk.models.responses.GoogleSignInResponse;
import com.galdano.sdk.models.responses.InviteXplayerResponse;
import com.galdano.sdk.models.responses.LogSaleResponse;
import com.galdano.sdk.models.responses.MenuItemsResponse;
import com.galdano.sdk.models.responses.MenuNotificationsResponse;
import com.galdano.sdk.models.responses.PendingCreditsResponse;
import com.galdano.sdk.models.responses.PendingFriendRequestsResponse;
import com.galdano.sdk.models.responses.PurchasedBundleWithAxcResponse;
import com.galdano.sdk.models.responses.RecoverPasswordResponse;
import com.galdano.sdk.models.responses.RedeemUrlResponse;
import com.galdano.sdk.models.responses.RejectFriendRequestResponse;
import com.galdano.sdk.models.responses.SearchUserResponse;
import com.galdano.sdk.models.responses.SendMessageResponse;
import com.galdano.sdk.models.responses.SignInResponse;
import com.galdano.sdk.models.responses.SignUpResponse;
import com.galdano.sdk.models.responses.TransferPendingCreditsResponse;
import com.galdano.sdk.models.responses.UnfriendResponse;
import com.galdano.sdk.models.responses.UserBalanceResponse;
import com.galdano.sdk.models.responses.UserOwnProfileResponse;
import com.galdano.sdk.models.responses.UserProfileResponse;
import com.galdano.sdk.models.responses.ValidateEmailResponse;
import com.galdano.sdk.models.responses.ValidateUsernameResponse;
import com.galdano.sdk.models.responses.GaldanoBundlesResponse;
import com.galdano.sdk.models.responses.XplayersToInviteResponse;
import com.galdano.sdk.utils.CLog;

import java.net.HttpURLConnection;

import de.greenrobot.event.EventBus;

public class DataManager {

    /**
     * Only a 408 client timeout ignores the server message. Any other code returns message
     * unchanged when it is non-null, and a generic failure string otherwise. For example, (408,
     * "Busy") gives the weak-signal text while PrivateManager.isOnline is true and the no-signal
     * text while it is false. (500, "Busy") gives "Busy", and (500, null) gives the generic
     * request-failed text.
     */
    public static String getErrorMessage(Context context, int httpCode, String message) {
        if (httpCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
            // The online flag only chooses between the two timeout texts; it plays no part for
            // other codes.
            if (PrivateManager.isOnline) {
                return context.getString(R.string.error_weak_internet_signal);
            } else {
                return context.getString(R.string.error_no_internet_signal);
            }
        } else {
            // Firstly, whether we have a proper non-null message, we display that one, otherwise, we display a default message
            if (message != null) {
                return message;
            } else {
                return context.getString(R.string.error_request_failed);
            }
        }

    }

    /**
     * The broadcast stays inside the app process. Receivers must register for the same action
     * string and read the text from the "com.galdano.sdk.BROADCAST_MESSAGE" extra.
     */
    public static void onResponseErrorBroadcast(Context context, String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("com.galdano.sdk.BROADCAST_MESSAGE", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The tag is compared with the RequestManager constants in the order written, and the first
     * equal one wins. A tag that matches none posts nothing and appears only in the log line. Both
     * tag and baseResponse must be non-null, because tag.equals and getStatus are called on them
     * before any check.
     */
    public static void sendAsyncResponse(String tag, String url, BaseResponse baseResponse) {
        // Runs before dispatch, so every request is logged with its HTTP status, matched or not.
        CLog.i("GameSdk", "Request to " + url + ". Result http code: " + baseResponse.getStatus());
        if (tag.equals(RequestManager.ENDPOINT_DEVICE_ACTIVATION)) {
            EventBus.getDefault().post(new DeviceActivationResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_VALIDATE_USERNAME)) {
            EventBus.getDefault().post(new ValidateUsernameResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_VALIDATE_EMAIL)) {
            EventBus.getDefault().post(new ValidateEmailResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_SIGN_UP)) {
            EventBus.getDefault().post(new SignUpResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_SIGN_IN)) {
            EventBus.getDefault().post(new SignInResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_FACEBOOK_SIGN_IN)) {
            // The plain and the sign-up-and-sign-in Facebook tags post the same class. The wrapper
            // receives only baseResponse, so a subscriber cannot tell from the event which of the
            // two requests produced it.
            EventBus.getDefault().post(new FacebookSignInResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_FACEBOOK_SIGN_UP_AND_SIGN_IN)) {
            EventBus.getDefault().post(new FacebookSignInResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GOOGLE_SIGN_IN)) {
            EventBus.getDefault().post(new GoogleSignInResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GOOGLE_SIGN_UP_AND_SIGN_IN)) {
            // As with Facebook, both Google tags end in one GoogleSignInResponse type.
            EventBus.getDefault().post(new GoogleSignInResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_RECOVER_PASSWORD_WITH_EMAIL) || tag.equals(RequestManager.ENDPOINT_RECOVER_PASSWORD_WITH_USERNAME)) {
            // Email and username recovery share one response class and one set of subscribers.
            EventBus.getDefault().post(new RecoverPasswordResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_MENU_ITEMS)) {
            EventBus.getDefault().post(new MenuItemsResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_MENU_NOTIFICATIONS)) {
            EventBus.getDefault().post(new MenuNotificationsResponse(baseResponse));
        } else if (tag.equals(RequestManager.TAG_OWN_PROFILE)) {
            EventBus.getDefault().post(new UserOwnProfileResponse(baseResponse));
        } else if (tag.equals(RequestManager.TAG_PUBLIC_PROFILE)) {
            EventBus.getDefault().post(new UserProfileResponse(baseResponse));
        } else if (tag.equals(RequestManager.TAG_FRIENDS_PUBLIC)) {
            EventBus.getDefault().post(new FriendListPublicResponse(baseResponse));
        } else if (tag.equals(RequestManager.TAG_FRIENDS_PRIVATE)) {
            EventBus.getDefault().post(new FriendListPrivateResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_FRIENDS_BY_GAME)) {
            // Friends-by-game results reuse FriendListPrivateResponse, so every subscriber to that
            // class also receives these, mixed with the private friend list.
            EventBus.getDefault().post(new FriendListPrivateResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_ABOUT)) {
            EventBus.getDefault().post(new AboutResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_PENDING_CREDITS)) {
            EventBus.getDefault().post(new PendingCreditsResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_TRANSFER_PENDING_CREDITS)) {
            EventBus.getDefault().post(new TransferPendingCreditsResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_GALDANO_BUNDLES)) {
            EventBus.getDefault().post(new GaldanoBundlesResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_REDEEM_URL)) {
            EventBus.getDefault().post(new RedeemUrlResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_LOG_SALE)) {
            EventBus.getDefault().post(new LogSaleResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_USER_BALANCE)) {
            EventBus.getDefault().post(new UserBalanceResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_PURCHASE_BUNDLE_WITH_AXC)) {
            EventBus.getDefault().post(new PurchasedBundleWithAxcResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_FRIENDS_TO_INVITE)) {
            EventBus.getDefault().post(new XplayersToInviteResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_INVITE_FRIEND)) {
            EventBus.getDefault().post(new InviteXplayerResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_FILTERS)) {
            EventBus.getDefault().post(new FiltersResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_GAMES_OVERVIEW)) {
            EventBus.getDefault().post(new GamesResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_GAMES_POPULAR_AMONG_FRIENDS)) {
            EventBus.getDefault().post(new GamesPopularAmongFriendsResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_GAMES_BY_FILTER)) {
            EventBus.getDefault().post(new GamesByFilterResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_GAME_DETAIL)) {
            EventBus.getDefault().post(new GameDetailResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_SEND_MESSAGE)) {
            EventBus.getDefault().post(new SendMessageResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_COMMUNITY)) {
            EventBus.getDefault().post(new CommunityResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_COMMUNITY_SEND_REQUEST)) {
            EventBus.getDefault().post(new FriendRequestResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_COMMUNITY_CONFIRM_REQUEST)) {
            EventBus.getDefault().post(new ConfirmFriendRequestResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_COMMUNITY_REJECT_REQUEST)) {
            EventBus.getDefault().post(new RejectFriendRequestResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_COMMUNITY_UNFRIEND)) {
            EventBus.getDefault().post(new UnfriendResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_GET_PENDING_FRIEND_REQUESTS)) {
            EventBus.getDefault().post(new PendingFriendRequestsResponse(baseResponse));
        } else if (tag.equals(RequestManager.ENDPOINT_COMMUNITY_SEARCH)) {
            // This is the last branch. A new endpoint needs its own branch here and a subscriber
            // for its class, or its result is only logged.
            EventBus.getDefault().post(new SearchUserResponse(baseResponse));
        }
    }
}
