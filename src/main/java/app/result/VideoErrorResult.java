/*
 * Describes a video error: a vid, an error code, a hint and a list of ids, all parsed from detail
 * JSON. Two errors match when vid and code are equal and their id lists hold the same values,
 * whatever their order; the hint is ignored.
 */
package app.result;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoErrorResult extends Result2 {

    public String vid;
    public int errorCode;
    public List<String> ids = new ArrayList<String>();
    public String hint;

    protected VideoErrorResult(float score) {
		init(TYPE_VIDEO_ERROR, score);
		vid = "";
		// vid and hint start as "" so they are non-null even when parse skips parseFields.
		hint = "";
	}
	
	private static final String JSON_VID = "vid";
	private static final String JSON_ERROR_CODE = "errorCode";
	private static final String JSON_ERROR_IDS = "ids";
	private static final String JSON_HINT = "hint";

	
	@Override
	protected void parseFields(String detail) throws JSONException{
		JSONObject jvideo = new JSONObject(detail);
		vid = jvideo.optString(JSON_VID, "");
		errorCode = jvideo.optInt(JSON_ERROR_CODE, 0);
        hint = jvideo.optString(JSON_HINT, "");

        JSONArray mIds = jvideo.optJSONArray(JSON_ERROR_IDS);
        if(mIds != null){
            for(int i = 0; i < mIds.length(); i++){
                // Every element is kept by position, including empty ones, and a missing value
                // becomes "".
                ids.add(mIds.optString(i, ""));
            }
        }
	}
	
	@Override
	protected boolean isSameAs(Result2 result2) {
		if (result2 == null || !(result2 instanceof VideoErrorResult))
			return false;
		VideoErrorResult videoResult = (VideoErrorResult) result2;
		if (!vid.equals(videoResult.vid))
			return false;
		if (errorCode != videoResult.errorCode) {
            return false;
        }
        // Mutual containsAll compares the lists as sets. For example, ["a","a","b"] matches
        // ["b","a"], because neither duplicates nor order count.
        if(!ids.containsAll(videoResult.ids) || !videoResult.ids.containsAll(ids)){
            return false;
        }
		
		return true;
	}
}
