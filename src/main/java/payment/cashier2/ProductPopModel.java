package payment.cashier2;

/**
 * Plain holder of six strings, all null until assigned.
 */
public class ProductPopModel {
    public String icon;
    public String text;
    public String type;
    public String id;
    public String name;
    public String url;
    /**
     * The bundle's pop-up before paying: title, subtitle, SKU picture, price line, the tip beside
     * the switch and the button text.
     */
    public String mainTitle;
    public String subTitle;
    public String skuImg;
    public String priceText;
    public String switchText;
    public String buttonText;
}
