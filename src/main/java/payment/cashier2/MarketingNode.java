package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * One node of a cashier marketing module or of a gift-card group: its picture, texts, link and
 * the pingback codes sent when it is shown or clicked. Filled by the cashier parsers.
 */
public class MarketingNode extends PayBaseModel {
    public String icon;
    public String imgUrl;
    public String title;
    public String mainTitle;
    public String subTitle;
    public String bubble;
    public String mark;
    public String url;
    public String type;
    public String fv;
    public String fc;
    public String vipType;
    public String aCode;
    public String sCode;
    public String cCode;
    public String amount;
    public String buy;
    public String originalPrice;
    public String sellPrice;
}
