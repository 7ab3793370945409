/*
 * Shows the login web page as an FLinkWebview with its own layout, and lets page scripts call
 * native code through a NativeFunctionsJsBridge built with the listener given to the constructor.
 * init reuses the parent setup, then adds a tab entry for the configured login URL, which the
 * progress reports use. Extra methods load logout and register pages with a cleared history.
 */
package com.landaria.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfTabItem;
import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.bridges.NativeFunctionsJsBridge;

/**
 * Login screen.
 *
 */
@SuppressWarnings("deprecation")
public class FLogin extends FLinkWebview {

    /**
     * Passed to the bridge in init; the no-argument constructor leaves it null.
     */
    private NativeFunctionsJsBridge.NativeFunctionsListener mFunctionsListener;
    private ConfTabItem mFakeTabItem;

    public FLogin() {
    }

    public FLogin (NativeFunctionsJsBridge.NativeFunctionsListener nativeFunctionsListener) {
        mFunctionsListener = nativeFunctionsListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public IUrlNavigation getUrlNavInterface() {
        return this;
    }

    /**
     * Empty, so a login state change triggers no action from this fragment.
     */
    @Override
    public void onLoginStateChanged(boolean loggedIn) {

    }

    protected void init(View myView) {
        super.init(myView);

        mFakeTabItem = new ConfTabItem();
        mFakeTabItem.validateFields();

        mFakeTabItem.url = AppConfig.instance().login.loginUrl;
        web_view.addJavascriptInterface(new NativeFunctionsJsBridge(mFunctionsListener), NativeFunctionsJsBridge.BRIDGE_OBJECT_NAME);
    }

    @Override
    public void onWebViewPageProgressChanged(int progress) {
        // The parent first reports progress against mUrl with no tab item; this adds a second
        // report against the login URL and its tab entry.
        super.onWebViewPageProgressChanged(progress);
        activityListener.onTabContentProgress(this, mFakeTabItem.url, mFakeTabItem, progress);
    }

    @Override
    public boolean canGoBack() {
        if (web_view.canGoBack())
            return true;
        else if (web_view.exitFullScreen())
            return true;
        else
            return false;
    }

    @Override
    public void goBack() {
        web_view.goBack();
    }

    /**
     * Reset history before logout
     * @param url
     */
    public void loadLogoutUrl(String url){
        // The flag is reset and the history cleared before loading, so the logout page starts with
        // no back history.
        atLeastOneSiteLoaded = false;
        web_view.clearHistory();
        web_view.loadUrl(url);
    }

    /**
     * Loads the register url, resets history and loads the url again
     * @param url
     */
    public void loadRegisterUrl(String url){
        web_view.loadUrl(url);

        // The reset and the clear come between the two loads, so the second load starts on an
        // emptied back list.
        atLeastOneSiteLoaded = false;
        web_view.clearHistory();
        web_view.loadUrl(url);
    }

    /**
     * clears the web view cache, including disk files if clearDisk is true
     */
    public void clearCache(boolean clearDisk){
        web_view.clearCache(clearDisk);
    }

	public void loadUrlInThisModal(final String url){
		// Unlike FConfigurationSelectionScreen's version, this neither records the URL nor logs
		// the page open.
		super.loadUrl(url);
	}
}
