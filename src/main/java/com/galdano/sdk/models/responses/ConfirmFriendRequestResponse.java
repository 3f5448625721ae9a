/*
 * Wraps a status and message as this type; the copy constructor takes both values as they are from
 * an existing BaseResponse.
 */
package com.galdano.sdk.models.responses;

public class ConfirmFriendRequestResponse extends BaseResponse{


    public ConfirmFriendRequestResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public ConfirmFriendRequestResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
