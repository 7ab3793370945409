package com.landaria.webview.bridges;

import android.app.Activity;
import android.app.Fragment;

import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.SlideWebView;

/**
 * JS bridge registered as "HtmlViewer". No page script calls into it yet, so it exposes no methods.
 */
public class DOMGatheringBridge {

    public DOMGatheringBridge(Activity activity, SlideWebView webView, IUrlNavigation urlNavigation, Fragment fragment) {
    }
}
