/*
 * Passes page-load progress from the web view to its parent screen. It plays full-screen video by
 * laying the video's view over the activity's window decor. The view and its callback are kept
 * until exitFullScreen removes the view and tells the web view it is hidden. SlideWebView calls
 * exitFullScreen when it must leave full screen itself.
 */
package com.landaria.webview;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.landaria.webview.interfaces.IWebViewToParentComm;

public class SlideWebChromeClient extends WebChromeClient {

    private final IWebViewToParentComm parentComm;
    private final Fragment fragment;
    private View fullScreenView;
    private CustomViewCallback fullScreenCallback;

    public SlideWebChromeClient(IWebViewToParentComm parentComm, Fragment fragment) {
        this.parentComm = parentComm;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        parentComm.onWebViewPageProgressChanged(newProgress);
    }

    /**
     * Shows a full-screen video over the whole window.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        fullScreenView = view;
        fullScreenCallback = callback;
        ViewGroup decor = (ViewGroup) fragment.getActivity().getWindow().getDecorView();
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        exitFullScreen();
    }

    /**
     * Returns false when no full-screen view is shown, so the caller can tell whether there was
     * anything to leave.
     */
    boolean exitFullScreen() {
        if (fullScreenView == null) return false;

        ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
        // Cleared before the callback, so an onHideCustomView that the callback might trigger
        // finds nothing left to remove.
        fullScreenView = null;
        fullScreenCallback.onCustomViewHidden();
        return true;
    }
}
