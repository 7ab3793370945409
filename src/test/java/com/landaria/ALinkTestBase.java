/*
 * Robolectric base for ALink tests. It builds and starts the activity with a given intent, then
 * runs the main looper's queued tasks so that posted work is done. After that, tests can reach the
 * shown fragment and the web view's shadow.
 */
package com.landaria;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.landaria.ui.activities.ALink;
import com.landaria.ui.fragments.FWebViewAbstract;
import com.landaria.webview.SlideWebView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts ALink as the app does and reaches the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ALinkTestBase {
    protected ActivityController<ALink> controller;

    protected static Intent link(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), ALink.class).putExtra("url", url);
    }

    protected ALink start(Intent intent) {
        // Each call builds a new activity and replaces controller, so screen() and webView() look
        // at the latest launch.
        controller = Robolectric.buildActivity(ALink.class, intent).setup();
        // Runs tasks posted during start, such as ALink's deferred load of the selection url,
        // before the test checks anything.
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected FWebViewAbstract screen() {
        return (FWebViewAbstract) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    protected SlideWebView webView() {
        return controller.get().findViewById(R.id.web_view);
    }

    /**
     * The shadow records loaded urls and added JavaScript interfaces, and the tests read these
     * back.
     */
    protected ShadowWebView web() {
        return shadowOf(webView());
    }
}
