/*
 * Holds ExtraInfo values as plain fields. The getters return the stored map references directly,
 * so callers share the same map instances rather than copies.
 */
package player.state;

import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.ViewPoint;

public class ExtraInfoImpl implements ExtraInfo {
    private String videoId;

    private Map<String, List<ViewPoint>> viewPoints;

    private Map<String, StarInfo> starInfos;

    @Override
    public Map<String, StarInfo> getStarInfos() {
        return starInfos;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public Map<String, List<ViewPoint>> getViewPoints() {
        return viewPoints;
    }

    /**
     * Public but not declared in ExtraInfo, so callers need the concrete type to set the id.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
