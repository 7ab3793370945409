package com.landaria.utils;

import android.graphics.Color;

public class UMisc {

    /**
     * True when the colour's perceived luminance is above half.
     */
    public static boolean isColorLight(int color) {
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance / 255 > 0.5;
    }
}
