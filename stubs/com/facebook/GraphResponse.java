// Stand-in for the Facebook SDK's GraphResponse: not the real library. The JSON answer of a
// stand-in GraphRequest, with the error text when the request could not be answered.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;
    private final String error;

    public GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (error == null ? 200 : 400)
                + ", graphObject: " + jsonObject + ", error: " + error + "}";
    }
}
