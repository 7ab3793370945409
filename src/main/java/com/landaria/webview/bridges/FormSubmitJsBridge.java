package com.landaria.webview.bridges;

/**
 * JS bridge registered as "formSubmitSlideBridge" when login is enabled. No page script calls into it
 * yet, so it exposes no methods.
 */
public class FormSubmitJsBridge {
}
