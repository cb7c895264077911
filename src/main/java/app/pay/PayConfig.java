package app.pay;

/**
 * 支付配置接口
 */
public interface PayConfig {
    /**
     * @return 异步通知地址
     */
    String getNotifyUrl();

    /**
     * 同步跳转地址
     *
     * @return 跳转 Url
     */
    String getCallbackUrl();

    /**
     * @return 密钥
     */
    String getKey();

    /**
     * @return 签名 key
     */
    String getSignKey();

    /**
     * @return 合作id
     */
    String getPartnerId();

    /**
     * @return app secret
     */
    String getAppSecret();
}
