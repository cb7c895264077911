package org.velreren.android.video.pay;

import com.velreren.video.child.R;

/**
 * Layouts of the pay pages by the names their code uses.
 */
public final class PayLayout {

    private PayLayout() {
    }

    /** A row of the VIP rights list. */
    public static final int vip_rights_item = R.layout.vip_rights_item;
}
