package payres;

/**
 * Layouts of the pay type views and VIP cashier cards, each the app's R layout of the same name.
 */
public final class PayLayouts {

    public static final int comPayView = com.velreren.video.child.R.layout.comPayView;
    public static final int expandButton = com.velreren.video.child.R.layout.expandButton;
    public static final int foldHeader = com.velreren.video.child.R.layout.foldHeader;
    public static final int p_vip_core_privilege = com.velreren.video.child.R.layout.p_vip_core_privilege;
    public static final int p_vip_list_privilege_view = com.velreren.video.child.R.layout.p_vip_list_privilege_view;
    public static final int p_vip_marketing_module = com.velreren.video.child.R.layout.p_vip_marketing_module;
    public static final int p_vip_nopass_pay = com.velreren.video.child.R.layout.p_vip_nopass_pay;
    public static final int p_vip_pricedetail = com.velreren.video.child.R.layout.p_vip_pricedetail;
}
