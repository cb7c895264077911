package app.ipv6;

/**
 * 配置信息保存接口
 * 通过实现此接口，保存配置接口信息，即 {@link Ipv6Config} 中的 {@link Ipv6Config#storage}
 */
public interface Storage2 {
    /**
     * 保存更新后的数据
     *
     * @param key   键
     * @param value 值
     */
    void save(String key, String value);
}
