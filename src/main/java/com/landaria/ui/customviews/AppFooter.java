package com.landaria.ui.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landaria.R;
import com.landaria.config.entities.AppConfig;
import com.landaria.config.entities.ConfStyling;
import com.landaria.utils.UDebug;
import com.landaria.utils.UMisc;
import com.landaria.utils.UString;
import com.landaria.utils.UViews;

public class AppFooter extends RelativeLayout {
    private static final String TAG = UString.makeTag(AppFooter.class);

    private View top_separator; //!< top separator line on the footer that separates app footer from content
    private TextView back_btn; //!< back button in the footer used on some screens for back navigation
    private TextView back_label; //!< label shown with the button used for the back navigation
    private TextView share_btn; //!< share button in the footer
    private View back_container; //!< clickable container holding the back button and label, used for back navigation

    private View browser_nav_container;
    private TextView browser_nav_back;
    private TextView browser_nav_fw;

    public AppFooter(Context context) {
        super(context);
    }

    public AppFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overriden inflate method, initialize stuff when widget is inflated in the layout
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Returns this so the has... calls can be chained.
     */
    public AppFooter hasBackBtn(OnClickListener listener, String backText) {
        if (back_btn != null && back_label != null && back_container != null) {
            // A null listener keeps whatever listener the container already had. Clicks go to the
            // container, not to the button itself.
            if (listener != null) back_container.setOnClickListener(listener);

            back_btn.setVisibility(View.VISIBLE);

            // An empty or missing text leaves the label as it was, so the single-argument overload
            // never shows it.
            if (UString.stringExists(backText)) {
                back_label.setText(backText);
                back_label.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public AppFooter hasBackBtn(OnClickListener listener) {
        return hasBackBtn(listener, "");
    }

    public AppFooter hasShareBtn(OnClickListener listener) {
        if (share_btn != null) {
            // A null listener here clears any earlier click handler, unlike hasBackBtn().
            share_btn.setOnClickListener(listener);
            share_btn.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Only the two buttons change; the container keeps its visibility, so it still counts as
     * visible in isVisible().
     */
    public void setVisibilityBrowserNavigationButtons(boolean visibility) {
        if (visibility) {
            browser_nav_back.setVisibility(VISIBLE);
            browser_nav_fw.setVisibility(VISIBLE);
        } else {
            browser_nav_back.setVisibility(GONE);
            browser_nav_fw.setVisibility(GONE);
        }
    }

    /**
     * Check whether at least one of the footer buttons are active/visible
     *
     * @return True if at least one of the footers buttons are visible, false otherwise
     */
    public boolean isVisible() {
        // Checks the container rather than the two browser buttons, so hiding only the buttons
        // still leaves this true once hasBrowserNav() has run.
        return browser_nav_container.getVisibility() == View.VISIBLE ||
                share_btn.getVisibility() == View.VISIBLE ||
                back_btn.getVisibility() == View.VISIBLE ||
                back_label.getVisibility() == View.VISIBLE;
    }

    /**
     * Set visibility for the top separator above the app footer
     *
     * @param visible True if the top separator should be visible, false otherwise
     */
    public void setVisibilityTopSeparator(boolean visible) {
        if (visible) {
            top_separator.setVisibility(VISIBLE);
        } else {
            top_separator.setVisibility(GONE);
        }
    }


    public AppFooter hasBrowserNav(OnClickListener back, OnClickListener fw) {
        if (browser_nav_back != null) {
            browser_nav_back.setOnClickListener(back);
        }

        if (browser_nav_fw != null) {
            browser_nav_fw.setOnClickListener(fw);
        }


        // The container has to be shown as well as the buttons, or they stay hidden inside it.
        UViews.setVisibility(
                true,
                browser_nav_container,
                browser_nav_back,
                browser_nav_fw
        );

        return this;
    }

    public void setBrowserBackState(boolean isEnabled) {
        setBrowserNavIconState(browser_nav_back, isEnabled);
    }

    public void setBrowserFwState(boolean isEnabled) {
        setBrowserNavIconState(browser_nav_fw, isEnabled);
    }


    /**
     * Drops the text so only the close icon shows, placed at the start; the other three drawable
     * slots are cleared.
     */
    public void showLoginCancelButton() {
        back_btn.setText("");
        back_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_grey_24dp, 0, 0, 0);
    }

    /**
     * Initialize objects, called when widget is inflated
     */
    private void init() {
        // The views are found here, so every field stays null until inflation finishes; methods
        // without null checks need inflation done first.
        top_separator = findViewById(R.id.app_footer_separator);
        back_btn = findViewById(R.id.app_footer_back_btn);
        back_label = findViewById(R.id.app_footer_back_label);
        back_container = findViewById(R.id.app_footer_back_container);
        share_btn = findViewById(R.id.app_footer_share_btn);

        browser_nav_container = findViewById(R.id.app_footer_browser_nav);
        browser_nav_back = findViewById(R.id.app_footer_browser_nav_back);
        browser_nav_fw = findViewById(R.id.app_footer_browser_nav_fw);

        //load styling data
        ConfStyling styling = AppConfig.instance().styling;

        int tab_icons_default_color, tab_icons_selected_color;
        ColorStateList color_state = null;

        // Both colors must parse before a custom list is built; if either fails, color_state stays
        // null and the default grey/magenta list below is used instead.
        if (UString.stringsExist(styling.tabBarBtnDefaultColor, styling.tabBarBtnSelectedColor)) {
            try {
                tab_icons_default_color = Color.parseColor(styling.tabBarBtnDefaultColor);
                tab_icons_selected_color = Color.parseColor(styling.tabBarBtnSelectedColor);

                color_state = getColorStateList(tab_icons_default_color, tab_icons_selected_color);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                Log.e(TAG, "Unable to set the parse the selector colors for the footer tab items :: " + e.getMessage());
                UDebug.printExceptionStackTrace(e);
            }
        }

        if (color_state == null) {
            color_state = getDefaultTabColorStateList();
        }

        back_btn.setTextColor(color_state);
        back_label.setTextColor(color_state);
        share_btn.setTextColor(color_state);
        browser_nav_back.setTextColor(color_state);
        browser_nav_fw.setTextColor(color_state);

        int footer_bkgnd_color_hex;

        // If the background color does not parse, the background and separator keep the colors
        // from the layout.
        try {
            footer_bkgnd_color_hex = Color.parseColor(styling.tabBarBckgndColor);
            setBackgroundColor(footer_bkgnd_color_hex);
            // The separator contrasts with the footer: a light background gets the dark border, a
            // dark one gets the light border.
            top_separator.setBackgroundColor(UViews.getColor(getContext(),
                    UMisc.isColorLight(footer_bkgnd_color_hex) ?
                            R.color.tab_bar_top_border_dark :
                            R.color.tab_bar_top_border_light
            ));
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Create ColorStateList from two colors that we would like to use in footer (selected and the default one)
     *
     * @param default_color  Color that we use by default when the tab is not selected
     * @param selected_color Color to use when the tab is selected and/or pressed
     * @return ColorStateList built from the two colors
     */
    private ColorStateList getColorStateList(int default_color, int selected_color) {
        // ColorStateList picks the first row whose states match the view, so the order of these
        // rows decides which color is shown.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_pressed},
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_focused},
                new int[]{android.R.attr.state_focused}
        };

        int[] colors = new int[]{default_color, selected_color, default_color, selected_color};

        return new ColorStateList(states, colors);
    }

    /**
     * Returns application's default tab color state list
     *
     * @return ColorStateList Default ColorStateList that is always set when the error occurs (.i.e custom color state list wasn't created/set properly)
     */
    private ColorStateList getDefaultTabColorStateList() {
        int default_color = UViews.getColor(getContext(), R.color.app_grey);
        int selected_color = UViews.getColor(getContext(), R.color.app_magenta);

        return getColorStateList(default_color, selected_color);
    }

    private void setBrowserNavIconState(View item, boolean isEnabled) {
        if (item != null) {
            if (isEnabled) {
                item.setEnabled(true);
                item.setClickable(true);
                item.setAlpha(1.0f);
            } else {
                // A disabled icon also stops taking clicks and is drawn at 30% opacity so it reads
                // as inactive.
                item.setEnabled(false);
                item.setClickable(false);
                item.setAlpha(0.3f);
            }
        }
    }
}
