package payment.cashier2;

import com.iqiyi.basepay.parser.PayBaseModel;

/**
 * An add-on product that can be bought together with the main product; selected is the user's
 * choice and starts false.
 */
public class PayBundleModel extends PayBaseModel {
    public String productCode;
    public String code;
    public String actCode;
    public String skuId;
    public String skuAmount;
    public int originalPrice;
    public int salesPrice;
    public String showName;
    public boolean selected;
}
