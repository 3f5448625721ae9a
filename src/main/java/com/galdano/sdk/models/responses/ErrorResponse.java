/*
 * Holds an error's code, level and message, which can only be read through getters; the two level
 * constants are transient, so Gson neither writes nor reads them.
 */
package com.galdano.sdk.models.responses;

import com.galdano.sdk.models.BaseModel;

public class ErrorResponse extends BaseModel {
    public final transient String LEVEL_USER = "user";
    public final transient String LEVEL_SYSTEM = "system";
    private int code;
    private String level;
    private String message;

    public ErrorResponse() {
    }

    public int getCode() {
        return code;
    }

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
