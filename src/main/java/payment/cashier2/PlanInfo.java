package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.payment.paytype.models.PayType;

import java.util.List;

/**
 * One product of the single-purchase upgrade page: the single-content (vod) part, the membership
 * (vip) part bought with it, and the pay types offered. Products are ordered by sort.
 */
public class PlanInfo extends PayBaseModel implements PayBaseModel.Sortable {
    public String vodName;
    public int vodPrice;
    public int vodOriginPrice;
    public String vodMarketingText;
    public String vodMarketingBubble;
    public String vodTips;
    public String vodCode;
    public int vodAmount;
    public String vipSkuId;
    public String vipName;
    public int vipPrice;
    public int vipOriginPrice;
    public String vipMarketingText;
    public String vipCode;
    public String vipAmount;
    public String vipPayAutoRenew;
    public String vipMarketingBubble;
    public int sort;
    /**
     * "1" when this product is the selected one.
     */
    public String selected;
    public String currencySymbol;
    public int defaultPayType;
    public PayType qrcodePayType;
    public List<PayType> payTypeList;
    public boolean hasQrcodePay;

    @Override
    public int sortKey() {
        return sort;
    }
}
