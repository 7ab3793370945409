package com.landaria.webview;

import android.net.Uri;

import com.landaria.config.entities.AppConfig;
import com.landaria.utils.UString;

public class UrlNavigation {

    /**
     * True when the uri's host is the configured app host or one of its subdomains.
     */
    public static boolean isInternalUri(Uri uri) {
        String host = uri.getHost();
        String domain = AppConfig.instance().general.domain;
        if (host == null || !UString.stringExists(domain)) return false;

        host = host.toLowerCase();
        domain = domain.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public TUrlNavigation getType(String url) {
        return isInternalUri(Uri.parse(url)) ? TUrlNavigation.INTERNAL : TUrlNavigation.EXTERNAL;
    }
}
