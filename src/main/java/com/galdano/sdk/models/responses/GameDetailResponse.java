/*
 * Wraps a status and message as this type, either set directly or copied from another
 * BaseResponse, which must not be null.
 */
package com.galdano.sdk.models.responses;

public class GameDetailResponse extends BaseResponse{


    public GameDetailResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public GameDetailResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
