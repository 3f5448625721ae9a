/*
 * Gives a status and message this subclass type; the copied message skips the error-message lookup
 * done by BaseResponse's context constructor.
 */
package com.galdano.sdk.models.responses;

public class PendingFriendRequestsResponse extends BaseResponse{


    public PendingFriendRequestsResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public PendingFriendRequestsResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
