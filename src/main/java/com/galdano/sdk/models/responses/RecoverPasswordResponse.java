/*
 * Gives a status and message this subclass type, either set directly or copied from another
 * BaseResponse, which must not be null.
 */
package com.galdano.sdk.models.responses;

public class RecoverPasswordResponse extends BaseResponse{


    public RecoverPasswordResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public RecoverPasswordResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
