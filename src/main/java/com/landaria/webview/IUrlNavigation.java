package com.landaria.webview;

import android.app.Fragment;

import com.landaria.R;

/**
 * What the web view client asks of, and tells, the screen that shows the web view.
 */
public interface IUrlNavigation {

    /**
     * Why a page could not be shown, with the message the page-unavailable overlay gives for it.
     */
    enum AvailabilityStatus {
        LOAD_ERROR(R.string.page_unavailable_load_error),
        HTTP_ERROR(R.string.page_unavailable_http_error);

        public final int message;

        AvailabilityStatus(int message) {
            this.message = message;
        }
    }

    /**
     * @return false to keep the web view from loading the url in place
     */
    boolean canLoadUrl(String url, TUrlNavigation urlType, Fragment fragment);

    void onPageFinished(String url);

    void onPageUnavailable(AvailabilityStatus status);
}
