package vipres;

/**
 * Layouts of the VIP privilege adapters, code and agreement views, each the app's R layout of the same name.
 */
public final class Layouts {

    public static final int p_base_vcode_edit_text = com.velreren.video.child.R.layout.p_base_vcode_edit_text;
    public static final int p_base_vcode_view = com.velreren.video.child.R.layout.p_base_vcode_view;
    public static final int p_pre_request_item = com.velreren.video.child.R.layout.p_pre_request_item;
    public static final int p_vip_agreement = com.velreren.video.child.R.layout.p_vip_agreement;
    public static final int p_vip_agreement_old = com.velreren.video.child.R.layout.p_vip_agreement_old;
    public static final int p_vip_check_agree_dialog = com.velreren.video.child.R.layout.p_vip_check_agree_dialog;
    public static final int p_vip_list_privilege_unit = com.velreren.video.child.R.layout.p_vip_list_privilege_unit;
    public static final int p_vip_privilege_unit = com.velreren.video.child.R.layout.p_vip_privilege_unit;
}
