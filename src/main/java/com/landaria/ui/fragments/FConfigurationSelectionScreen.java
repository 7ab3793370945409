/*
 * Hosts a web page in a fragment where the user picks a configuration, and passes the chosen id to
 * the host activity. Callers load a page through loadUrlInThisModal, which records mUrl and logs
 * the page open. init runs from onViewCreated and registers a script bridge. That bridge's
 * performClick call goes to activityListener.onConfigurationSelected only when the page shown
 * shares scheme, host and port with mUrl or with the configured selection URL. Load progress is
 * reported against that configured URL, page-unavailable states against mUrl, and every navigation
 * is allowed.
 */
package com.landaria.ui.fragments;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfTabItem;
import com.landaria.helpers.HAnalytics;
import com.landaria.helpers.LoadingIndicator;
import com.landaria.utils.UString;
import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.TUrlNavigation;
import com.landaria.webview.UrlNavigation;

public class FConfigurationSelectionScreen extends FWebViewAbstract {

    /**
     * Last URL passed to loadUrlInThisModal and null until then. While it is null,
     * showPageUnavailable shows no overlay and only the configured selection URL can pass the
     * performClick origin check.
     */
    private String mUrl;
	/**
	 * Tab entry built in init whose url is the configured selection URL; progress reports and the
	 * performClick origin check both use it.
	 */
	private ConfTabItem mFakeTabItem;

    public static final String BUNDLE_URL = "url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_content_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public IUrlNavigation getUrlNavInterface() {
        return this;
    }

    @Override
    protected void showPageUnavailable(AvailabilityStatus httpStatusCode){
        LoadingIndicator.hideLoading(this, false);
        if (mUrl != null) {
            page_unavailable_overlay.show(getActivity(), mUrl, httpStatusCode, UrlNavigation.isInternalUri(Uri.parse(mUrl))? TUrlNavigation.INTERNAL : TUrlNavigation.EXTERNAL);
        }
    }

    @Override
    protected void init(View myView) {
        validateTabInfo();
        super.init(myView);

        // Exposed to page scripts as selectConfigurationButton. Bridge calls arrive off the UI
        // thread, so the body is posted with runOnUiThread before it reads web_view.getUrl().
        web_view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void performClick(final String configurationId) {
            FConfigurationSelectionScreen.this.getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                String pageUrl = web_view.getUrl();
                // The check runs at click time, so mFakeTabItem, which init assigns after
                // registering the bridge, is normally built by then; the null test covers a call
                // that comes earlier.
                if (hasSameOrigin(pageUrl, mUrl)
                        || (mFakeTabItem != null && hasSameOrigin(pageUrl, mFakeTabItem.url))) {
                    activityListener.onConfigurationSelected(configurationId);
                }
              }
            });
            }
        }, "selectConfigurationButton");

        mFakeTabItem = new ConfTabItem();
        mFakeTabItem.validateFields();

        mFakeTabItem.url = AppConfig.instance().general.configurationSelectionURL;
    }


    /**
     * Compares scheme and host ignoring case, and compares the port. A URL with no explicit port
     * gives -1, so it does not match one that spells out port 443, even on the same https host.
     * Either null input, or a page with no scheme, gives false.
     */
    private static boolean hasSameOrigin(String pageUrl, String referenceUrl) {
        if (pageUrl == null || referenceUrl == null) return false;
        Uri page = Uri.parse(pageUrl);
        Uri reference = Uri.parse(referenceUrl);
        String scheme = page.getScheme();
        if (scheme == null || !scheme.equalsIgnoreCase(reference.getScheme())) return false;
        String host = page.getHost();
        String referenceHost = reference.getHost();
        boolean sameHost = host == null ? referenceHost == null : host.equalsIgnoreCase(referenceHost);
        return sameHost && page.getPort() == reference.getPort();
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {

    }

    @Override
    public boolean canLoadUrl(String url, TUrlNavigation urlType, Fragment tabContentFragment) {
        // Every URL is accepted, so all links stay in this web view.
        return true;
    }

    @Override
    public void onWebViewPageProgressChanged(int progress) {
        super.onWebViewPageProgressChanged(progress);
        activityListener.onTabContentProgress(this, mFakeTabItem.url, mFakeTabItem, progress);
    }

	public void loadUrlInThisModal(final String url){
		mUrl = url;
        if (UString.stringExists(mUrl)) {
            HAnalytics.instance().trackPageOpen(mUrl);
        }
		super.loadUrl(url);
	}

    /**
     * True when there is page history to go back to; otherwise the result is whatever
     * exitFullScreen returns.
     */
    public boolean canGoBack() {
        if (web_view.canGoBack())
            return true;
        else if (web_view.exitFullScreen())
           return true;
        else
            return false;
    }

    public void goBack() {
        web_view.goBack();
    }
}
