package com.landaria.helpers;

import android.util.Log;

import com.landaria.utils.UString;

/**
 * Stand-in for an analytics service: none is wired into this app, so a page open is only logged.
 */
public class HAnalytics {
    private static final String TAG = UString.makeTag(HAnalytics.class);
    private static final HAnalytics instance = new HAnalytics();

    public static HAnalytics instance() {
        return instance;
    }

    public void trackPageOpen(String url) {
        Log.i(TAG, "Page open :: " + url);
    }
}
