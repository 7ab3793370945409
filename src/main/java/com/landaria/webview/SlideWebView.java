/*
 * A web view that tells a listener when the user pulls the page down past its top. It can also
 * leave full-screen video through the SlideWebChromeClient it holds.
 */
package com.landaria.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.landaria.webview.interfaces.ISlideWebView;
import com.landaria.webview.interfaces.IWebViewToParentComm;

public class SlideWebView extends WebView implements ISlideWebView {

    /**
     * Null until setVerticalScrollListener is called; while it is null, over-scrolls are not
     * reported.
     */
    private IWebViewToParentComm verticalScrollListener;
    private SlideWebChromeClient chromeClient;

    public SlideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalScrollListener(IWebViewToParentComm listener) {
        verticalScrollListener = listener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        // Only a SlideWebChromeClient can leave full screen. Any other client clears the
        // reference, so exitFullScreen then returns false.
        chromeClient = client instanceof SlideWebChromeClient ? (SlideWebChromeClient) client : null;
    }

    /**
     * Leaves a full-screen video shown through the chrome client.
     *
     * @return true if one was shown
     */
    public boolean exitFullScreen() {
        return chromeClient != null && chromeClient.exitFullScreen();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY with scrollY at 0 means the scroll was stopped at the top edge, not at the
        // bottom.
        if (clampedY && scrollY == 0 && verticalScrollListener != null) {
            verticalScrollListener.onOverScrolledTop();
        }
    }
}
