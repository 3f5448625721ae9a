/*
 * Wraps a status and message as this type, given directly or copied from another BaseResponse,
 * which must not be null.
 */
package com.galdano.sdk.models.responses;

public class LogSaleResponse extends BaseResponse{


    public LogSaleResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public LogSaleResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
