package org.velreren.android.resources;

import com.velreren.video.child.R;

/**
 * Texts shown by the cartoon views and the loading view, read through the app's R.
 */
public final class StringRes {
    public static final int phone_loading_unfavor_failed = R.string.phone_loading_unfavor_failed;
    public static final int phone_loading_cancel_favor_failed = R.string.phone_loading_cancel_favor_failed;
    public static final int phone_loading_cancel_favor_success = R.string.phone_loading_cancel_favor_success;
    public static final int net_error_tip = R.string.net_error_tip;
    public static final int net_busy_tip = R.string.net_busy_tip;
    public static final int empty_data_tip = R.string.empty_data_tip;
    public static final int unknown_error_tip = R.string.unknown_error_tip;

    private StringRes() {
    }
}
