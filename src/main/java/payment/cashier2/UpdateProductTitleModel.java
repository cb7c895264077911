package payment.cashier2;

/**
 * Update product title model.
 */
public class UpdateProductTitleModel {
    /**
     * One key and value pair; both stay null unless assigned.
     */
    public String key;
    public String value;
    public String autoRenewTitle;
    public String normalTitle;
}
