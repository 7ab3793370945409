package com.landaria.webview.interfaces;

import com.landaria.webview.IUrlNavigation;
import com.landaria.webview.UrlNavigation;
import com.landaria.webview.download.FileDownloader;

/**
 * What a web view and its clients need from the screen that holds them.
 */
public interface IWebViewToParentComm {
    IUrlNavigation getUrlNavInterface();

    UrlNavigation getUrlNav();

    FileDownloader getFileDownloader();

    void onWebViewPageProgressChanged(int progress);

    /**
     * The page was pulled down past its top.
     */
    void onOverScrolledTop();
}
