package com.landaria.utils;

import android.content.Context;
import android.view.View;

public class UViews {

    /**
     * Shows (VISIBLE) or hides (GONE) each view given; null views are skipped.
     */
    public static void setVisibility(boolean visible, View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static int getColor(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
