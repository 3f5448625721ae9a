package com.galdano.sdk.models;

import com.google.gson.Gson;

/**
 * Base model, support gson
 *
 *
 */
public class BaseModel {

    public transient static Gson gson = new Gson();

    /**
     * ToString method to print the object in jsonFormat
     */
    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
