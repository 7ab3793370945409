package com.landaria.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.landaria.R;
import com.landaria.webview.IUrlNavigation.AvailabilityStatus;
import com.landaria.webview.TUrlNavigation;

/**
 * Covers the web view when a page could not be shown, telling why and which url.
 */
public class PageUnavailableOverlay extends TextView {

    public PageUnavailableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A tap hides the overlay and tries again: an INTERNAL url in the web view beside it, an EXTERNAL
     * one in the device's browser.
     */
    public void show(final Activity activity, final String url, AvailabilityStatus status, final TUrlNavigation urlType) {
        setText(getContext().getString(status.message, url));
        setVisibility(VISIBLE);
        setOnClickListener(v -> {
            setVisibility(GONE);
            if (urlType == TUrlNavigation.INTERNAL) {
                ((WebView) ((View) getParent()).findViewById(R.id.web_view)).loadUrl(url);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
