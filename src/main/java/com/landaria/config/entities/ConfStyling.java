package com.landaria.config.entities;

/**
 * Footer colours, as strings that Color.parseColor reads.
 */
public class ConfStyling {
    public String tabBarBtnDefaultColor = "";
    public String tabBarBtnSelectedColor = "";
    public String tabBarBckgndColor = "";
}
