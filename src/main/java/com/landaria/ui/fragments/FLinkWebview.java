/*
 * Shows one link in a web view with a footer of back, share and browser-navigation buttons, set up
 * from the fragment arguments. onAttach binds the host activity as ILinkCommunicator, which
 * supplies the footer click listeners, unless openLinkInNewTab is set. init runs from
 * onViewCreated: it reads the argument keys below, wires the footer against AppConfig flags and
 * loads mUrl. canLoadUrl decides each navigation: in new-tab mode a different URL opens an ALink
 * activity instead, a URL matching mUrl on path and query loads here, and anything else is left to
 * activityListener. The public history and footer methods let the host drive browser-style back
 * and forward.
 */
package com.landaria.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.helpers.HAnalytics;
import com.landaria.helpers.LoadingIndicator;
import com.landaria.share.HShare;
import com.landaria.ui.activities.ALink;
import com.landaria.ui.customviews.AppFooter;
import com.landaria.ui.fragments.interfaces.ILinkCommunicator;
import com.landaria.utils.UDebug;
import com.landaria.utils.UString;
import com.landaria.utils.UUrl;
import com.landaria.webview.SlideWebView;
import com.landaria.webview.TUrlNavigation;
import com.landaria.webview.UrlNavigation;

@SuppressWarnings("deprecation")
public class FLinkWebview extends FWebViewAbstract {

    private SlideWebView webView;

    /**
     * Argument keys read in init; BUNDLE_URL and BUNDLE_TYPE are also the extras put on the ALink
     * intent in canLoadUrl.
     */
    public static final String BUNDLE_URL = "url";
    public static final String BUNDLE_TYPE = "url_type";
    public static final String BUNDLE_BROWSER_HAS_BACK = "browser_has_back";
    public static final String BUNDLE_BROWSER_HAS_FW = "browser_has_fw";
    public static final String BUNDLE_SHOW_BROWSER_NAV = "show_browser_nav";
    public static final String BUNDLE_FORCE_INHIBIT_SHARE_ICON  = "inhibit_share_icon";
    public static final String BUNDLE_FORCE_INHIBIT_BACK_BTN = "inhibit_back_btn";
    public static final String BUNDLE_FORCE_OPEN_LINK_NEW_TAB = "open_link_new_tab";
    public static final String BUNDLE_ENABLE_SWIPE_TO_REFRESH = "enable_swipe_to_refresh";
    public static final String BUNDLE_ENABLE_PROGRESS_BAR = "enable_progress_bar";

    protected ILinkCommunicator linkActivityListener;

    protected String mUrl;
    protected TUrlNavigation mUrlType;
    /**
     * Defaults used when the arguments omit the matching key. The two inhibit flags below are read
     * with a default of false instead, so init replaces their initial true.
     */
    protected boolean mBrowserHasBack = true;
    protected boolean mBrowserHasFw = true;
    protected boolean mShowBrowserNav = true;
    protected boolean mInhibitShareIcon = true;
    protected boolean mInhibitBackBtn = true;

    private AppFooter footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_link_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // init sets openLinkInNewTab from the arguments only later, in onViewCreated, so this
        // check sees the value the field holds at attach time. When that value is true,
        // linkActivityListener stays unset and no type check is made.
        if(openLinkInNewTab)
            return;

