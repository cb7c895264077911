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
}
