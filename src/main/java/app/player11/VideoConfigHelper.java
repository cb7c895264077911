/*
 * Reads the low-performance flag from a video view's property config, answering false when the
 * config or its property object is null.
 */
package app.player11;

import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public final class VideoConfigHelper {

    public static final VideoConfigHelper instance = new VideoConfigHelper();

    private VideoConfigHelper() {

    }

    public final static boolean isLowPerformanceDevice(VideoViewConfig videoViewConfig) {
        if (videoViewConfig != null) {
            VideoViewPropertyConfig config = videoViewConfig.getVideoViewPropertyConfig();
            if (config != null) {
                return config.isLowPerformanceDevice();
            }
        }
        return false;
    }

}
