package com.galdano.sdk.models.responses;

import android.content.Context;

import com.google.gson.Gson;
import com.galdano.sdk.managers.DataManager;
import com.galdano.sdk.managers.RequestManager;

/**
 * <p/>
 * BaseResponse has the Gson transient so that object won't be serialized.
 * This object holds the status of an operation handled by RequestManager,
 * and the message returned with it
 */

public class BaseResponse {
    /**
     * Static and transient, so Gson skips it and toString never tries to serialize the Gson
     * instance itself.
     */
    protected static transient Gson gson = new Gson();
    protected int status;
    protected String message;

    //for serialization only
    public BaseResponse() {
    }

    public BaseResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * The stored message comes from DataManager.getErrorMessage for this status, not directly from
     * the argument.
     */
    public BaseResponse(Context context, int status, String message) {
        this.status = status;
        this.message = DataManager.getErrorMessage(context, status, message);
    }

    /**
     * A null response counts as not OK rather than throwing.
     */
    public static boolean isOk(BaseResponse baseResponse) {
        return baseResponse != null && baseResponse.getStatus() == RequestManager.RESPONSE_OK;
    }

    /**
     * Stricter than isOk: a null or empty message fails even when the status is RESPONSE_OK.
     */
    public static boolean isOkAndWellFormed(BaseResponse baseResponse) {
        return baseResponse != null && baseResponse.getMessage() != null && !baseResponse.getMessage().isEmpty() &&
                baseResponse.getStatus() == RequestManager.RESPONSE_OK;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
