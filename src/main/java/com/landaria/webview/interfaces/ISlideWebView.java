package com.landaria.webview.interfaces;

/**
 * The web view type that WebviewSetup sets up.
 */
public interface ISlideWebView {
}
