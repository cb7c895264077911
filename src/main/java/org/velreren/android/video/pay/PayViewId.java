package org.velreren.android.video.pay;

import com.velreren.video.child.R;

/**
 * View ids of the pay pages' layouts by the names their code uses.
 */
public final class PayViewId {

    private PayViewId() {
    }

    /** Icon of a VIP rights row (layout vip_rights_item). */
    public static final int vip_rights_icon = R.id.vipRightIcon;

    /** Title of a VIP rights row (layout vip_rights_item). */
    public static final int vip_rights_title = R.id.title;
}
