/*
 * Builds HTTPS request URLs for the server's user, credits, community, games and content
 * endpoints, and hands each one to HttpManager to start a tagged request. Each public method
 * follows the same path: take an endpoint template, fill any {placeholder} with String.replace,
 * assemble scheme plus BASE_URL plus path with Uri.Builder, run the result through urlDecode, log
 * it, then call HttpManager.doAsyncRequest either with no body or with "POST" and a JSON body. The
 * instance is a lazily created singleton whose constructor fixes the static BASE_URL, so
 * getInstance must run before any URL is built. The tag passed to each request is what
 * cancelRequest later hands to OkHttp's cancel. One method, validateUsernameSync, returns a
 * BaseResponse instead of the client.
 */
package com.galdano.sdk.managers;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.okhttp.OkHttpClient;
import com.galdano.sdk.helpers.DataHelper;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Stateless apart from the stored Context; every request method asks
 * HttpManager.getInstance(mContext) afresh, so the HTTP client and its tagged calls live in
 * HttpManager, not here.
 */
public class RequestManager {
    /**
     * Created on the first getInstance call and never replaced, so the Context given on that first
     * call is the one every later request uses.
     */
    private static RequestManager mInstance;

    /**
     * Combined with BASE_URL by every URL builder here; all fields in this block are public and
     * non-final, so other code can reassign them, and those assignments change every URL built
     * afterwards.
     */
    public static String BASE_SCHEME = "https";

    /**
     * Host plus a leading path segment; Uri.Builder.authority accepts it whole, and the builder's
     * escaping of its slash is undone by urlDecode, so "/play" ends up as the first path segment
     * of every URL.
     */
    public static String BASE_URL_PRO = "mbws.platform.example/play";
    public static String BASE_URL_DEV = "mbwstst.platform.example/play";
    /**
     * Null until the constructor runs; it is chosen once from
     * GaldanoApiClient.isDevelopmentMode(), so switching that mode after the first getInstance
     * call does not change the host used.
     */
    public static String BASE_URL;

    /**
     * Endpoint paths without placeholders go straight through buildURL; paths containing {name}
     * tokens are filled by String.replace in the matching method before building.
     */
    public static String ENDPOINT_DEVICE_ACTIVATION = "device/activate";
    /**
     * The {username} token is replaced with Uri.encode(username) in both validateUsername and
     * validateUsernameSync.
     */
    public static String ENDPOINT_VALIDATE_USERNAME = "user/{username}/validateusername";
    public static String ENDPOINT_VALIDATE_EMAIL = "user/{usermail}/validateusermail";
    public static String ENDPOINT_SIGN_UP = "user/signup";
    public static String ENDPOINT_SIGN_IN = "user/login";
    public static String ENDPOINT_FACEBOOK_SIGN_IN = "user/loginbyfacebook";
    public static String ENDPOINT_FACEBOOK_SIGN_UP_AND_SIGN_IN = "user/signupandloginbyfacebook";
    public static String ENDPOINT_GOOGLE_SIGN_IN = "user/loginbygoogle";
    public static String ENDPOINT_GOOGLE_SIGN_UP_AND_SIGN_IN = "user/signupandloginbygoogle";
    public static String ENDPOINT_RECOVER_PASSWORD_WITH_EMAIL = "user/userrecoveryurl";
    public static String ENDPOINT_RECOVER_PASSWORD_WITH_USERNAME = "user/passwordrecoveryurl";

    public static String TAG_OWN_PROFILE = "own-profile";
    public static String TAG_PUBLIC_PROFILE = "public-profile";
    public static String ENDPOINT_GET_USER = "user";
    public static String ENDPOINT_GET_MENU_ITEMS = "content/menu-items";
    public static String ENDPOINT_GET_MENU_NOTIFICATIONS = "content/notificationstatus";
    public static String ENDPOINT_GET_NEWS = "content/newsurl";
    public static String ENDPOINT_ABOUT = "content/about";
    public static String ENDPOINT_DISCLAIMER = "content/disclaimer";

