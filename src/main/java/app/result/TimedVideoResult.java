/*
 * A video result pinned to a point in time, parsed from vid, time, desc, epi and title in detail
 * JSON. Two such results match only when both vid and time are equal; desc, epi and title are
 * ignored.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedVideoResult extends Result2 {
	public String vid;
    public long time;
    public String desc;
    public int epi;
    public String title;

    protected TimedVideoResult(float score) {
		init(TYPE_TIMED_VIDEO, score);
	}
	
	private static final String JSON_VID = "vid";
	private static final String JSON_TIME = "time";
	private static final String JSON_DESC = "desc";
	private static final String JSON_EPI = "epi";
	private static final String JSON_TITLE = "title";
	@Override
	protected void parseFields(String detail) throws JSONException{
		JSONObject jvideo = new JSONObject(detail);
		vid = jvideo.optString(JSON_VID, "");
		// time is read as a long and defaults to 0 when missing.
		time = jvideo.optLong(JSON_TIME, 0);
		desc = jvideo.optString(JSON_DESC, "");
		epi = jvideo.optInt(JSON_EPI, 0);
		title = jvideo.optString(JSON_TITLE, "");
	}
	
	@Override
	protected boolean isSameAs(Result2 result2) {
		if (result2 == null || !(result2 instanceof TimedVideoResult))
			return false;
		TimedVideoResult videoResult = (TimedVideoResult) result2;
		if (!vid.equals(videoResult.vid))
			return false;
		// Comparing time as well means two results for the same video at different times are kept
		// as separate results.
		if (time != videoResult.time) {
            return false;
        }
		
		return true;
	}
}
