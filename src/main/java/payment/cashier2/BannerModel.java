package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * A cashier banner, tip or pop-up node: its text or picture, where a tap leads (url and type, or
 * the vip type, pay type, product and sku to buy) and the pingback codes. Filled by the cashier
 * parser.
 */
public class BannerModel extends PayBaseModel {
    /**
     * "2" for a picture banner; other values are text tips.
     */
    public String style;
    public String text;
    public String imgUrl;
    public String redirectUrl;
    public String isScrollable;
    /**
     * Never below 0 once parsed.
     */
    public int interval;
    public int urlType;
    public String buttonText;
    public String subButtonText;
    public String targetVipType;
    public String pelteTroType;
    public String pid;
    public String skuId;
    public String aCode;
    public String cCode;
    public String sCode;
    public String fc;
    public String fv;
}
