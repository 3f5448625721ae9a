/*
 * Wraps a status and message as this type, given directly or copied as they are from an existing
 * BaseResponse.
 */
package com.galdano.sdk.models.responses;

public class FiltersResponse extends BaseResponse{


    public FiltersResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public FiltersResponse(BaseResponse baseResponse) {
        this.status = baseResponse.getStatus();
        this.message = baseResponse.getMessage();
    }
}
