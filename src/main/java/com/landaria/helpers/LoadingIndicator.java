/*
 * Hides a screen's progress bar, which it finds by id in the fragment's view.
 */
package com.landaria.helpers;

import android.app.Fragment;
import android.view.View;

import com.landaria.R;

public class LoadingIndicator {

    /**
     * Hides the fragment's progress bar, fading it out first when animate is true.
     */
    public static void hideLoading(Fragment fragment, boolean animate) {
        View root = fragment.getView();
        final View bar = root == null ? null : root.findViewById(R.id.progress_bar);
        // Nothing happens when the fragment has no view yet or its layout has no bar.
        if (bar == null) return;

        if (animate) {
            bar.animate().alpha(0f).withEndAction(() -> {
                bar.setVisibility(View.GONE);
                // Full opacity is restored after the fade, so a later setVisibility(VISIBLE) shows
                // the bar again.
                bar.setAlpha(1f);
            });
        } else {
            bar.setVisibility(View.GONE);
        }
    }
}
