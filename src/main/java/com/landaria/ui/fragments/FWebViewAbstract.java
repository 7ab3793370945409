/*
 * Base for the web view screens. init binds the web view, the overlay and the progress bar from
 * the layout, then hands the web view to WebviewSetup with this screen as the target of its
 * callbacks. Load progress, finished pages, failures and top over-scrolls come back through these
 * callbacks and drive the progress bar, the overlay and pull-to-refresh. Subclasses call init once
 * their view exists and before loadUrl, and they decide how back navigation and an unavailable
 * page are shown.
 */
package com.landaria.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.landaria.R;
import com.landaria.helpers.LoadingIndicator;
import com.landaria.ui.customviews.PageUnavailableOverlay;
import com.landaria.ui.fragments.interfaces.ITabContentCommunicator;
import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.SlideWebView;
import com.landaria.webview.UrlNavigation;
import com.landaria.webview.WebviewSetup;
import com.landaria.webview.download.FileDownloader;
import com.landaria.webview.interfaces.IWebViewToParentComm;

/**
 * A screen showing one web view, with its progress bar and page-unavailable overlay.
 */
public abstract class FWebViewAbstract extends Fragment implements IUrlNavigation, IWebViewToParentComm {

    protected SlideWebView web_view;
    protected PageUnavailableOverlay page_unavailable_overlay;
    protected ITabContentCommunicator activityListener;

    /**
     * Read once, in init, so a subclass must set it before calling init.
     */
    protected boolean openLinkInNewTab = false;
    protected boolean enableSwipeToRefresh = true;
    protected boolean enableProgressBar = true;
    /**
     * Set by the first page that finishes and never cleared in this class.
     */
    protected boolean atLeastOneSiteLoaded = false;

    private ProgressBar progress_bar;
    private final UrlNavigation urlNav = new UrlNavigation();
    private FileDownloader fileDownloader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ITabContentCommunicator; any other activity throws
        // ClassCastException on attach.
        activityListener = (ITabContentCommunicator) context;
    }

    /**
     * Makes sure the screen has its arguments bundle, empty when nothing was given.
     */
    protected void validateTabInfo() {
        if (getArguments() == null) setArguments(new Bundle());
    }

    protected void init(View view) {
        web_view = view.findViewById(R.id.web_view);
        page_unavailable_overlay = view.findViewById(R.id.page_unavailable_overlay);
        progress_bar = view.findViewById(R.id.progress_bar);
        fileDownloader = new FileDownloader(getActivity());

        new WebviewSetup().setupWebView(getActivity(), web_view, this, getActivity().getCacheDir(), this, openLinkInNewTab);
    }

    protected void loadUrl(String url) {
        // The bar is shown before the load starts, so it is up even before the first progress
        // report arrives.
        if (enableProgressBar) progress_bar.setVisibility(View.VISIBLE);
        web_view.loadUrl(url);
    }

    protected abstract void showPageUnavailable(AvailabilityStatus status);

    public abstract boolean canGoBack();

    public abstract void goBack();

    protected void refreshWebViewOnLoginStateChanged() {
        web_view.reload();
    }

    public void onLoginStateChanged(boolean loggedIn) {
        refreshWebViewOnLoginStateChanged();
    }

    @Override
    public void onPageFinished(String url) {
        atLeastOneSiteLoaded = true;
        LoadingIndicator.hideLoading(this, true);
        // Clears an overlay left from an earlier failure. SlideWebviewClient does not report the
        // finish of a failed main page, so a failed load's own finish leaves the overlay up.
        page_unavailable_overlay.setVisibility(View.GONE);
    }

    @Override
    public void onPageUnavailable(AvailabilityStatus status) {
        showPageUnavailable(status);
    }

    @Override
    public void onWebViewPageProgressChanged(int progress) {
        if (!enableProgressBar) return;

        // Progress below 100 shows that value on the bar, for example 40 shows 40. At 100 the bar
        // fades out.
        if (progress < 100) {
            progress_bar.setVisibility(View.VISIBLE);
            progress_bar.setProgress(progress);
        } else {
            LoadingIndicator.hideLoading(this, true);
        }
    }

    /**
     * Pulling the page down past its top reloads it.
     */
    @Override
    public void onOverScrolledTop() {
        // Pull-to-refresh is a reload of the current page; it does nothing when
        // enableSwipeToRefresh is false.
        if (enableSwipeToRefresh) web_view.reload();
    }

    @Override
    public IUrlNavigation getUrlNavInterface() {
        return this;
    }

    @Override
    public UrlNavigation getUrlNav() {
        return urlNav;
    }

    @Override
    public FileDownloader getFileDownloader() {
        return fileDownloader;
    }
}