    public static String ENDPOINT_GET_PENDING_CREDITS = "credits";
    public static String ENDPOINT_TRANSFER_PENDING_CREDITS = "credits/ok";
    /**
     * {countryIsoCode} is filled from the static GaldanoApiClient.countryCode, not from a method
     * argument.
     */
    public static String ENDPOINT_GET_GALDANO_BUNDLES = "credits/bundles/walletbundles/{countryIsoCode}";
    public static String ENDPOINT_PURCHASE_BUNDLE_WITH_AXC = "credits/bundles/purchase/{countryIsoCode}";
    public static String ENDPOINT_LOG_SALE = "credits/logsale";
    public static String ENDPOINT_GET_REDEEM_URL = "credits/redeempinurl";

    public static String ENDPOINT_USER_BALANCE = "user/balance";
    public static String ENDPOINT_GET_FRIENDS_TO_INVITE = "user/friendstoinvite";
    public static String ENDPOINT_INVITE_FRIEND = "user/invitetogame";

    public static String ENDPOINT_GET_FILTERS = "games/filters";
    public static String ENDPOINT_GET_GAMES_OVERVIEW = "games/overview";
    public static String ENDPOINT_GET_GAMES_POPULAR_AMONG_FRIENDS = "games/popularamongfriends";
    public static String ENDPOINT_GET_GAME_DETAIL = "games/{gameId}";
    public static String ENDPOINT_GET_GAMES_BY_FILTER = "games/search/{filterId}";

    public static String TAG_FRIENDS_PRIVATE = "friends-list-private";
    public static String TAG_FRIENDS_PUBLIC = "friends-list-public";
    /**
     * All three tokens are filled by getFriendsList; loginId is inserted without Uri.encode,
     * unlike the username and email endpoints.
     */
    public static String ENDPOINT_GET_FRIENDS_LIST = "user/friends/{loginId}/{friendsByPage}/{pageId}";
    public static String ENDPOINT_GET_FRIENDS_BY_GAME = "user/friendsbygame/{gameId}/{friendsByPage}/{pageId}";
    public static String ENDPOINT_SEND_MESSAGE = "user/sendmessage";

    public static String ENDPOINT_GET_COMMUNITY = "community/overview";
    public static String ENDPOINT_GET_PENDING_FRIEND_REQUESTS = "community/getpendinglinx/{friendsByPage}/{pageId}";
    public static String ENDPOINT_COMMUNITY_SEND_REQUEST = "community/addlinx";
    public static String ENDPOINT_COMMUNITY_CONFIRM_REQUEST = "community/confirmlinx";
    public static String ENDPOINT_COMMUNITY_REJECT_REQUEST = "community/rejectlinx";
    public static String ENDPOINT_COMMUNITY_UNFRIEND = "community/deletelinx";
    public static String ENDPOINT_COMMUNITY_SEARCH = "community/search/{loginId}";

    public static String ENDPOINT_TEST_PUSH = "push/test";

    /**
     * Integer result codes; RESPONSE_OK is the only positive one, the rest are negative.
     */
    public static int RESPONSE_OK = 1;
    public static int RESPONSE_ACCOUNT_NOT_EXISTS = -101;
    public static int RESPONSE_ACOUNT_ALREADY_EXISTS = -103;
    public static int RESPONSE_PERMISSIONS_REVOKED = -1023;

    /**
     * Supplies the Context for each HttpManager.getInstance call and for PrefsUtil reads of the
     * push registration id.
     */
    private Context mContext;


