package cashier.api;

/** The cashier info page's presenter. */
public interface CashierInfoPresenterApi {
    void loadCashierInfo();
}
