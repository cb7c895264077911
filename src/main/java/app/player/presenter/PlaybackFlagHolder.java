/*
 * Holds one process-wide set of playback flags, created lazily on first request. Of its fields,
 * only the enabled flag has an accessor and a setter.
 */
package app.player.presenter;

import java.util.ArrayList;
import java.util.List;

public class PlaybackFlagHolder {
    private static PlaybackFlagHolder instance;
    private PlaybackFlagHolder() {
    }
    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     * The isEnabled and setEnabled accessors have no such lock.
     */
    public static synchronized PlaybackFlagHolder getInstance() {
        if (instance == null) {
            instance = new PlaybackFlagHolder();
        }
        return instance;
    }
           private boolean locked = false;
           private boolean released = false;
    private String statusText = "";
    private final List<Integer> pendingIds = new ArrayList<>();
    private int retryCount = 0;
    private int maxRetry = 0;
    private boolean enabled = false;
    private boolean visible = false;


    /**
     * 返回运行是否开启状态
     * @return false if not enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
