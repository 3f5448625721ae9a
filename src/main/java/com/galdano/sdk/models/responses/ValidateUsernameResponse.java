/*
 * Gives a status and message this subclass type; the copied message skips the error-message lookup
 * done by BaseResponse's context constructor.
 */
package com.galdano.sdk.models.responses;

public class ValidateUsernameResponse extends BaseResponse{


    public ValidateUsernameResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public ValidateUsernameResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
