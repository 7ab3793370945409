/*
 * Declares the single call that sets up a web view for a screen, given its parent callbacks and a
 * cache folder.
 */
package com.landaria.webview.interfaces;

import android.app.Activity;
import android.app.Fragment;

import java.io.File;

public interface IWebviewSetup {
    void setupWebView(Activity activity, ISlideWebView webView, IWebViewToParentComm parentComm, File cacheDir, Fragment fragment);
}
