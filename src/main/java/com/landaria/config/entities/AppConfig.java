/*
 * Keeps the app's settings in one shared instance that Gson fills from the bundled JSON asset.
 * load must run before other code calls instance(), or that code sees only the defaults.
 */
package com.landaria.config.entities;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The app's settings, loaded from assets/app_config.json. A section missing there keeps its defaults.
 */
public class AppConfig {
    /**
     * Starts as an all-default object, so instance() never returns null, even before load runs.
     */
    private static AppConfig instance = new AppConfig();

    public ConfStyling styling = new ConfStyling();
    public ConfGeneral general = new ConfGeneral();
    public ConfNavigation navigation = new ConfNavigation();
    public ConfLogin login = new ConfLogin();
    public ConfAppPermissions appPermissions = new ConfAppPermissions();

    public static AppConfig instance() {
        return instance;
    }

    public static void load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("app_config.json"), "UTF-8")) {
            // Gson builds a whole new object, which replaces the shared one; references taken from
            // instance() earlier keep pointing at the old one.
            instance = new Gson().fromJson(reader, AppConfig.class);
        } catch (IOException e) {
            // A missing or unreadable asset stops the app at start instead of letting it run on
            // defaults.
            throw new RuntimeException("Unable to read app_config.json", e);
        }
    }

    public static class ConfGeneral {
        public String domain; //!< the app's own host; its subdomains count as internal too
        public String configurationSelectionURL;
        public boolean isCached;
        public boolean isDomStorage;
    }

    public static class ConfNavigation {
        public boolean androidBackButtonBar;
        public boolean shareButton;
    }

    public static class ConfLogin {
        public String loginUrl;
        public boolean showConnectScreenBackBtn;
    }

    public static class ConfAppPermissions {
        public boolean enableLocation;
    }
}