        //Make sure the activity that has attached this fragment implements the required interface
        if (context instanceof ILinkCommunicator)
            linkActivityListener = (ILinkCommunicator) context;
        else
            throw new ClassCastException(context.toString()
                    + " must implement ILinkCommunicator");
    }

    /**
     * The same check for the older Activity callback, so the listener is set whichever overload
     * the platform delivers.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if(openLinkInNewTab)
            return;

        //Make sure the activity that has attached this fragment implements the required interface
        if (activity instanceof ILinkCommunicator)
            linkActivityListener = (ILinkCommunicator) activity;
        else
            throw new ClassCastException(activity.toString()
                    + " must implement ILinkCommunicator");
    }

    @Override
    public boolean canLoadUrl(String url, TUrlNavigation urlType, Fragment tabContentFragment) {

        // Only a URL different from the page now shown is sent to a new activity; reloading the
        // current page goes on to the checks below.
        if(openLinkInNewTab && !url.equals(webView.getUrl())){
            Intent intent = new Intent(tabContentFragment.getContext(), ALink.class);

            // CLEAR_TOP with SINGLE_TOP reuses an ALink already on the back stack and finishes the
            // activities above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BUNDLE_URL,url);
            intent.putExtra(BUNDLE_TYPE, urlType);
            intent.putExtra("root_label", "web_alerts_label");
            startActivity(intent);

            // Returning false keeps this web view from loading the URL, since the new activity
            // shows it.
            return false;
        }

        // A URL equal to mUrl in path and query always loads here without asking the activity.
        if (UUrl.urlsMatchOnPathAndQuery(url, mUrl)) {
            return true;
        }

        return activityListener.canLoadUrl(url, urlType, tabContentFragment);
    }

    @Override
    protected void showPageUnavailable(AvailabilityStatus httpStatusCode){
        LoadingIndicator.hideLoading(this, false);
        if (mUrl != null) {
            page_unavailable_overlay.show(getActivity(), mUrl, httpStatusCode, UrlNavigation.isInternalUri(Uri.parse(mUrl))? TUrlNavigation.INTERNAL : TUrlNavigation.EXTERNAL);
        }
    }

    @Override
    protected void refreshWebViewOnLoginStateChanged() {
        // Reloads the URL from the arguments, not the page now shown, so a login change returns to
        // the starting page.
        UDebug.log("REFRESHING PAGE :: FLinkWebview :: Original url :: " + mUrl);
        web_view.loadUrl(mUrl);
    }

    @Override
    public void onWebViewPageProgressChanged(int progress) {
        super.onWebViewPageProgressChanged(progress);
        // No tab item is passed here; FLogin adds its own report that carries one.
        activityListener.onTabContentProgress(this, mUrl, null, progress);
    }

    public void setFooterVisibilityBrowserNavigationButtons (boolean visible) {
        if (footer == null) return;
        footer.setVisibilityBrowserNavigationButtons(visible);
    }

    public void setBrowserBackBtnState (boolean canGoBack) {
        if (footer == null) return;
        footer.setBrowserBackState(canGoBack);
    }

    public void setBrowserFwBtnState (boolean canGoForward) {
        if (footer == null) return;
        footer.setBrowserFwState(canGoForward);
    }

    /**
     * Counts the entries in a copy of the back-forward list, current page included.
     */
    public int getHistorySize () {
        return webView.copyBackForwardList().getSize();
    }

    public boolean canGoForward () {
        return webView.canGoForward();
    }

    public boolean canGoBack () {
        return webView.canGoBack();
    }

    public void goForward () {
        webView.goForward();
    }

    public void goBack () {
        webView.goBack();
    }

    /**
     * Negative steps go back and positive steps go forward. For example, -2 moves two entries back
     * only when at least two exist; otherwise nothing happens.
     */
    public void goBackOrForwardWebViewHistory (int direction) {
        if (webView.canGoBackOrForward(direction)) {
            webView.goBackOrForward(direction);
        }
    }

    public void startUrlLoading (String url) {
        webView.loadUrl(url);
    }

    public WebBackForwardList getWebBackForwardList () {
        return webView.copyBackForwardList();
    }

    /**
     * Sets the footer visibility
     * @param visible   true: footer visible / false: footer collapsed
     */
    public void setFooterVisibility (boolean visible) {
        // This method does not test footer for null, so it must run after init has found the
        // footer.
        if (visible)   footer.setVisibility(View.VISIBLE);
        else footer.setVisibility(View.GONE);
    }

    /**
     * set footer visibility and other decorations
     * @param visible   bool
     */
    private void  setFooterVisibilityDecorations (boolean visible) {
        // Shows or hides the top separator and the app_footer_shadow view together; it stops early
        // if the fragment has no view yet.
        if (footer == null) return;
        footer.setVisibilityTopSeparator(visible);

        View v = getView();
        if (v == null) return;

        final View footerShadow = v.findViewById(R.id.app_footer_shadow);

        if (visible)   footerShadow.setVisibility(View.VISIBLE);
        else footerShadow.setVisibility(View.GONE);
    }


    protected void init(View myView) {
        validateTabInfo();
        super.init(myView);

        webView = web_view;

        //get arguments
        Bundle b = getArguments();
        mUrl = b.getString(BUNDLE_URL);
        mUrlType = (TUrlNavigation) b.getSerializable(BUNDLE_TYPE);

        mBrowserHasBack = b.getBoolean(BUNDLE_BROWSER_HAS_BACK, mBrowserHasBack);
        mBrowserHasFw = b.getBoolean(BUNDLE_BROWSER_HAS_FW, mBrowserHasFw);
        mShowBrowserNav = b.getBoolean(BUNDLE_SHOW_BROWSER_NAV, mShowBrowserNav);
        mInhibitShareIcon = b.getBoolean(BUNDLE_FORCE_INHIBIT_SHARE_ICON, false);
        mInhibitBackBtn = b.getBoolean(BUNDLE_FORCE_INHIBIT_BACK_BTN, false);
        openLinkInNewTab = b.getBoolean(BUNDLE_FORCE_OPEN_LINK_NEW_TAB, false);
        enableSwipeToRefresh = b.getBoolean(BUNDLE_ENABLE_SWIPE_TO_REFRESH, true);
        enableProgressBar = b.getBoolean(BUNDLE_ENABLE_PROGRESS_BAR, true);

        // Back, share and browser buttons are only added when the navigation config enables the
        // back-button bar; the login cancel button is the one case that does not depend on it.
        footer = myView.findViewById(R.id.app_footer);
        final boolean hasFooter = AppConfig.instance().navigation.androidBackButtonBar;
        // FLogin runs this same method, so this test turns on the login cancel button and keeps
        // browser navigation off on the login screen.
        final boolean isLogin = this instanceof FLogin;

        if (isLogin && (AppConfig.instance().login.showConnectScreenBackBtn))
            footer.showLoginCancelButton();

        if (!mInhibitBackBtn && hasFooter) {
            footer.hasBackBtn(linkActivityListener.getFooterBackClickListener());
        }

        if (AppConfig.instance().navigation.shareButton && !mInhibitShareIcon && hasFooter) {
            footer.hasShareBtn(linkActivityListener.getFooterShareClickListener());
        }

        // The decorations follow the footer's visibility as it stands after the back and share
        // buttons are added.
        setFooterVisibilityDecorations(footer.isVisible());

        if (mShowBrowserNav && hasFooter && !isLogin) {
            footer.hasBrowserNav(
                    linkActivityListener.getFooterBrowserBackClickListener(),
                    linkActivityListener.getFooterBrowserFwClickListener()
            );
            // Back follows the argument, but forward always starts disabled, since a freshly
            // loaded page has no forward history.
            setBrowserBackBtnState(mBrowserHasBack);
            setBrowserFwBtnState(false);
            Log.d("FLinkWebView", mUrl);
            // The browser navigation buttons are shown only for URLs that UrlNavigation does not
            // class as internal.
            setFooterVisibilityBrowserNavigationButtons(!(UrlNavigation.isInternalUri(Uri.parse(mUrl))));
        }

        if (UString.stringExists(mUrl)) {
            HAnalytics.instance().trackPageOpen(mUrl);
            // With a non-empty URL the share button is set up again with
            // mFooterShareClickCallback, which shares the page currently shown.
            if (AppConfig.instance().navigation.shareButton && !mInhibitShareIcon && hasFooter) {
                footer.hasShareBtn(mFooterShareClickCallback);
            }
        }

        // Loading comes last, once mUrl and the flags read above are in place for canLoadUrl and
        // the progress reports.
        super.loadUrl(mUrl);
    }


    /**
     * Shares webView.getUrl() at click time, so the shared link follows navigation inside the
     * page.
     */
    private View.OnClickListener mFooterShareClickCallback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HShare.shareLink(getActivity(), webView.getUrl());
        }
    };



}
