/*
 * Wraps a status and message as this type, given directly or copied from another BaseResponse,
 * which must not be null.
 */
package com.galdano.sdk.models.responses;

public class GcmResponse extends BaseResponse{


    public GcmResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public GcmResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
