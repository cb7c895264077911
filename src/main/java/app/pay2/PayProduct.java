package app.pay2;

/**
 * What one VIP purchase asks the cashier for: where it was started (block, seat, page), the pay
 * channel code (fc), the product and its options, and the extra parameters passed on to the
 * cashier. Built with {@link PayRequestBuilder}; it only describes the request, nothing is paid by
 * building it.
 */
public class PayProduct {
    private final String block;
    private final String rseat;
    private final String rpage;
    private final String fc;
    private final String product;
    private final String packageAmount;
    private final String autoRenew;
    private final String cashierParam;
    private final String extraCashierParam;
    private final String cashierScene;

    PayProduct(String block, String rseat, String rpage, String fc, String product, String packageAmount,
            String autoRenew, String cashierParam, String extraCashierParam, String cashierScene) {
        this.block = block;
        this.rseat = rseat;
        this.rpage = rpage;
        this.fc = fc;
        this.product = product;
        this.packageAmount = packageAmount;
        this.autoRenew = autoRenew;
        this.cashierParam = cashierParam;
        this.extraCashierParam = extraCashierParam;
        this.cashierScene = cashierScene;
    }

    public String getBlock() {
        return block;
    }

    public String getRseat() {
        return rseat;
    }

    public String getRpage() {
        return rpage;
    }

    public String getFc() {
        return fc;
    }

    public String getProduct() {
        return product;
    }

    public String getPackageAmount() {
        return packageAmount;
    }

    public String getAutoRenew() {
        return autoRenew;
    }

    public String getCashierParam() {
        return cashierParam;
    }

    public String getExtraCashierParam() {
        return extraCashierParam;
    }

    public String getCashierScene() {
        return cashierScene;
    }
}
