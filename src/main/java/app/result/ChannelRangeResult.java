/*
 * Parses a channel range result with channel, extend, from, to and hint strings from detail JSON.
 * Two results match when channel, extend, from and to are each equal under a null-safe comparison.
 * hint is ignored, so results that differ only in hint count as the same.
 */
package app.result;

import org.json.JSONException;
import org.json.JSONObject;
import pinyin.NullSafeEquals;

public class ChannelRangeResult extends Result2 {
	public String channel;
    public String extend;
    public String from;
    public String to;
    public String hint;

    public ChannelRangeResult() {
		// The public constructor gives a default score of 90.
		this(90.0f);
	}
	
	@Override
	protected void parseFields(String detail) throws JSONException {
		JSONObject jobj = new JSONObject(detail);
		channel = jobj.optString("channel", "");
		extend = jobj.optString("extend", "");
		from = jobj.optString("from", "");
		to = jobj.optString("to", "");
		// Every key falls back to "", so after parsing none of these fields is null.
		hint = jobj.optString("hint", "");
	}

	@Override
	protected boolean isSameAs(Result2 result2) {
		if (result2 == null || !(result2 instanceof ChannelRangeResult)) {
			return false;
		}
		
		ChannelRangeResult rresult = (ChannelRangeResult) result2;
		if (!NullSafeEquals.isEqual(channel, rresult.channel)) {
			return false;
		}
		
		if (!NullSafeEquals.isEqual(extend, rresult.extend)) {
			return false;
		}
		
		if (!NullSafeEquals.isEqual(from, rresult.from)) {
			return false;
		}
		
		if (!NullSafeEquals.isEqual(to, rresult.to)) {
			return false;
		}
		
		return true;
	}

	protected ChannelRangeResult(float score) {
		init(TYPE_CHANNEL_RANGE, score);
	}
}
