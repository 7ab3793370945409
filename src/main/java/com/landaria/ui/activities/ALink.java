/*
 * Picks a screen for each intent, including later ones that arrive through onNewIntent, and
 * replaces the content fragment with it. It also acts for the screens it shows: the footer buttons
 * close the activity, share the link or move through the web view's history. The selection page's
 * choice is saved in private preferences and leads to login, and the page's script can close the
 * activity. Because the configuration id is stored, later launches skip the selection.
 */
package com.landaria.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfTabItem;
import com.landaria.loginregister.MLogin;
import com.landaria.share.HShare;
import com.landaria.ui.fragments.FConfigurationSelectionScreen;
import com.landaria.ui.fragments.FLinkWebview;
import com.landaria.ui.fragments.FLogin;
import com.landaria.ui.fragments.FWebViewAbstract;
import com.landaria.ui.fragments.interfaces.ILinkCommunicator;
import com.landaria.ui.fragments.interfaces.ITabContentCommunicator;
import com.landaria.utils.UString;
import com.landaria.webview.TUrlNavigation;
import com.landaria.webview.bridges.NativeFunctionsJsBridge;

/**
 * The launcher and the modal web screen. Shows one web view screen, picked from its intent: a link
 * (the intent's extras carry FLinkWebview's url), else the configuration selection while none was
 * chosen, else the login screen.
 */
public class ALink extends Activity implements ILinkCommunicator, ITabContentCommunicator, NativeFunctionsJsBridge.NativeFunctionsListener {

    private static final String PREFS = "configuration";
    private static final String PREF_CONFIGURATION_ID = "configuration_id";
    private static final String EXTRA_ROOT_LABEL = "root_label";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreenFor(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the intent so that getIntent returns this one from now on.
        setIntent(intent);
        showScreenFor(intent);
    }

    private void showScreenFor(Intent intent) {
        Bundle extras = intent.getExtras();
        final String selectionUrl = AppConfig.instance().general.configurationSelectionURL;

        if (extras != null && extras.containsKey(FLinkWebview.BUNDLE_URL)) {
            String label = extras.getString(EXTRA_ROOT_LABEL);
            // The label is the name of a string resource in this package. A link without a label
            // keeps the current title.
            if (label != null) setTitle(getResources().getIdentifier(label, "string", getPackageName()));

            FLinkWebview link = new FLinkWebview();
            // The link screen receives all of the intent's extras as its arguments, the url
            // included.
            link.setArguments(extras);
            show(link);
        } else if (UString.stringExists(selectionUrl) && !prefs().contains(PREF_CONFIGURATION_ID)) {
            final FConfigurationSelectionScreen selection = new FConfigurationSelectionScreen();
            show(selection);
            // runs once the screen's view exists
            getWindow().getDecorView().post(() -> selection.loadUrlInThisModal(selectionUrl));
        } else {
            showLogin();
        }
    }

    private void showLogin() {
        // With no login url there is nothing left to show, so the activity closes.
        if (!MLogin.instance().isConnectEnabled()) {
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putString(FLinkWebview.BUNDLE_URL, AppConfig.instance().login.loginUrl);
        // The login url is marked INTERNAL, whatever its host.
        args.putSerializable(FLinkWebview.BUNDLE_TYPE, TUrlNavigation.INTERNAL);

        FLogin login = new FLogin(this);
        login.setArguments(args);
        show(login);
    }

    private void show(Fragment fragment) {
        // replace removes the screen shown before it, so the content view holds one fragment at a
        // time. commit runs the change later, not right away.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    private FWebViewAbstract currentScreen() {
        // Returns the fragment now in the content view, cast to a web view screen.
        return (FWebViewAbstract) getFragmentManager().findFragmentById(android.R.id.content);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    /**
     * The footer's browser buttons follow the web view's history.
     */
    private void updateBrowserNav(FLinkWebview link) {
        WebBackForwardList history = link.getWebBackForwardList();
        // For example, with three history entries and the current one at index 1, both buttons are
        // enabled; at index 2, only back is enabled.
        link.setBrowserBackBtnState(history.getCurrentIndex() > 0);
        link.setBrowserFwBtnState(history.getCurrentIndex() < history.getSize() - 1);
    }

    @Override
    public void onBackPressed() {
        FWebViewAbstract screen = currentScreen();
        // Back first walks the web view's own history. Only at its first entry does the activity's
        // default back run.
        if (screen.canGoBack()) {
            screen.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public View.OnClickListener getFooterBackClickListener() {
        // Unlike the browser back button, the footer back button closes the whole screen.
        return v -> finish();
    }

    @Override
    public View.OnClickListener getFooterShareClickListener() {
        // Shares the url the web view shows at the moment of the tap, which may differ from the
        // url the screen opened with.
        return v -> HShare.shareLink(this, ((WebView) findViewById(R.id.web_view)).getUrl());
    }

    @Override
    public View.OnClickListener getFooterBrowserBackClickListener() {
        return v -> browseHistory(true);
    }

    @Override
    public View.OnClickListener getFooterBrowserFwClickListener() {
        return v -> browseHistory(false);
    }

    private void browseHistory(boolean back) {
        FLinkWebview link = (FLinkWebview) currentScreen();
        if (back) {
            link.goBack();
        } else {
            link.goForward();
        }
        // The buttons are refreshed right after the move, so they match the new place in history.
        updateBrowserNav(link);
    }

    /**
     * Pages load in place; the browser buttons show only on EXTERNAL pages.
     */
    @Override
    public boolean canLoadUrl(String url, TUrlNavigation urlType, Fragment fragment) {
        if (fragment instanceof FLinkWebview) {
            ((FLinkWebview) fragment).setFooterVisibilityBrowserNavigationButtons(urlType == TUrlNavigation.EXTERNAL);
        }
        return true;
    }

    @Override
    public void onTabContentProgress(Fragment fragment, String url, ConfTabItem item, int progress) {
        // History is read once a page is fully loaded, so links followed inside the page also
        // update the browser buttons.
        if (progress == 100 && fragment instanceof FLinkWebview) updateBrowserNav((FLinkWebview) fragment);
    }

    @Override
    public void onConfigurationSelected(String configurationId) {
        // apply writes to disk in the background, but the id is in memory at once, so the next
        // prefs() check already sees it.
        prefs().edit().putString(PREF_CONFIGURATION_ID, configurationId).apply();
        showLogin();
    }

    /**
     * Called by the page's script, off the main thread.
     */
    @Override
    public void closeModal() {
        // The activity must be finished on the main thread, so the call is handed over to it.
        runOnUiThread(this::finish);
    }
}