    /**
     * Not synchronized: the null check and the construction are not atomic, so the first call
     * should happen on one thread before others use the class. Later calls ignore their context
     * argument.
     */
    public static RequestManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new RequestManager(context);
        }
        return mInstance;
    }

    /**
     * Besides storing the Context, the constructor is the only place BASE_URL is assigned, which
     * is why URLs built before the first getInstance call would have a null authority.
     */
    private RequestManager(Context context){
        mContext = context;

        // Detect DEV/PROD mode
        BASE_URL = GaldanoApiClient.isDevelopmentMode() ? BASE_URL_DEV : BASE_URL_PRO;
    }

    /**
     * Cancels all calls started with this tag, such as a method's tag argument or, for
     * recoverPassword, the endpoint string itself. If HttpManager has no client yet nothing is
     * cancelled.
     */
    public void cancelRequest(final String tag){
        if(HttpManager.getInstance(mContext).getOkHttp() != null){
            // The cancel runs on a new background thread, so this method returns before the
            // cancellation takes effect and a response may still arrive in the meantime.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpManager.getInstance(mContext).getOkHttp().cancel(tag);
                }
            }).start();
        }
    }

    /**
     * With a null loginId the URL ends at the "user" segment; otherwise loginId becomes further
     * path segments. Returns the client from doAsyncRequest, or HttpManager's shared client if
     * anything throws.
     */
    public OkHttpClient getUser(@Nullable String loginId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                   .authority(BASE_URL)
                   .appendPath(ENDPOINT_GET_USER);
            if(loginId!=null){
                // appendEncodedPath tells the builder the text is already escaped, so it is not
                // escaped again; urlDecode then still decodes any percent sequences loginId
                // contains, and slashes in it produce extra segments.
                builder.appendEncodedPath(loginId);
            }

            // The builder escapes the slashes inside ENDPOINT_GET_USER and BASE_URL; decoding the
            // whole URL turns them back into real path separators.
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            // The two-argument doAsyncRequest carries no method or body, unlike the POST calls
            // below that pass "POST" and a JSON string.
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            // Falls back to the client HttpManager already holds, so on failure the caller gets
            // that shared client rather than the result of a request call.
            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Plain request to user/balance with no arguments; buildURL does the building and logging.
     */
    public OkHttpClient getUserBalance(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_USER_BALANCE);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Requests the list behind ENDPOINT_GET_FRIENDS_TO_INVITE; the response is handled by whatever
     * HttpManager does with the tag.
     */
    public OkHttpClient getXplayersToInvite(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_FRIENDS_TO_INVITE);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Sends the alias under the JSON key "friend", the only method here using that key; the
     * community methods below send an alias under "loginId".
     */
    public OkHttpClient inviteXplayer(String alias,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_INVITE_FRIEND);

            JSONObject jsonObject = new JSONObject();
            // JSONObject.put can throw JSONException, which the catch below turns into the
            // shared-client fallback.
            jsonObject.put("friend",alias);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Fills {username} and, when suggestToken is given, appends it as one more segment followed by
     * a trailing slash.
     */
    public OkHttpClient validateUsername(@NonNull String username, @Nullable String suggestToken, @NonNull String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                   .authority(BASE_URL)
                   .appendPath(ENDPOINT_VALIDATE_USERNAME.replace("{username}",Uri.encode(username)));

            if(suggestToken != null){
                builder.appendPath(Uri.encode(suggestToken));
                // An empty segment makes the path end in "/" after the token, e.g.
                // ".../validateusername/tok/".
                builder.appendPath("");
            }

            // Decoding here restores the slashes of the template but leaves the username and token
            // with one layer of percent escaping.
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Same URL as validateUsername without a suggest token, but returns doSyncRequest's
     * BaseResponse directly instead of a client; returns null if anything in the try block throws.
     */
    public BaseResponse validateUsernameSync(String username,String tag){
        BaseResponse baseResponse = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_VALIDATE_USERNAME.replace("{username}",Uri.encode(username)));

            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            baseResponse = HttpManager.getInstance(mContext).doSyncRequest(url,tag);
        }catch (Exception e){
            // Unlike the asynchronous methods there is no fallback here, so callers must handle a
            // null result.
            CLog.e("PlayHub",e.getMessage());
        }

        return baseResponse;
    }

    /**
     * Email is escaped the same way as the username. Example: "a+b@x" becomes "a%2Bb%40x" after
     * Uri.encode and stays that way after urlDecode, so the plus is not turned into a space by the
     * decoder.
     */
    public OkHttpClient validateEmail(String email,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_VALIDATE_EMAIL.replace("{usermail}",Uri.encode(email)));

            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts loginId, password and email as one JSON object; the password goes in exactly as
     * passed, with no DataHelper.md5 call.
     */
    public OkHttpClient signUp(String username,String password,String email,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_SIGN_UP);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId",username);
            jsonObject.put("password",password);
            jsonObject.put("email",email);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts loginId and the password after passing it through DataHelper.md5; the server sees only
     * that transformed value.
     */
    public OkHttpClient signIn(String username,String password,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_SIGN_IN);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId",username);
            // If DataHelper.md5 throws, the request is never started and the shared client is
            // returned.
            jsonObject.put("password",DataHelper.md5(password));

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts the Facebook token and id for an existing account; the sign-up variant below adds a
     * loginId for the new account.
     */
    public OkHttpClient facebookSignIn(String facebookToken,String facebookId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_FACEBOOK_SIGN_IN);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("facebookToken",facebookToken);
            jsonObject.put("facebookId",facebookId);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Same body as facebookSignIn plus loginId, sent to the combined sign-up-and-login endpoint.
     */
    public OkHttpClient facebookSignUpAndSignIn(String username,String facebookToken,String facebookId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_FACEBOOK_SIGN_UP_AND_SIGN_IN);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId",username);
            jsonObject.put("facebookToken",facebookToken);
            jsonObject.put("facebookId",facebookId);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Google counterpart of facebookSignIn, with the keys googleToken and googleId.
     */
    public OkHttpClient googleSignIn(String googleToken,String googleId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GOOGLE_SIGN_IN);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("googleToken",googleToken);
            jsonObject.put("googleId",googleId);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Google counterpart of facebookSignUpAndSignIn; loginId is the chosen username.
     */
    public OkHttpClient googleSignUpAndSignIn(String username,String googleToken,String googleId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GOOGLE_SIGN_UP_AND_SIGN_IN);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId",username);
            jsonObject.put("googleToken",googleToken);
            jsonObject.put("googleId",googleId);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Registers this device by posting the push registration id read from shared preferences.
     */
    public OkHttpClient activateDevice(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_DEVICE_ACTIVATION);

            JSONObject jsonObject = new JSONObject();
            // Reads key PREF_KEY_GCM_REG_ID from the PREFS_GALDANO file with an empty-string
            // default, so if no id has been saved yet the request is still sent with
            // "registrationId":"".
            jsonObject.put("registrationId", PrefsUtil.readString(mContext, "PREFS_GALDANO", "PREF_KEY_GCM_REG_ID",""));

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts a completed purchase: credits as a number, price as a number, and purchaseTicket under
     * the key transactionId.
     */
    public OkHttpClient logSale(long credits,float price,String purchaseTicket,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_LOG_SALE);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("credits",credits);
            jsonObject.put("price", price);
            jsonObject.put("transactionId",purchaseTicket);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * POST with a null body instead of a JSON string; how that null is turned into a request body
     * is left to HttpManager.
     */
    public OkHttpClient getPendingCredits(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_PENDING_CREDITS);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",null,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Acknowledges one pending credit transaction by posting its id as a number under
     * transactionId.
     */
    public OkHttpClient transferPendingCredits(long id, String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_TRANSFER_PENDING_CREDITS);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("transactionId",id);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,"POST",jsonObject.toString(),tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * GET of the bundle list for the country currently held in GaldanoApiClient.countryCode.
     */
    public OkHttpClient getGaldanoBundles(String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_GALDANO_BUNDLES.replace("{countryIsoCode}",GaldanoApiClient.countryCode));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Builds the same country-specific path form as getGaldanoBundles but on the purchase
     * endpoint, and posts productId as JSON.
     */
    public OkHttpClient purchaseBundleWithAxc(String productId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_PURCHASE_BUNDLE_WITH_AXC.replace("{countryIsoCode}", GaldanoApiClient.countryCode));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", productId);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Plain request for the redeem URL; no body and no parameters.
     */
    public OkHttpClient getRedeemUrl(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_REDEEM_URL);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Pages through pending requests. Example: linksByPage 20 and pageId 2 give
     * "community/getpendinglinx/20/2"; no range check is made, so zero or negative values go into
     * the path as written.
     */
    public OkHttpClient getPendingFriendRequests(int linksByPage,int pageId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_PENDING_FRIEND_REQUESTS.replace("{friendsByPage}",String.valueOf(linksByPage))
                                                                    .replace("{pageId}",String.valueOf(pageId)));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Confirm, send and reject below share one shape: post {"loginId": alias} to their own
     * community endpoint.
     */
    public OkHttpClient confirmFriendRequest(String alias,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_COMMUNITY_CONFIRM_REQUEST);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId", alias);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Same body as confirmFriendRequest, posted to community/addlinx.
     */
    public OkHttpClient sendFriendRequest(String alias,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_COMMUNITY_SEND_REQUEST);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId", alias);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Same body as confirmFriendRequest, posted to community/rejectlinx.
     */
    public OkHttpClient rejectFriendRequest(String alias,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_COMMUNITY_REJECT_REQUEST);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId",alias);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Puts the search text into the path, escaped with Uri.encode so it keeps one layer of
     * escaping after urlDecode, as in validateUsername.
     */
    public OkHttpClient searchUser(String alias,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                .authority(BASE_URL)
                .appendPath(ENDPOINT_COMMUNITY_SEARCH.replace("{loginId}",Uri.encode(alias)));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts {"loginId": loginId} to community/deletelinx, the same body form as the friend-request
     * methods.
     */
    public OkHttpClient unfriend(String loginId, String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_COMMUNITY_UNFRIEND);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId", loginId);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Caller passes the endpoint path itself, so it works with either
     * ENDPOINT_RECOVER_PASSWORD_WITH_EMAIL or ENDPOINT_RECOVER_PASSWORD_WITH_USERNAME; no body is
     * sent.
     */
    public OkHttpClient recoverPassword(String endpoint){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(endpoint);
            // The endpoint string also serves as the request tag, so cancelRequest must be given
            // that same endpoint string to cancel this call.
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, endpoint);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts one JSON object with loginId plus the same message in two forms, under the keys
     * GCMMessage and HTMLMessage.
     */
    public OkHttpClient sendMessage(String loginId,String gcmMessage,String htmlMessage,String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_SEND_MESSAGE);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginId", loginId);
            jsonObject.put("GCMMessage", gcmMessage);
            jsonObject.put("HTMLMessage", htmlMessage);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }
        
        return okHttpClient;
    }

    /**
     * Builds its URL inline rather than through buildURL, but the result matches
     * buildURL(ENDPOINT_GET_COMMUNITY) since neither adds parameters.
     */
    public OkHttpClient getCommunityOverview(String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_COMMUNITY);
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Menu items, notifications, news, about and disclaimer below are all parameterless requests
     * whose URL comes from buildURL.
     */
    public OkHttpClient getMenuItems(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_MENU_ITEMS);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    public OkHttpClient getMenuNotifications(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_MENU_NOTIFICATIONS);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * The endpoint name suggests it returns a URL rather than the news itself; this method just
     * issues the request.
     */
    public OkHttpClient getNews(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_NEWS);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Plain request for the about content; failure handling matches the other methods.
     */
    public OkHttpClient about(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_ABOUT);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    public OkHttpClient disclaimer(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_DISCLAIMER);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    public OkHttpClient getGameFilters(@NonNull String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_FILTERS);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    public OkHttpClient getGamesOverview(@NonNull String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_GAMES_OVERVIEW);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    public OkHttpClient getGamesPopularAmongFriends(@NonNull String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_GET_GAMES_POPULAR_AMONG_FRIENDS);
            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Example: gameId 42 gives the path "games/42"; an int needs no escaping, so the value passes
     * through the builder and urlDecode unchanged.
     */
    public OkHttpClient getGameDetail(int gameId,@NonNull String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_GAME_DETAIL.replace("{gameId}",String.valueOf(gameId)));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * filterId is inserted as given, without Uri.encode; a null filterId makes String.replace
     * throw, leading to the shared-client fallback.
     */
    public OkHttpClient getGamesByFilter(String filterId,@NonNull String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_GAMES_BY_FILTER.replace("{filterId}",filterId));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Example: loginId "bob", 10 per page, page 0 gives "user/friends/bob/10/0". Because loginId
     * is not pre-escaped, urlDecode returns any characters the builder escaped to their raw form.
     */
    public OkHttpClient getFriendsList(String loginId,int friendsByPage,int pageId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_FRIENDS_LIST.replace("{loginId}",loginId)
                                                         .replace("{friendsByPage}",String.valueOf(friendsByPage))
                                                         .replace("{pageId}",String.valueOf(pageId)));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Same paging scheme as getFriendsList but keyed by an int gameId, so every placeholder is
     * numeric.
     */
    public OkHttpClient getFriendsByGame(int gameId,int friendsByPage,int pageId,String tag){
        OkHttpClient okHttpClient = null;
        try{
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(BASE_SCHEME)
                    .authority(BASE_URL)
                    .appendPath(ENDPOINT_GET_FRIENDS_BY_GAME.replace("{gameId}",String.valueOf(gameId))
                            .replace("{friendsByPage}",String.valueOf(friendsByPage))
                            .replace("{pageId}",String.valueOf(pageId)));
            String url = urlDecode(builder.build().toString());

            CLog.i("PlayHub", "--- Request: " + url);

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url,tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Posts the stored push registration id to push/test, the same body activateDevice builds,
     * with the same empty-string case when none is saved.
     */
    public OkHttpClient testPush(String tag){
        OkHttpClient okHttpClient = null;
        try{
            String url = buildURL(ENDPOINT_TEST_PUSH);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("registrationId", PrefsUtil.readString(mContext, "PREFS_GALDANO", "PREF_KEY_GCM_REG_ID",""));

            okHttpClient = HttpManager.getInstance(mContext).doAsyncRequest(url, "POST", jsonObject.toString(), tag);
        }catch (Exception e){
            CLog.e("PlayHub",e.getMessage());

            okHttpClient = HttpManager.getInstance(mContext).getOkHttp();
        }

        return okHttpClient;
    }

    /**
     * Decodes every percent escape in the whole URL once; URLDecoder also turns "+" into a space
     * and throws IllegalArgumentException on a malformed escape, which the callers' catch blocks
     * absorb.
     */
    private static String urlDecode(String url){
        String decodedURL = null;

        try{
            // "utf-8" is a charset every Java platform must support, so the
            // UnsupportedEncodingException branch, which would leave null, is not expected to run.
            decodedURL = URLDecoder.decode(url, "utf-8");
        }catch (UnsupportedEncodingException e){
            CLog.e("PlayHub",e.toString());
        }

        return decodedURL;
    }

    /**
     * Form-encodes text with URLEncoder, so spaces become "+" rather than "%20"; returns null only
     * if the charset lookup fails.
     */
    private static String urlEncoder(String text){
        String encodedText = null;

        try{
            encodedText = URLEncoder.encode(text, "utf-8");
        }catch (UnsupportedEncodingException e){
            CLog.e("PlayHub",e.toString());
        }

        return encodedText;
    }

    private String buildURL(String path){
        // Build the decoded url for an endpoint path
        Uri.Builder uriBuilder = new Uri.Builder();
        // appendPath treats the whole path as one segment and escapes its slashes, which is why
        // the decode step below is required; without it the server would receive "user%2Fbalance"
        // as a single segment.
        uriBuilder.scheme(BASE_SCHEME).authority(BASE_URL).appendPath(path);

        String url = uriBuilder.build().toString();
        // Returns null only if urlDecode's charset branch runs; the log line below then prints the
        // null.
        url = urlDecode(url);

        CLog.i("PlayHub","--- Request: "+url);

        return url;
    }

}
