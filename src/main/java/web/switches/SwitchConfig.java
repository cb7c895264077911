/*
 * Lazily created singleton that uses double-checked locking on a volatile field; getListener
 * returns null.
 */
package web.switches;

public class SwitchConfig {

    private static volatile SwitchConfig instance;

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static SwitchConfig getInstance() {
        if (instance == null) {
            synchronized (SwitchConfig.class) {
                // The second check under the lock keeps two threads that both passed the first
                // check from creating separate instances.
                if (instance == null) {
                    instance = new SwitchConfig();
                }
            }
        }
        return instance;
    }


    public SwitchMarker getListener() {
        return null;
    }
}
