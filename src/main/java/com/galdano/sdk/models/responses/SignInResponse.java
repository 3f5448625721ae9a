/*
 * Wraps a status and message as this type, given directly or copied from another BaseResponse,
 * which must not be null.
 */
package com.galdano.sdk.models.responses;

public class SignInResponse extends BaseResponse{


    public SignInResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public SignInResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
