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
}
