// Stand-in for the OpenGL leak monitor (it hooks the GL driver through a native library that is
// not available here): starting it only records the app version; it finds no leaks.
package app.monitor;

public final class LeakMonitorManager {

    private static final LeakMonitorManager INSTANCE = new LeakMonitorManager();

    private String versionName;

    private LeakMonitorManager() {
    }

    public static LeakMonitorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void startLeakMonitor(String versionName) {
        this.versionName = versionName;
    }
}
