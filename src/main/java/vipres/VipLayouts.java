package vipres;

import com.velreren.video.child.R;

/**
 * Layouts of the VIP cashier page.
 */
public final class VipLayouts {

    public static final int vip_gold_page = R.layout.vip_gold_page;

    private VipLayouts() {
    }
}
