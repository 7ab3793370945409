package com.landaria.config.entities;

public class ConfTabItem {
    public String url;

    /**
     * Puts "" in place of missing strings.
     */
    public void validateFields() {
        if (url == null) url = "";
    }
}
