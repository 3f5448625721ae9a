/*
 * Holds an operation's status and message, given directly or copied from another BaseResponse, so
 * they can be checked with BaseResponse.isOk.
 */
package com.galdano.sdk.models.responses;

public class AboutResponse extends BaseResponse {

    public AboutResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public AboutResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }

}
