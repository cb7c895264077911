package app.privacy2;

/**
 * 定义一个隐私信息相关值
 */
public interface PrivacyValue {
    /**
     * 有入参、参数非空且该参数尚无缓存值时返回true
     *
     * @param key 入参
     */
    boolean canVisit(String key);

    /**
     * 获取数据时间戳
     *
     * @return 返回数据时间戳
     */
    long getTimeStamp();

    /**
     * 获取隐私策略间隔级别
     *
     * @return 返回隐私策略间隔
     */
    int getIntervalLevel();

    /**
     * 获取是否带权限读取
     *
     * @return 返回是否带权限读取
     */
    boolean isReadWithPermission();

    /**
     * 获取隐私所需系统权限
     *
     * @return 返回访问所需权限字符串
     */
    String getPermission();
}
