/*
 * Builds a VideoInfo from a JSON response. A response with code "A00020" keeps only a timestamp;
 * otherwise the mp4Url of the first "_selected" entry in data.program.video is taken.
 */
package app.program;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.item.VideoInfo;
import com.velreren.video.child.httpmanager.ResponseParser;

public class ProgramVideoParser extends ResponseParser<VideoInfo> {


    @Override
    public VideoInfo parseString(String data) {

        return null;
    }

    @Override
    public VideoInfo parseJson(JSONObject object) {
        if(object == null)
            return null;
        VideoInfo mVideoInfo = new VideoInfo();
        if(TextUtils.equals(object.optString("code"), "A00020")){
            //此错误码下只记录时间戳
            mVideoInfo.setTimestamp(object.optLong("tm", System.currentTimeMillis()));
            return mVideoInfo;
        }
        // Returns an empty result if "data" or "program" is missing, since optJSONObject returns
        // null for an absent key.
        JSONObject dataObject = object.optJSONObject("data");
        JSONObject program = dataObject == null ? null : dataObject.optJSONObject("program");
        if (program == null)
            return mVideoInfo;
        JSONArray array = program.optJSONArray("video");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.optJSONObject(i);
                // Entries that are not objects are skipped, and only the first selected entry
                // counts. With no selected entry, mp4Url stays unset.
                if(temp != null && temp.optBoolean("_selected", false)){
                    // A selected entry without "mp4Url" sets an empty string.
                    mVideoInfo.setMp4Url(temp.optString("mp4Url", ""));
                    break;
                }
            }
        }
        return mVideoInfo;
    }
}
