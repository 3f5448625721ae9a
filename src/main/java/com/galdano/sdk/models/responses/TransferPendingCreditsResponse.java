/*
 * Gives a status and message this subclass type; copying from a null BaseResponse throws a
 * NullPointerException before any field is set.
 */
package com.galdano.sdk.models.responses;

public class TransferPendingCreditsResponse extends BaseResponse{


    public TransferPendingCreditsResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public TransferPendingCreditsResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
