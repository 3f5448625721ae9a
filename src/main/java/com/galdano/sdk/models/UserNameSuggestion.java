/*
 * Holds a message and a list of suggested user names, with getSuggestedArray giving the list as an
 * array.
 */
package com.galdano.sdk.models;

import java.util.List;

/**
 * Class UserNameSuggestion
 *
 */
public class UserNameSuggestion extends BaseModel {

    // region Member Variables ---------------------------------------------------------------------
    private String message;
    private List<String> suggested;
    // endregion

    public String getMessage() {
        return message;
    }

    public List<String> getSuggested() {
        return suggested;
    }

    public String[] getSuggestedArray() {
        String[] rawArray;
        // A null or empty list gives a zero-length array, never null; otherwise each suggestion is
        // copied in order, so three suggestions give an array of length 3.
        if (suggested != null && suggested.size() > 0) {
            rawArray = new String[suggested.size()];
            for (int i = 0; i < suggested.size(); i++) {
                rawArray[i] = suggested.get(i);
            }
        } else {
            rawArray = new String[0];
        }
        return rawArray;
    }
}
