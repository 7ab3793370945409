package com.landaria.ui.fragments.interfaces;

import android.view.View;

/**
 * Click listeners for the link screen's footer buttons, given by its activity.
 */
public interface ILinkCommunicator {
    View.OnClickListener getFooterBackClickListener();

    View.OnClickListener getFooterShareClickListener();

    View.OnClickListener getFooterBrowserBackClickListener();

    View.OnClickListener getFooterBrowserFwClickListener();
}
