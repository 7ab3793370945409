package com.landaria.loginregister;

import com.landaria.config.entities.AppConfig;
import com.landaria.utils.UString;

public class MLogin {
    private static final MLogin instance = new MLogin();

    public static MLogin instance() {
        return instance;
    }

    /**
     * The login ("connect") screen exists when a login URL is configured.
     */
    public boolean isConnectEnabled() {
        return UString.stringExists(AppConfig.instance().login.loginUrl);
    }
}
