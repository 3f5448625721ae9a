/*
 * Gives a status and message this subclass type; the copied message skips the error-message lookup
 * done by BaseResponse's context constructor.
 */
package com.galdano.sdk.models.responses;

public class FriendListPrivateResponse extends BaseResponse{


    public FriendListPrivateResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public FriendListPrivateResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
