/*
 * Gives a status and message this subclass type; copying from a null BaseResponse throws a
 * NullPointerException before any field is set.
 */
package com.galdano.sdk.models.responses;

public class PurchasedBundleWithAxcResponse extends BaseResponse{


    public PurchasedBundleWithAxcResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public PurchasedBundleWithAxcResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
