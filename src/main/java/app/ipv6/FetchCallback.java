package app.ipv6;

/**
 * 配置信息抓取回调接口
 * 对接 {@link ConfigFetcher#fetch(String, FetchCallback)}, {@link Ipv6Config#onSuccess(String)}
 */
public interface FetchCallback {
    /**
     * Receives the raw response body, which Ipv6Config parses as JSON.
     */
    void onSuccess(String result);

    void onError(Exception exception);
}
