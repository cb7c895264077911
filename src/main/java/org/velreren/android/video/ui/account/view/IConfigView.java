package org.velreren.android.video.ui.account.view;

/**
 * A passport view that takes its colours from Passport.uiconfig(); PViewConfig calls apply on
 * every such view of a page.
 */
public interface IConfigView {

    /**
     * Re-colours the view from the current UI config.
     */
    void apply();
}
