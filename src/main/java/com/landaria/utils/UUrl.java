package com.landaria.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UUrl {

    /**
     * True when both urls have the same path and the same query; false when either is null.
     */
    public static boolean urlsMatchOnPathAndQuery(String url1, String url2) {
        if (url1 == null || url2 == null) return false;
        Uri uri1 = Uri.parse(url1);
        Uri uri2 = Uri.parse(url2);
        return TextUtils.equals(uri1.getPath(), uri2.getPath()) && TextUtils.equals(uri1.getQuery(), uri2.getQuery());
    }
}
