package org.velreren.android.video.pay;

import com.velreren.video.child.R;

/**
 * Styles of the pay pages by the names their code uses.
 */
public final class StyleIds {

    private StyleIds() {
    }

    /** Theme of the pay pages' message dialog (PayDialog): the app's common dialog theme. */
    public static final int pay_dialog_style = R.style.common_dialog;

    /** Theme of the VIP order page's auto-renew sign dialog: the same dialog theme. */
    public static final int sign_dialog = R.style.common_dialog;
}
