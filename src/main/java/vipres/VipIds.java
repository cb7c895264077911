package vipres;

import com.velreren.video.child.R;

/**
 * Views of the VIP cashier page's layout (VipLayouts.vip_gold_page).
 */
public final class VipIds {

    public static final int scroll_view = R.id.vipScrollView;
    public static final int top_view = R.id.vipTopView;
    public static final int top_view_fixed = R.id.vipTopViewFixed;
    public static final int more_view = R.id.vipMoreView;
    public static final int coupon_float = R.id.vipCouponFloat;
    public static final int price_card = R.id.vipPriceCard;
    public static final int upgrade_list = R.id.vipUpgradeList;
    public static final int product_title = R.id.vipProductTitle;
    public static final int product_list = R.id.vipProductList;
    public static final int auto_renew = R.id.vipAutoRenew;
    public static final int bundle_view = R.id.vipBundleView;
    public static final int coupon_view = R.id.vipCouponView;
    public static final int pay_types = R.id.vipPayTypes;
    public static final int qrcode_view = R.id.vipQrcodeView;
    public static final int qrcode_button = R.id.vipQrcodeButton;
    public static final int qrcode_layout = R.id.vipQrcodeLayout;
    public static final int product_detail = R.id.vipProductDetail;
    public static final int option_list = R.id.vipOptionList;

    private VipIds() {
    }
}
