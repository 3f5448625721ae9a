/*
 * Wraps a status and message as this type, given directly or copied from another BaseResponse,
 * which must not be null.
 */
package com.galdano.sdk.models.responses;

public class UnfriendResponse extends BaseResponse{


    public UnfriendResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public UnfriendResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
