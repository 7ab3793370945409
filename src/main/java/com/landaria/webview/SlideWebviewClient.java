/*
 * Connects the web view's loading events to the screen. It asks the screen whether each url may
 * load in place, tagging it INTERNAL or EXTERNAL, and reports finished pages and failures of the
 * main page. A flag, set on failure and cleared when each page starts, keeps a failed page's
 * finish from being reported as a success, so the error overlay stays up. Cookies are synced each
 * time a page finishes.
 */
package com.landaria.webview;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landaria.webview.IUrlNavigation.AvailabilityStatus;
import com.landaria.webview.cookies.HCookies;

public class SlideWebviewClient extends WebViewClient {

    private final UrlNavigation urlNav;
    private final IUrlNavigation urlNavInterface;
    private final Fragment fragment;
    private boolean mainFrameFailed; //!< the page being loaded failed; its finish must not hide the error

    public SlideWebviewClient(Activity activity, UrlNavigation urlNav, IUrlNavigation urlNavInterface, Fragment fragment, boolean openLinkInNewTab) {
        this.urlNav = urlNav;
        this.urlNavInterface = urlNavInterface;
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true, which stops the web view from loading the url itself, when the screen
        // refuses it.
        return !urlNavInterface.canLoadUrl(url, urlNav.getType(url), fragment);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mainFrameFailed = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        HCookies.sync();
        if (!mainFrameFailed) urlNavInterface.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors from subresources such as images or scripts are ignored; the overlay shows only
        // when the page itself fails.
        if (request.isForMainFrame()) pageUnavailable(AvailabilityStatus.LOAD_ERROR);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only status 400 and above counts: a 404 page gives HTTP_ERROR, while a 304 gives
        // nothing.
        if (request.isForMainFrame() && errorResponse.getStatusCode() >= 400) pageUnavailable(AvailabilityStatus.HTTP_ERROR);
    }

    private void pageUnavailable(AvailabilityStatus status) {
        mainFrameFailed = true;
        urlNavInterface.onPageUnavailable(status);
    }
}
