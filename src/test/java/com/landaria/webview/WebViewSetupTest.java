/*
 * Tests how the screens set up their web view and react to its events. The first test checks the
 * settings, bridges and clients from the config, then the progress bar, pull-to-refresh, reload on
 * login and back-press handling with a fullscreen custom view. The second test feeds error
 * callbacks into the web view client to find which errors raise the unavailable-page overlay and
 * what tapping it does on the link screen and the home screen.
 */
package com.landaria.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landaria.ALinkTestBase;
import com.landaria.R;
import com.landaria.ui.activities.ALink;
import com.landaria.webview.bridges.DOMGatheringBridge;
import com.landaria.webview.download.FileDownloader;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;

public class WebViewSetupTest extends ALinkTestBase {
    private static final String PAGE = "https://www.example.org/";

    @Test
    public void webViewFollowsTheConfigAndTheScreenFollowsTheWebView() {
        ALink activity = start(link(PAGE));
        WebSettings settings = webView().getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        // The app appends its own marker to the web view's user agent.
        assertTrue(settings.getUserAgentString().endsWith(" Canvas-Android"));
        assertTrue(web().getJavascriptInterface("HtmlViewer") instanceof DOMGatheringBridge);
        assertTrue(web().getWebViewClient() instanceof SlideWebviewClient);
        assertTrue(web().getDownloadListener() instanceof FileDownloader);

        ProgressBar bar = activity.findViewById(R.id.progress_bar);
        web().getWebChromeClient().onProgressChanged(webView(), 40);
        assertTrue(bar.isShown());
        assertEquals(40, bar.getProgress());
        web().getWebViewClient().onPageFinished(webView(), PAGE);
        // The bar is checked as hidden only after the main looper has run a second's worth of
        // posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bar.isShown());
        // This private flag is read by reflection because the screen offers no accessor for it.
        assertTrue(ReflectionHelpers.<Boolean>getField(screen(), "atLeastOneSiteLoaded"));

        // An overscroll clamped at the top (clampedY true) is treated as pull-to-refresh and
        // triggers exactly one reload.
        webView().onOverScrolled(0, 0, false, true);
        assertEquals(1, web().getReloadInvocations());
        webView().loadUrl("https://www.example.org/next");
        // A login-state change is expected to load the start page again, not the URL the view
        // moved to after it.
        screen().onLoginStateChanged(true);
        assertEquals(PAGE, web().getLastLoadedUrl());

        // Both features are switched off by extras: overscroll no longer reloads and progress no
        // longer shows the bar.
        start(link(PAGE).putExtra("enable_swipe_to_refresh", false).putExtra("enable_progress_bar", false));
        webView().onOverScrolled(0, 0, false, true);
        web().getWebChromeClient().onProgressChanged(webView(), 40);
        assertEquals(0, web().getReloadInvocations());
        assertFalse(controller.get().findViewById(R.id.progress_bar).isShown());

        activity = start(null);
        web().pushEntryToHistory(PAGE);
        web().pushEntryToHistory(PAGE + "next");
        // With two pushed entries, the first back press steps back to PAGE.
        activity.onBackPressed();
        assertEquals(PAGE, webView().getUrl());
        View video = new View(activity);
        // A fullscreen custom view is attached to the window. The next back press removes it and
        // does not finish, and only the back press after that finishes the activity.
        web().getWebChromeClient().onShowCustomView(video, () -> { });
        assertTrue(video.isAttachedToWindow());
        activity.onBackPressed();
        assertFalse(video.isAttachedToWindow() || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * A dynamic proxy answers every method call with mainFrame, so isForMainFrame reports the
     * chosen frame without a real request object.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    private static WebResourceResponse response(int status) {
        return new WebResourceResponse("text/html", "utf-8", status, "status", null, null);
    }

    @Test
    public void unavailablePagesShowTheOverlayAndATapRetries() {
        ALink activity = start(link(PAGE));
        WebViewClient client = web().getWebViewClient();
        TextView overlay = activity.findViewById(R.id.page_unavailable_overlay);
        // Only main-frame failures count: a subframe network error, a subframe 500 and a
        // main-frame 204 leave the overlay hidden.
        client.onReceivedError(webView(), request(false), null);
        client.onReceivedHttpError(webView(), request(false), response(500));
        client.onReceivedHttpError(webView(), request(true), response(204));
        assertFalse(overlay.isShown());

        // A main-frame 400 marks the page as failed, and the overlay appears once onPageFinished
        // is called.
        client.onReceivedHttpError(webView(), request(true), response(400));
        client.onPageFinished(webView(), PAGE);
        assertTrue(overlay.isShown());
        assertTrue(overlay.getText().toString().contains("answered with an error:\n" + PAGE));
        // On the link screen, a tap hides the overlay and opens the failed URL in an external
        // ACTION_VIEW intent.
        overlay.performClick();
        assertFalse(overlay.isShown());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        activity = start(null);
        overlay = activity.findViewById(R.id.page_unavailable_overlay);
        // A main-frame network error on the home screen names the configurations URL as the page
        // that could not load.
        web().getWebViewClient().onReceivedError(webView(), request(true), null);
        assertTrue(overlay.getText().toString().contains("could not be loaded:\nhttps://app.example.com/configurations"));
        // Even after the view moves to about:blank, a tap reloads the configurations URL inside
        // the app.
        webView().loadUrl("about:blank");
        overlay.performClick();
        assertFalse(overlay.isShown());
        assertEquals("https://app.example.com/configurations", web().getLastLoadedUrl());
    }
}
