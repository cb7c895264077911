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
    public List<PayBundleModel> subItems = null;
    public List<PayType> payTypes;
    public PayType selectedPayType;
    public String productId;
    public String skuId;
    public String displayName;
    public String productName;
    public String serviceCode;
    public String validity;
    public String validityDesc;
    public String discountText;
    public String originalPrice;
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
    public List<BundleItem> productList = null;
    public FreeGiftModel extraInfo = null;
    public int flag = 0;
    public int sortOrder;
    public String title = "";
    public String subtitle = "";
    public String badge = "";
    public String badgeColor = "";
    public DetailModel payInfo;
    public boolean hidden = false;
    public String activityId;
    public RedEnvelopeModel promotion = null;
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
    public ProductPopModel channelInfo;
    public String pageTitle;

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean hasSubItems() {
        return subItems != null && subItems.size() > 0;
    }

    /**
     * True if any sub item is selected; null or empty subItems give false. The scan stops at the
     * first selected entry.
     */
    public boolean hasSelectedSubItem() {
        if (subItems != null) {
            int count = subItems.size();

            for (int i = 0; i < count; ++i) {
                if (subItems.get(i).selected) {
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
