package cashier.api;

/** The coin recharge page's presenter. */
public interface QidouInfoPresenterApi {
    String sign(String pid, String content);

    void loadQidouInfo(String signStr);
}
