/*
 * Tests the login screen, which start(null) opens when no configuration selection URL is set. They
 * cover its first load, logout and cache clearing, and the ways the screen can close. They also
 * check that the form-submit JavaScript bridge is attached only when the config holds a non-empty
 * login URL.
 */
package com.landaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.landaria.config.entities.AppConfig;
import com.landaria.ui.activities.ALink;
import com.landaria.ui.fragments.FLogin;
import com.landaria.webview.bridges.FormSubmitJsBridge;
import com.landaria.webview.bridges.NativeFunctionsJsBridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends ALinkTestBase {
    private static final String LOGOUT = "https://app.example.com/logout";

    @Test
    public void loginScreenLoadsResetsAndCloses() {
        // Clearing this URL is what makes a start with no intent land on FLogin, not on another
        // home screen.
        AppConfig.instance().general.configurationSelectionURL = null;
        ALink activity = start(null);
        FLogin login = (FLogin) screen();
        assertEquals("https://app.example.com/login", web().getLastLoadedUrl());
        // Opening the login screen is expected to write exactly one log entry under the HAnalytics
        // tag.
        assertEquals(1, ShadowLog.getLogsForTag("HAnalytics").size());
        TextView close = activity.findViewById(R.id.app_footer_back_btn);
        assertTrue(close.isShown());
        assertEquals("", close.getText().toString());
        // The close button shows an icon only: its text is empty and it carries a left compound
        // drawable.
        assertNotNull(close.getCompoundDrawables()[0]);
        assertFalse(activity.findViewById(R.id.app_footer_browser_nav).isShown());

        // History is cleared before the logout URL loads, so back cannot return to the logged-in
        // pages.
        login.loadLogoutUrl(LOGOUT);
        assertTrue(web().wasClearHistoryCalled());
        assertEquals(LOGOUT, web().getLastLoadedUrl());
        login.clearCache(true);
        assertTrue(web().didClearCacheIncludeDiskFiles());

        // After a recreate, the bridge is looked up again on the new web view, and closeModal
        // finishes the activity.
        controller.recreate();
        idle();
        ((NativeFunctionsJsBridge) web().getJavascriptInterface("nativeFunctions")).closeModal();
        assertTrue(controller.get().isFinishing());

        start(null).findViewById(R.id.app_footer_back_container).performClick();
        assertTrue(controller.get().isFinishing());

        // Without a login URL, the login screen finishes straight away.
        AppConfig.instance().login.loginUrl = null;
        assertTrue(start(null).isFinishing());
    }

    @Test
    public void formSubmitBridgeOnlyWithALoginUrl() {
        start(link("https://www.example.org/"));
        assertTrue(web().getJavascriptInterface("formSubmitSlideBridge") instanceof FormSubmitJsBridge);

        // An empty string counts the same as no login URL: the bridge is not attached.
        AppConfig.instance().login.loginUrl = "";
        start(link("https://www.example.org/"));
        assertNull(web().getJavascriptInterface("formSubmitSlideBridge"));
    }
}
