/*
 * Sends the SDK's HTTP requests through one shared OkHttp client and turns every outcome into a
 * BaseResponse. buildRequest stamps each request with session, device and locale headers plus a
 * caller tag. The async path hands the result to DataManager.sendAsyncResponse, keyed by that
 * tag's string and the URL, while the sync path returns the result directly. Both paths first
 * check PrivateManager.isOnline and, when offline, produce a 408 response without touching the
 * network. On the async path a 401 reply is not routed by tag but sent out as an app-wide
 * broadcast instead.
 */
package com.galdano.sdk.managers;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.galdano.sdk.R;
import com.galdano.sdk.helpers.Helpers;
import com.galdano.sdk.helpers.ScreenHelpers;
import com.galdano.sdk.models.responses.BaseResponse;
import com.galdano.sdk.utils.CLog;
import com.galdano.sdk.utils.Connectivity;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpManager {

    public static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_DELETE = "DELETE";

    /**
     * Each timeout is in seconds, because the constructor applies them with TimeUnit.SECONDS.
     */
    public final int REQUEST_CONNECT_TIME_OUT = 45;
    public final int REQUEST_WRITE_TIME_OUT = 45;
    public final int REQUEST_READ_TIME_OUT = 45;

    /**
     * Created lazily by getInstance and then reused for every later call.
     */
    private static HttpManager mInstance;

    private Context mContext;

    private OkHttpClient okHttpClient;

    private HttpManager(Context context) {
        this.mContext = context;
        this.okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(REQUEST_CONNECT_TIME_OUT, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(REQUEST_WRITE_TIME_OUT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(REQUEST_READ_TIME_OUT, TimeUnit.SECONDS);
    }

    /**
     * Later calls return the existing instance and ignore their context argument, so the first
     * caller's context is the one used for headers and string resources.
     */
    public static HttpManager getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new HttpManager(context);
        }

        return mInstance;
    }

    /**
     * header() replaces any earlier value with the same name. Authorization carries the raw
     * session token and is added only while SessionManager reports a valid session, so calls made
     * before login go out without it. The other five headers are added to every request.
     */
    private Request.Builder addHeaders(Request.Builder requestBuilder) {

        if (SessionManager.getInstance().isSessionValid()) {
            requestBuilder.header("Authorization", SessionManager.getInstance().getSession().getToken());
        }

        requestBuilder.header("UDID", Helpers.getUid(mContext));
        requestBuilder.header("GAMEID", GaldanoApiClient.getGameId());
        requestBuilder.header("DPI", ScreenHelpers.getDeviceDpi(mContext));
        // Any state other than connected Wi-Fi, including no connection at all, is reported as
        // MOBILE.
        requestBuilder.header("CONNECTION_TYPE", Connectivity.isConnectedWifi(mContext) ? "WIFI" : "MOBILE");
        requestBuilder.header("Accept-Language", Helpers.getDeviceLocale());

        return requestBuilder;
    }

    public Request buildRequest(String url, String method, String body, Object tag) {

        Request.Builder requestBuilder = addHeaders(new Request.Builder());
        // The async callbacks later turn this tag into a string, which tells DataManager which
        // caller the response belongs to.
        requestBuilder.tag(tag);

        // POST, PUT and DELETE all carry a JSON-typed body, and a null body becomes an empty one.
        // A method string outside the four constants matches neither branch, so no method is set
        // here.
        if (method.equals(REQUEST_METHOD_POST)
           || method.equals(REQUEST_METHOD_PUT)
           || method.equals(REQUEST_METHOD_DELETE)) {

            requestBuilder.method(method,
                    RequestBody.create(HttpManager.MEDIA_TYPE_JSON, body == null ? "" : body));

        } else if (method.equals(REQUEST_METHOD_GET)) {
            requestBuilder.get();
        }

        return requestBuilder.url(url).build();
    }

    public OkHttpClient doAsyncRequest(String url, Object tag) {

        Request request = this.buildRequest(url, REQUEST_METHOD_GET, null, tag);
        return this.doAsyncRequest(request);
    }

    public OkHttpClient doAsyncRequest(String url, String method, String body, Object tag) {

        Request request = this.buildRequest(url, method, body, tag);
        return this.doAsyncRequest(request);
    }

    /**
     * Returns the shared client whether the call was enqueued or skipped for being offline.
     * Callbacks passed to enqueue run on OkHttp's dispatcher thread, not on the main thread.
     */
    private OkHttpClient doAsyncRequest(Request request) {

        // Even when offline the caller is still answered, with a 408 and no message, so it does
        // not wait for a timeout.
        if (!PrivateManager.isOnline) {
            DataManager.sendAsyncResponse(request.tag().toString(), request.urlString(), new BaseResponse(
                    mContext, HttpURLConnection.HTTP_CLIENT_TIMEOUT,null));
        } else {

            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException exception) {

                    CLog.e("GameSdk", "Request failure");

                    // A failure whose message contains "cancel", in any letter case, is treated as
                    // a deliberate cancellation and is only logged. Every other failure is mapped
                    // to a status code and delivered.
                    if (exception == null
                        || exception.getMessage() == null
                        || exception.getMessage().toLowerCase().indexOf("cancel") == -1) {

                        CLog.e("GameSdk", exception.getMessage());

                        // Mapping: an unknown host or a socket timeout gives 408, a refused
                        // connection (ConnectException) gives 500, and anything else gives 400.
                        if (exception instanceof UnknownHostException || exception instanceof SocketTimeoutException){

                            DataManager.sendAsyncResponse(request.tag().toString(), request.urlString(), new BaseResponse(
                                    mContext, HttpURLConnection.HTTP_CLIENT_TIMEOUT,null));

                        } else if (exception instanceof ConnectException){

                            DataManager.sendAsyncResponse(request.tag().toString(), request.urlString(), new BaseResponse(
                                    mContext, HttpURLConnection.HTTP_INTERNAL_ERROR,null));
                        }
                        else {

                            DataManager.sendAsyncResponse(request.tag().toString(), request.urlString(), new BaseResponse(
                                    mContext, HttpURLConnection.HTTP_BAD_REQUEST,null));
                        }

                    } else {

                        CLog.w("GameSdk", "Request was cancelled by developer");
                    }
                }


                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // string() reads the whole body, and it can be called only once per
                        // response.
                        String responseString = response.body().string();
                        CLog.i("GameSdk", "Request (code:" + response.networkResponse().code() + ") response: " + responseString);

                        // A body that is not a JSON object throws here and ends in the catch below
                        // as a 400, whatever the HTTP code was.
                        JSONObject jsonResponse = new JSONObject(responseString);

                        //Global handling of Unauthorized (Unauthenticated) responses coming from the backend
                        if (response.networkResponse().code() == HttpURLConnection.HTTP_UNAUTHORIZED) {

                            String unauthenticatedMessage = mContext.getString(R.string.error_invalid_user_credentials);
                            if (jsonResponse != null && !jsonResponse.optString("description").isEmpty()) {
                                unauthenticatedMessage = jsonResponse.optString("description");
                            }

                            DataManager.onResponseErrorBroadcast(mContext, "com.galdano.sdk.BROADCAST_UNAUTHORIZED", unauthenticatedMessage);

                        } else {

                            // For every other HTTP code, the status comes from the JSON "status"
                            // field (0 when absent) rather than from the HTTP code. A JSON null
                            // message stays null instead of becoming the text "null" that
                            // optString would return.
                            BaseResponse baseResponse = new BaseResponse(jsonResponse.optInt("status"), jsonResponse.isNull("message") ? null : jsonResponse.optString("message"));
                            DataManager.sendAsyncResponse(request.tag().toString(), request.urlString(), baseResponse);
                        }

                    } catch (Exception exception) {
                        // Any failure while reading or handling the body is reported to the tagged
                        // caller as a 400.
                        CLog.e("GameSdk", "Request response parsing error: " + exception.toString());
                        DataManager.sendAsyncResponse(request.tag().toString(), request.urlString(), new BaseResponse(
                                mContext, HttpURLConnection.HTTP_BAD_REQUEST,null));
                    }
                }
            });
        }

        return okHttpClient;
    }

    /**
     * Blocks the calling thread until the GET completes, so it cannot run on Android's main
     * thread.
     */
    public BaseResponse doSyncRequest(String url, Object tag) {

        Request request = this.buildRequest(url, REQUEST_METHOD_GET, null, tag);
        return this.doSyncRequest(request);
    }

    /**
     * Returns null when the call or the JSON parsing throws, because the catch only logs, so
     * callers must handle a null result. Example outcomes: offline gives 408 with the no-internet
     * string; HTTP 503 gives 503 with the request-failed string; a 2xx body
     * {"status":1,"message":"x"} gives status 1 with message "x".
     */
    private BaseResponse doSyncRequest(Request request) {

        BaseResponse response = null;

        if (!PrivateManager.isOnline) {

            response = new BaseResponse(HttpURLConnection.HTTP_CLIENT_TIMEOUT, mContext.getString(R.string.error_no_internet_signal));

        } else {

            try {

                Response okHttpResponse = okHttpClient.newCall(request).execute();

                // isSuccessful covers codes 200 to 299, and only those bodies are parsed.
                if (okHttpResponse.isSuccessful()) {

                    String responseString = okHttpResponse.body().string();
                    CLog.i("GameSdk", "Request (code:" + okHttpResponse.networkResponse().code() + ") response: " + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    response = new BaseResponse(jsonObject.optInt("status"), jsonObject.isNull("message") ? null : jsonObject.optString("message"));

                } else {

                    response = new BaseResponse(okHttpResponse.networkResponse().code(), mContext.getString(R.string.error_request_failed));
                    // The unread body is closed so that its connection is released.
                    okHttpResponse.body().close();
                }

            } catch (Exception exception) {
                CLog.e("GameSdk", exception.getMessage());
            }
        }

        return response;
    }

    /**
     * Returns the same shared client object that the async methods return.
     */
    public OkHttpClient getOkHttp() {
        return this.okHttpClient;
    }
}
