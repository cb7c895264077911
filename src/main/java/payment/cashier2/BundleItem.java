package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * A gift that comes with a product (the "top gift" list): its name, icon, value, validity and
 * the one highlighted line.
 */
public class BundleItem extends PayBaseModel {
    public String name;
    public String icon;
    public int type;
    public int originalPrice;
    public String iconText;
    public String points;
    public long validTime;
    public String desc;
    public String url;
    public boolean showDesc;
    public String highlight;
}
