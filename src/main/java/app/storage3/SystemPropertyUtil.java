package app.storage3;

public final class SystemPropertyUtil {
    /**
     * 清除系统属性
     *
     * @param key 键
     * @return 空字符串
     */
    public static String clearSystemProperty(String key) {
        // A failure here is ignored, and the method returns "" either way.
        try {
            System.clearProperty(key);
        } catch (Throwable e) {
        }

        return "";
    }
}
