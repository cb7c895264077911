package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.PayType;
import com.iqiyi.peltetro.model.BundleModel;
import com.iqiyi.peltetro.model.CouponInfo;

import java.util.List;

/**
 * Data holder sorted by sortOrder. Fields without an initializer start as null, zero or false.
 */
public class ProductInfo implements PayBaseModel.Sortable {
    public List<PayBundleModel> payBundleList = null;
    public List<PayType> payTypes;
    public PayType selectedPayType;
    public String productId;
    public String skuId;
    // The product's code in the store reply; the pure-sign pay dialog shows it as its title.
    public String productCode;
    public String displayName;
    public String productName;
    public String serviceCode;
    public String validity;
    public String validityDesc;
    public String discountText;
    public int originalPrice;
    public String priceText;
    public String unitText;
    public String unitDesc;
    public String buttonText;
    public String tipText;
    public String tipDesc;
    public String agreement;
    public String agreementUrl;
    public String iconUrl;
    public int level;
    public String levelName;
    public String memberTag;
    public String extraTag;
    public String jumpUrl;
    public String expireTime;
    public String expireDesc;
    public String subTitle;
    public boolean autoRenew;
    public boolean isDefault;
    public boolean isSelected;
    public boolean enabled;
    public BundleModel bundle;
    /**
     * -1 means no default position is set.
     */
    public int defaultIndex = -1;
    public int count = 0;
    public int minCount = 0;
    public CouponInfo coupon = null;
    public List<BundleItem> topGiftList = null;
    public FreeGiftModel freeGift = null;
    public int flag = 0;
    public int sortOrder;
    public String title = "";
    public String subtitle = "";
    public String badge = "";
    public String badgeColor = "";
    public DetailModel detailModel;
    public boolean hidden = false;
    public String activityId;
    public RedEnvelopeModel redPacket = null;
    public String promotion = "";
    public String promoText = "";
    public String promoUrl = "";
    public int promoCount = 0;
    public String promoCode = "";
    public String promoDesc = "";
    public boolean isChecked = false;
    public String couponId;
    public String couponDesc;
    public int weight = 0;
    public String note = "";
    public String noteUrl = "";
    public String noteColor = "";
    public String noteIcon = "";
    public String rawText = "";
    public String rawUrl = "";
    public String rawTitle = "";
    public String rawDesc = "";
    public int rawIndex = 0;
    public int productType;
    public int selectCount;
    public int pageIndex;
    public ProductPopModel popModel;
    public String pageTitle;
    // The product list card's own keys (app.vip.adapter.VipProductAdapter): an unavailable product
    // shows disabledPrice (in fen) and no hint; the hint under the price is priceOverride when set,
    // else by discountType: 0 normalPriceText, 2 altPriceText struck through; buttonLabel is the
    // label on the selected card's foot.
    public boolean disabled;
    public int disabledPrice;
    public String priceOverride;
    public String normalPriceText;
    public String altPriceText;
    public String buttonLabel;

    // The members below are the product unit's keys as the cashier's pay data parser reads them.
    public String id;
    public String pid;
    public String vipType;
    public String vipTypeName;
    public String name;
    public String unit;
    public String skuAmount;
    public String skuType;
    public String skuPoints;
    public String skuDisplayName;
    public String skuSubTitle;
    public String backSkuId;
    public int type;
    public int amount;
    public int price;
    public int fixedPrice;
    public int sort;
    public int addedPoints;
    public int upgradeFlag;
    public int discountType;
    public int popType;
    public boolean recommend;
    public boolean upgradeAll;
    public boolean showAgr;
    public boolean coBrand;
    public boolean hasPayTypes;
    public String payAutoRenew;
    public String moneyUnit;
    public String icon;
    public String promotionIcon;
    public String bottomPromotion;
    public String unitPricePromotion;
    public String savingDescription;
    public String topDiscountText;
    public String marketingPositionWords;
    public String marketingPositionUrl;
    public String upgradeDesc;
    public String upgradeSkuName;
    public String floatUpgradeSkuName;
    public String autoRenewTip;
    public String fixedAutoRenewTip;
    public String autoRenewDiscountPrice;
    public String autoRenewDiscountSuffix;
    public String autoRenewDiscountText;
    public String extraPointsRatio;
    public String jumpLink;
    public String jumpButtonText;
    public String pingbackExt;
    public String orderExt;
    public String orderExtraInfo;
    public String bundleParams;
    public String confirmDescFirst;
    public int defaultPayType;
    public PayType qrcodePayType;
    public String recommendedPayType;
    public String bindCardPayType;
    // The cashier page's state of this product: the pay type picked for it (pay type "70" is the
    // special one, which leaves out coupon, add-ons and red packet), the pad's pay mode (1 QR code,
    // 2 pay button) and the add-ons the user picked (a JSON list, empty for none).
    public String payType;
    public boolean isSpecialPayType;
    public int payMode;
    // The price the price card last showed for it (in fen).
    public int selectedPrice;
    public String selectedProductCodes;

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasSubItems() {
        return payBundleList != null && payBundleList.size() > 0;
    }

    /**
     * True if any sub item is selected; null or empty subItems give false. The scan stops at the
     * first selected entry.
     */
    public boolean hasSelectedSubItem() {
        if (payBundleList != null) {
            int count = payBundleList.size();

            for (int i = 0; i < count; ++i) {
                if (payBundleList.get(i).selected) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int sortKey() {
        return sortOrder;
    }
}
