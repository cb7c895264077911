/*
 * Read-only contract exposing a video id and two String-keyed maps, one of StarInfo and one of
 * ViewPoint lists.
 */
package player.state;

import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.ViewPoint;

public interface ExtraInfo {
    Map<String, StarInfo> getStarInfos();

    String getVideoId();

    Map<String, List<ViewPoint>> getViewPoints();
}
