package cashiercache;

/**
 * The cashier pages' cached page data, dropped when a cashier page closes. No page of this build
 * keeps data here, so there is nothing to drop.
 */
public final class CashierCacheManager {

    private CashierCacheManager() {
    }

    public static void clear() {
    }
}
