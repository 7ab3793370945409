package com.landaria.webview;

/**
 * Whether a url belongs to the app's own host (INTERNAL) or to another site (EXTERNAL).
 */
public enum TUrlNavigation {
    INTERNAL,
    EXTERNAL
}
