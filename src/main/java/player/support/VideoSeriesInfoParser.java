/*
 * Copies four string fields from a JSON object into a new VideoSeriesInfo, using an empty string
 * for each missing field.
 */
package player.support;

import org.teldetix.video.mode.VideoSeriesInfo;
import org.json.JSONObject;

/**
 * Parser used to parse video series info json.
 */
public class VideoSeriesInfoParser {

    public static VideoSeriesInfo parseVideoSeriesInfo(JSONObject videoSeriesInfoJson){
        // A null input returns null; a non-null but empty object still yields an info object with
        // all four fields empty.
        if(videoSeriesInfoJson == null){
            return null;
        }
        VideoSeriesInfo videoSeriesInfo = new VideoSeriesInfo();
        videoSeriesInfo.setSeriesName(videoSeriesInfoJson.optString("series_name",""))
                .setBtnIcon(videoSeriesInfoJson.optString("btn_icon",""))
                .setLayerIcon(videoSeriesInfoJson.optString("layer_icon",""))
                .setColorValue(videoSeriesInfoJson.optString("color_value",""));
        return videoSeriesInfo;
    }
}
