/*
 * Gives a status and message this subclass type, given directly or copied unchanged from an
 * existing BaseResponse, which must not be null.
 */
package com.galdano.sdk.models.responses;

public class GamesByFilterResponse extends BaseResponse{


    public GamesByFilterResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public GamesByFilterResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
