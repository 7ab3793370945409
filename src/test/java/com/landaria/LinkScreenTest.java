/*
 * Robolectric tests of the link screen's footer, driven through the shared activity helpers of
 * ALinkTestBase. The first test starts the screen with different intent extras and config flags,
 * then checks which footer buttons show and what sharing, history navigation, back presses and
 * new-tab links do. The second test inflates the footer layout under three stylings and reads back
 * its colours. Both tests write straight into the AppConfig singleton, so later starts within a
 * test see the earlier changes.
 */
package com.landaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfStyling;
import com.landaria.ui.activities.ALink;
import com.landaria.webview.TUrlNavigation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LinkScreenTest extends ALinkTestBase {
    private static final String PAGE = "https://www.example.org/a";
    private static final String NEXT = "https://www.example.org/b";

    /**
     * Reads the view from whichever activity the controller currently holds, so it stays valid
     * after each new start().
     */
    private boolean shown(int id) {
        return controller.get().findViewById(id).isShown();
    }

    /**
     * Compares the enabled state, not the visibility, of the browser back and forward buttons.
     */
    private void assertBrowserNav(boolean back, boolean fw) {
        assertEquals(back, controller.get().findViewById(R.id.app_footer_browser_nav_back).isEnabled());
        assertEquals(fw, controller.get().findViewById(R.id.app_footer_browser_nav_fw).isEnabled());
    }

    @Test
    public void linkScreenFooterHistoryAndNewTab() {
        // An external URL with browser_has_back false shows the full footer, but both history
        // buttons start disabled.
        ALink activity = start(link(PAGE).putExtra("url_type", TUrlNavigation.EXTERNAL).putExtra("browser_has_back", false));
        assertEquals(PAGE, web().getLastLoadedUrl());
        for (int id : new int[]{R.id.app_footer_back_btn, R.id.app_footer_share_btn, R.id.app_footer_browser_nav_back,
                R.id.app_footer_browser_nav_fw, R.id.app_footer_separator, R.id.app_footer_shadow}) {
            assertTrue(shown(id));
        }
        assertBrowserNav(false, false);

        activity.findViewById(R.id.app_footer_share_btn).performClick();
        // Sharing goes out as a chooser intent that wraps the real plain-text intent in
        // EXTRA_INTENT, so the page URL is read from the inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals(PAGE, sent.getStringExtra(Intent.EXTRA_TEXT));

        web().pushEntryToHistory(PAGE);
        web().pushEntryToHistory(NEXT);
        // The enabled state of the history buttons is checked only after a full-progress report,
        // with two entries pushed: back is on and forward is off until back is pressed.
        web().getWebChromeClient().onProgressChanged(webView(), 100);
        assertBrowserNav(true, false);
        activity.findViewById(R.id.app_footer_browser_nav_back).performClick();
        assertEquals(PAGE, webView().getUrl());
        assertBrowserNav(false, true);
        activity.findViewById(R.id.app_footer_browser_nav_fw).performClick();
        assertEquals(NEXT, webView().getUrl());
        assertBrowserNav(true, false);

        // The system back press walks the web view's history first: the first press returns to
        // PAGE and the activity keeps running, and the second, with nothing left, finishes it.
        activity.onBackPressed();
        assertEquals(PAGE, webView().getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With open_link_new_tab, the client claims the navigation (returns true) and starts a new
        // intent with SINGLE_TOP|CLEAR_TOP instead of loading in place. Handing that intent back
        // through newIntent makes the same activity load NEXT.
        activity = start(link(PAGE).putExtra("open_link_new_tab", true));
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView(), NEXT));
        Intent newTab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, newTab.getFlags());
        assertEquals(TUrlNavigation.EXTERNAL, newTab.getSerializableExtra("url_type"));
        controller.newIntent(newTab);
        idle();
        assertEquals(NEXT, web().getLastLoadedUrl());
        assertEquals("Web alerts", activity.getTitle().toString());

        activity.findViewById(R.id.app_footer_back_container).performClick();
        assertTrue(activity.isFinishing());

        // A URL on the app's own host keeps the close button but hides both browser history
        // buttons.
        start(link("https://app.example.com/news"));
        assertTrue(shown(R.id.app_footer_back_btn));
        assertFalse(shown(R.id.app_footer_browser_nav_back) || shown(R.id.app_footer_browser_nav_fw));

        // The inhibit extras hide only the back and share buttons; browser navigation still shows
        // for an external page.
        start(link(PAGE).putExtra("inhibit_share_icon", true).putExtra("inhibit_back_btn", true));
        assertFalse(shown(R.id.app_footer_back_btn) || shown(R.id.app_footer_share_btn));
        assertTrue(shown(R.id.app_footer_browser_nav_back));

        // With the back button bar turned off in the config, no footer element is shown for an
        // external page.
        AppConfig.instance().navigation.androidBackButtonBar = false;
        start(link(PAGE));
        for (int id : new int[]{R.id.app_footer_back_btn, R.id.app_footer_share_btn, R.id.app_footer_browser_nav,
                R.id.app_footer_separator, R.id.app_footer_shadow}) {
            assertFalse(shown(id));
        }
    }

    /**
     * Writes the three colour strings into the shared styling before inflating, so the inflated
     * footer picks them up.
     */
    private View footer(String buttons, String selected, String background) {
        ConfStyling styling = AppConfig.instance().styling;
        styling.tabBarBtnDefaultColor = buttons;
        styling.tabBarBtnSelectedColor = selected;
        styling.tabBarBckgndColor = background;
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.app_footer, null);
    }

    private static void assertColors(View footer, int normal, int pressed, int background, int separator) {
        TextView share = footer.findViewById(R.id.app_footer_share_btn);
        assertEquals(normal, share.getTextColors().getDefaultColor());
        // The selected colour is expected for the pressed state; the 0 passed in is what would
        // come back if no state matched.
        assertEquals(pressed, share.getTextColors().getColorForState(new int[]{android.R.attr.state_pressed}, 0));
        assertEquals(background, ((ColorDrawable) footer.getBackground()).getColor());
        assertEquals(separator, ((ColorDrawable) footer.findViewById(R.id.app_footer_separator).getBackground()).getColor());
    }

    @Test
    public void footerColoursFollowTheStylingOrFallBack() {
        // Six-digit strings come back with full alpha, e.g. "#00FF00" as 0xFF00FF00. The separator
        // is expected to follow the background: 0xFFE0E0E0 on black, 0xFF616161 on 0xFFFFFFEE.
        assertColors(footer("#00FF00", "#0000FF", "#000000"), 0xFF00FF00, 0xFF0000FF, 0xFF000000, 0xFFE0E0E0);
        assertColors(footer("#00FF00", "#0000FF", "#FFFFEE"), 0xFF00FF00, 0xFF0000FF, 0xFFFFFFEE, 0xFF616161);
        // An unparsable "#12" is expected to give the fallback colours 0xFF757575 and 0xFFC2185B,
        // and a white background.
        assertColors(footer("#12", "#0000FF", "#12"), 0xFF757575, 0xFFC2185B, 0xFFFFFFFF, 0xFF616161);
    }
}
