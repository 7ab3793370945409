package com.landaria.share;

import android.app.Activity;
import android.content.Intent;

public class HShare {

    /**
     * Lets the user pick an app to send the link to, as plain text.
     */
    public static void shareLink(Activity activity, String url) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
