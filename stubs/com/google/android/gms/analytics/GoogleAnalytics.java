// Stand-in for Google Analytics v4's GoogleAnalytics: not the real library. Makes Trackers from the
// tracker XML configuration (its ga_trackingId becomes the "&tid" field) and keeps every hit they
// send in memory, in order, as a dry run would; getSentHits() returns them for tests. While opted
// out (setAppOptOut(true)) hits are dropped, as the real one drops them.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private static final List<Map<String, String>> SENT_HITS = new ArrayList<>();

    private final Context context;
    private volatile boolean dryRun;
    private volatile boolean appOptOut;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** Every hit recorded so far, oldest first (copies). */
    public static List<Map<String, String>> getSentHits() {
        synchronized (SENT_HITS) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> hit : SENT_HITS) {
                copy.add(Collections.unmodifiableMap(new HashMap<>(hit)));
            }
            return copy;
        }
    }

    /** Hits are never dispatched by the stand-in; the flag is only kept. */
    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }

    public Tracker newTracker(int configResId) {
        Map<String, String> configured = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    configured.put("&tid", parser.nextText().trim());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Bad tracker configuration " + configResId, e);
        } finally {
            parser.close();
        }
        return new Tracker(this, configured);
    }

    void record(Map<String, String> hit) {
        if (appOptOut) {
            return;
        }
        synchronized (SENT_HITS) {
            SENT_HITS.add(hit);
        }
    }
}
