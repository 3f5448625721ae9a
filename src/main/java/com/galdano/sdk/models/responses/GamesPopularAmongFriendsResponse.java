/*
 * Gives a status and message this subclass type; the copy constructor takes both values unchanged
 * from an existing BaseResponse, which must not be null.
 */
package com.galdano.sdk.models.responses;

public class GamesPopularAmongFriendsResponse extends BaseResponse{


    public GamesPopularAmongFriendsResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public GamesPopularAmongFriendsResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
