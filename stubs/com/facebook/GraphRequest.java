// Stand-in for the Facebook SDK's GraphRequest: not the real library. A "me" request is answered,
// on the main thread, from the stand-in Facebook account (LoginManager.setStandInAccount) that
// owns the request's access token, with the fields asked for in the "fields" parameter.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse answer() {
        JSONObject profile = LoginManager.getStandInProfile(accessToken == null ? null : accessToken.getToken());
        JSONObject json = new JSONObject();
        if (profile == null) {
            return new GraphResponse(json, "Invalid OAuth access token.");
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        // Without a "fields" parameter the Graph API answers /me with id and name.
        for (String field : (fields == null ? "id,name" : fields).split(",")) {
            String name = field.trim();
            if (profile.has(name)) {
                try {
                    json.put(name, profile.get(name));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new GraphResponse(json, null);
    }
}
