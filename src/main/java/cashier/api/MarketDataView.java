package cashier.api;

import com.iqiyi.commoncashier.model.MarketData;

/** A pay result page that shows the market offers. */
public interface MarketDataView {
    String getOrderCode();

    void showMarkets(MarketData data);
}
