/*
 * Configures a SlideWebView for the app: it applies WebSettings driven by AppConfig's cache, DOM
 * storage and location flags, registers JavaScript bridges, installs the web and chrome clients,
 * and wires scrolling and downloads to the parent. The five-argument setupWebView does all the
 * work. The six-argument overload first stores openLinkInNewTab in a field so the
 * SlideWebviewClient built later receives it. Because that flag lives on the instance, it carries
 * over to later five-argument calls on the same object.
 */
package com.landaria.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landaria.config.entities.AppConfig;
import com.landaria.loginregister.MLogin;
import com.landaria.utils.UString;
import com.landaria.webview.bridges.DOMGatheringBridge;
import com.landaria.webview.bridges.FormSubmitJsBridge;
import com.landaria.webview.download.FileDownloader;
import com.landaria.webview.interfaces.ISlideWebView;
import com.landaria.webview.interfaces.IWebViewToParentComm;
import com.landaria.webview.interfaces.IWebviewSetup;

import java.io.File;

public class WebviewSetup implements IWebviewSetup {

    /**
     * Passed to each SlideWebviewClient created here; false until the six-argument overload sets
     * it, after which it keeps the last value set.
     */
    private boolean openLinkInNewTab = false;

    public void setupWebView(Activity activity, ISlideWebView webView, IWebViewToParentComm parentComm, File cacheDir, Fragment fragment, boolean openLinkInNewTab) {
        // Must be stored before delegating, because the delegate reads this field rather than
        // taking the flag as a parameter.
        this.openLinkInNewTab = openLinkInNewTab;
        setupWebView(activity, webView, parentComm, cacheDir, fragment);
    }

    @Override
    public void setupWebView(Activity activity, ISlideWebView webView, IWebViewToParentComm parentComm, File cacheDir, Fragment fragment) {

        // Make sure we are receiving the correct type.
        //
        if (webView == null || !(webView instanceof WebView)) {
            throw new IllegalArgumentException("Webview expected to be of type SlideWebView. Found class type [" + (webView == null ? "null" : webView.getClass().getName()) + "]");
        }
        SlideWebView slideWebView = (SlideWebView) webView;
        // Both flags are read from the shared AppConfig singleton at setup time, so later config
        // changes affect only WebViews set up afterwards.
        boolean isCached = AppConfig.instance().general.isCached;
        boolean isDomStorage = AppConfig.instance().general.isDomStorage;

        // Settings
        WebSettings webSettings = slideWebView.getSettings();

        // With caching on, cached pages are used even when stale and the network is used only on a
        // miss; otherwise every load goes to the network.
        if (isCached) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webSettings.setSaveFormData(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);

        // Append the app identifier to the default user agent.
        if (UString.stringExists(" Canvas-Android")) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " Canvas-Android");
        }

        // cacheDir is dereferenced only in this branch, so it is needed only when caching is
        // enabled.
        if (isCached) {
            // Enable application cache
            webSettings.setAppCachePath(cacheDir.getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
        }

        webSettings.setDatabaseEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(slideWebView, true);
        }

        webSettings.setSavePassword(false);

        // Geolocation follows the app's location permission setting, while JavaScript is always
        // enabled, which the bridges registered below depend on.
        webSettings.setGeolocationEnabled(AppConfig.instance().appPermissions.enableLocation);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (isDomStorage) {
            webSettings.setDomStorageEnabled(true); // Javascript storage
        }
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // On Lollipop and above, this replaces the MIXED_CONTENT_ALWAYS_ALLOW set earlier, since
        // the last setMixedContentMode call is the one that applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        // Javascript for webviewjsbridge. If not connect, will not run.
        if (MLogin.instance().isConnectEnabled()) {

            // Form submit JS bridge
            slideWebView.addJavascriptInterface(new FormSubmitJsBridge(), "formSubmitSlideBridge");
        }

        // Add JS bridge for JS communication where needed.
        slideWebView.addJavascriptInterface(new DOMGatheringBridge(activity, slideWebView, parentComm.getUrlNavInterface(), fragment), "HtmlViewer");

        // Web client and chrome client.
        slideWebView.setWebViewClient(new SlideWebviewClient(activity, parentComm.getUrlNav(), parentComm.getUrlNavInterface(), fragment, openLinkInNewTab));
        // The chrome client receives the whole parentComm, whereas the web client above gets only
        // its URL navigation parts.
        slideWebView.setWebChromeClient(new SlideWebChromeClient(parentComm, fragment));

        //Remove the scroll bar fade
        slideWebView.setVerticalScrollListener(parentComm);
        // The parent is registered as the vertical scroll listener above; the over-scroll effect
        // is turned off and scrollbars stay visible instead of fading.
        slideWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        slideWebView.setScrollbarFadingEnabled(false);

        // Hardware layers are used from KitKat on; older versions render in software.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            slideWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            slideWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // URL download support.
        FileDownloader fd = parentComm.getFileDownloader();
        // A download listener is attached only when the parent supplies a FileDownloader;
        // otherwise this setup installs none.
        if (fd != null) {
            slideWebView.setDownloadListener(fd);
        }
    }

    public static final void setupRightOnLaunch(Context context) {
    }
}
