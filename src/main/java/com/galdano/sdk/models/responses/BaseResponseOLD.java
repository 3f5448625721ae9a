/*
 * Holds an operation status and its message as a JSON object, and serializes itself through one
 * Gson instance shared by all instances.
 */
package com.galdano.sdk.models.responses;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galdano.sdk.managers.RequestManager;

public class BaseResponseOLD {
    protected static transient Gson gson = new Gson();

    protected JsonObject message;

    protected int status;

    public static boolean isOk(BaseResponseOLD baseResponse) {
        return baseResponse != null && baseResponse.getStatus() == RequestManager.RESPONSE_OK;
    }

    public String getJsonMessageAsString() {
        // A null message, or one with no message key, yields an empty string instead of throwing;
        // for example, {"message":"done"} gives done.
        if (message != null && message.has("message")) {
            return message.get("message").getAsString();
        } else {
            return "";
        }
    }

    public JsonObject getMessageAsJson() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }

}
