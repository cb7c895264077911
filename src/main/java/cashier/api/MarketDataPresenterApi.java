package cashier.api;

/** The pay result pages' market (offers) presenter. */
public interface MarketDataPresenterApi {
    void loadMarketData();
}
