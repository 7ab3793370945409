/*
 * Runs once when the app process starts. It loads the settings before anything else reads them,
 * then enables cookies and prepares the web view set-up.
 */
package com.landaria;

import android.app.Application;

import com.landaria.config.entities.AppConfig;
import com.landaria.webview.WebviewSetup;
import com.landaria.webview.cookies.HCookies;

public class LandariaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.load(this);
        HCookies.enable(this);
        WebviewSetup.setupRightOnLaunch(this);
    }
}
