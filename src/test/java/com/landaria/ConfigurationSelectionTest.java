/*
 * Checks the launch flow when a selection url is configured. The selection page shows first, a
 * choice made from its page leads to login, and the choice is remembered across launches. A choice
 * made while the web view is on another scheme, host or port changes nothing.
 */
package com.landaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landaria.ui.fragments.FConfigurationSelectionScreen;
import com.landaria.ui.fragments.FLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

public class ConfigurationSelectionTest extends ALinkTestBase {
    private static final String SELECTION_URL = "https://app.example.com/configurations";

    /**
     * Calls the bridge's performClick by reflection, as the page's script would, then idles so any
     * queued screen change is done.
     */
    private void performClick(String configurationId) throws Exception {
        Object bridge = web().getJavascriptInterface("selectConfigurationButton");
        Method performClick = bridge.getClass().getMethod("performClick", String.class);
        performClick.setAccessible(true);
        performClick.invoke(bridge, configurationId);
        idle();
    }

    @Test
    public void launcherShowsTheSelectionAndAChoiceLeadsToLogin() throws Exception {
        start(null);
        assertTrue(screen() instanceof FConfigurationSelectionScreen);
        assertEquals(SELECTION_URL, web().getLastLoadedUrl());
        // Expects the page open to be logged under the HAnalytics tag with the selection url at
        // the end.
        assertTrue(ShadowLog.getLogsForTag("HAnalytics").stream().anyMatch(log -> log.msg.endsWith(SELECTION_URL)));

        performClick("cfg-7");
        assertTrue(screen() instanceof FLogin);
        assertEquals("https://app.example.com/login", web().getLastLoadedUrl());

        // A second launch skips the selection because the chosen id is now stored.
        start(null);
        assertTrue(screen() instanceof FLogin);
    }

    @Test
    public void aChoiceFromAnotherOriginChangesNothing() throws Exception {
        start(null);
        // Each page differs from the selection url in scheme, in host, or in port.
        for (String page : new String[]{"http://app.example.com/configurations", "https://other.example.org/", "https://app.example.com:8443/"}) {
            webView().loadUrl(page);
            performClick("cfg-7");
            assertTrue(screen() instanceof FConfigurationSelectionScreen);
        }
        // Since no choice was stored, the next launch shows the selection again.
        start(null);
        assertTrue(screen() instanceof FConfigurationSelectionScreen);
    }
}
