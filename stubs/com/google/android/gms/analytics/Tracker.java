// Stand-in for Google Analytics v4's Tracker: not the real library. Keeps the fields set on it
// ("&cd" holds the screen name) and, on send, records the hit (its fields merged with the hit's
// parameters) in GoogleAnalytics' in-memory list instead of sending it anywhere.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, Map<String, String> configuredFields) {
        this.analytics = analytics;
        fields.putAll(configuredFields);
    }

    public void set(String key, String value) {
        synchronized (fields) {
            fields.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit;
        synchronized (fields) {
            hit = new HashMap<>(fields);
        }
        if (params != null) {
            hit.putAll(params);
        }
        analytics.record(hit);
    }
}
