package com.landaria.ui.fragments.interfaces;

import android.app.Fragment;

import com.landaria.config.entities.ConfTabItem;
import com.landaria.webview.TUrlNavigation;

/**
 * What a web view screen tells, or asks of, its activity.
 */
public interface ITabContentCommunicator {
    boolean canLoadUrl(String url, TUrlNavigation urlType, Fragment fragment);

    void onTabContentProgress(Fragment fragment, String url, ConfTabItem item, int progress);

    void onConfigurationSelected(String configurationId);
}
