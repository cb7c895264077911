package app.ipv6;

/**
 * 配置信息抓取接口
 * 通过实现此接口，抓取配置接口信息，即 {@link Ipv6Config} 中的 {@link Ipv6Config#network}
 */
public interface ConfigFetcher {
    /**
     * 接口访问逻辑实现处理
     *
     * @param url      更新URL
     * @param callback 抓取回调
     */
    void fetch(String url, FetchCallback callback);
}
