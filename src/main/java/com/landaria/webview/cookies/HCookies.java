/*
 * Bridges OkHttp's CookieJar to the WebView CookieManager, so requests made through OkHttp and
 * pages loaded in WebViews share one cookie store. Responses write each cookie into CookieManager
 * under the request URL, and requests read the stored header string back and parse it into Cookie
 * objects. The static helpers enable, flush and clear that shared store.
 */
package com.landaria.webview.cookies;

import android.content.Context;
import android.webkit.CookieManager;

import com.landaria.utils.UDebug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Handles the Android WebView side of the cookies issue.
 *
 */
public class HCookies implements CookieJar {


    /**
     * Sets up the basic cookies (accepting cookies etc...)
     */
    public static void enable(Context ctx) {
        CookieManager.getInstance().setAcceptCookie(true); // make sure cookies are accepted
        CookieManager.setAcceptFileSchemeCookies(true);

    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    	
        CookieManager cookieManager = CookieManager.getInstance();

        for (Cookie cookie : cookies) {
            // Each cookie is stored under the full request URL string.
            cookieManager.setCookie(url.toString(), cookie.toString());
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
    	
        CookieManager cookieManager = CookieManager.getInstance();

        String cookie = cookieManager.getCookie(url.toString());

        if (cookie == null || cookie.isEmpty()) {
            return Collections.emptyList();
        }

        // CookieManager returns all matching cookies as one header string, such as "a=1; b=2", so
        // it is split on ";" and each part is parsed against the URL. Parts that fail to parse are
        // dropped.
        String[] split = cookie.split(";");

        List<Cookie> cookies = new ArrayList<>(split.length);

        for (String item : split) {
            Cookie parsed = Cookie.parse(url, item);
            if (parsed != null) cookies.add(parsed);
        }

        return cookies;
    }

    public static void sync() {
    	UDebug.log("COOKIE:SYNC");
        CookieManager.getInstance().flush();
    }

    public static void clearAll() {
        System.out.println("CLEAR ALL COOKIES");
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

}
