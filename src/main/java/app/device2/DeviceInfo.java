package app.device2;

/**
 * 获取设备相关信息的核心接口
 */
public interface DeviceInfo {

    /**
     * 判断进程是否在后台
     *
     * @return 在后台：true 在前台：false
     */
    boolean isBackgroundRunning();

    /**
     * 获取AndroidId
     */
    String getAndroidId();

    /**
     * 获取SubscriberId
     */
    String getSubscriberId();
}
