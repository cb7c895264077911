package payment.cashier2;

import com.iqiyi.peltetro.model.PriceModel;

public class NetResponse {
    /**
     * Prices default to zero and currency strings to empty until filled.
     */
    public int minPrice = 0;
    public int maxPrice = 0;
    public int price = 0;
    public int discount = 0;
    public String currency = "";
    public String symbol = "";
    public PriceModel priceModel;
    // The VIP cashier's summary of its first product for the retain dialog: its prices, the
    // amount saved, its tips and name.
    public int originalPrice = 0;
    public int discountFee = 0;
    public int savedFee = 0;
    public String tips = "";
    public String productName = "";
}
