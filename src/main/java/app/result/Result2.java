/*
 * Base for every result kind: it holds a type code, a score, a timestamp and speaker info, and
 * turns a JSON envelope into the matching subclass. parse reads "type", "score" and "detail" and
 * creates the subclass for that code. It lets the subclass read detail through parseFields only
 * when full parsing is asked for, then sets the timestamp from "ts" and the speaker info. equals
 * first requires equal type codes and then defers to the subclass's isSameAs. Subclass
 * constructors call init to set type and score.
 */
package app.result;

import app.model3.UserProfile;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Result2 {
	private int type;
	private float score;
	private long timestamp;
	private UserProfile speakerInfo;
	
	public String getSourceTag() {
		// A fixed tag shared by every subclass here, since none overrides it.
		return "_valrovia";
	}
	public final int getType() {
		return type;
	}
	public UserProfile getSpeakerInfo() {
		return speakerInfo;
	}
	public void setScore(float score) {
		this.score = score;
	}
	protected final void init(int type, float score) {
		this.type = type;
		this.score = score;
		// This construction time is later replaced by the "ts" value when the result comes from
		// parse.
		timestamp = System.currentTimeMillis();
	}
	@Override
	public boolean equals(Object  obj) {
		// Type codes are compared before isSameAs, so subclasses only ever compare against a
		// result of the same code.
		if (!(obj instanceof Result2)) {
			return false;
		}
		
		Result2 result2 = (Result2) obj;
		if (result2.getType() != getType())
			return false;
		
		return isSameAs(result2);
	}
    /**
     * Always parses detail; parse(json, false) builds only the envelope and leaves subclass fields
     * at their constructor values.
     */
    public static Result2 parseFull(String json){
    	return parse(json, true);
    }
    public static Result2 parse(String json, boolean fullyParse) {
    	if (json == null)
    		return null;
    	
    	Result2 result = null;
    	try {
    		JSONObject jsonObj = new JSONObject(json);
    		// A missing type gives TYPE_EMPTY, which has no case below, so parse returns null.
    		int type = jsonObj.optInt("type", TYPE_EMPTY);
    		float score = (float)jsonObj.optDouble("score", 0.0);
    		String detail = jsonObj.optString("detail", "");
    		switch (type) {
    		case TYPE_PROGRAM:
    			result = new ProgramRecord(score);
    			break;
    			
    		case TYPE_SEARCH:
    			result = new SearchResult(score);
    			break;
    			
    		case TYPE_VIDEO:
    			result = new VideoResult(score);
    			break;
    			
    		case TYPE_ACTION:
    			result = new ActionResult2(score);
    			break;
    			
    		case TYPE_RESULT:
    			result = new ResultRecord(score);
    			break;
    			
    		case TYPE_ITEM_TAG:
    			result = new ItemTagRecord(score);
    			break;
    			
    		case TYPE_RANK:
    			result = new RankRecord(score);
    			break;
    			
    		case TYPE_DETAIL:
    			result = new DetailRecord(score);
    			break;
    			
    		case TYPE_TITLED_URL:
    			result = new TitledUrlRecord(score);
    			break;
    				
    		case TYPE_GRID:
    			result = new GridResult(score);
    			break;
    			
    		case TYPE_INFO_SET:
    			result = new InfoSetRecord(score);
    			break;
    			
    		case TYPE_SKILL:
    			result = new SkillRecord(score);
    			break;
    			
    		case TYPE_ANSWER:
    			result = new AnswerRecord(score);
    			break;
    			
    		case TYPE_ARTICLE:
    			result = new ArticleRecord(score);
    			break;
    			
    		case TYPE_VIDEO_ERROR:
    			result = new VideoErrorResult(score);
    			break;
    			
    		case TYPE_TIMED_VIDEO:
    			result = new TimedVideoResult(score);
    			break;
    			
    		case TYPE_CHANNEL_RANGE:
    			result = new ChannelRangeResult(score);
    			break;
    			
    		case TYPE_WRAPPER:
    			result = new WrappedResult(score);
    			break;
    			
    		case TYPE_ITEM_TITLE:
    			result = new ItemTitleRecord(score);
    			break;
    			
    		case TYPE_LINK_TITLE:
    			result = new LinkTitleRecord(score);
    			break;
    			
    		case TYPE_ALBUM:
    			result = new AlbumResult(score);
    			break;
    			
    		case TYPE_SUMMARY:
    			result = new SummaryRecord(score);
    			break;
    			
    		// Code 12 is defined in SearchResult2 rather than among the constants here.
    		case SearchResult2.TYPE_RESULTS:
    			result = new SearchResult2(score);
    			break;
    		
    		default:
    			break;
    		}
    		if (result != null) {
        		if (fullyParse) {
        			result.parseFields(detail);
        		}
        		// A missing "ts" gives 0, so the construction time set by init is always
        		// overwritten.
        		result.timestamp = jsonObj.optLong("ts", 0);
        		JSONObject inPeaker = jsonObj.optJSONObject("speakerInfo");
        		// optJSONObject passes null when "speakerInfo" is absent or is not an object.
        		result.speakerInfo = UserProfile.fromJson(inPeaker);
        	}
			
		} catch (JSONException e) {
			// Parse errors are printed and swallowed. If parseFields throws, null is returned
			// rather than the partly built result.
			e.printStackTrace();
			result = null;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    	
    	
		return result;
    }

    
    /**
     * Called by parse only when fullyParse is true; subclasses read their own fields from the
     * detail string.
     */
    protected abstract void parseFields(String detail) throws JSONException;
    // Override in derived classes
    protected abstract boolean isSameAs(Result2 result2);
    
	public final float getScore() {
		return score;
	}

	
    /**
     * Codes read from the envelope's "type" key. TYPE_EMPTY has no subclass, and the codes are not
     * in numeric order.
     */
    public static final int TYPE_EMPTY = 0;
	
	public static final int TYPE_GRID = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_SEARCH = 3;
	public static final int TYPE_TITLED_URL = 4;
	public static final int TYPE_INFO_SET = 11;
	public static final int TYPE_DETAIL = 20;
	public static final int TYPE_ARTICLE = 21;
	public static final int TYPE_RANK = 5;
	public static final int TYPE_VIDEO_ERROR = 8;
	public static final int TYPE_TIMED_VIDEO = 13;
	public static final int TYPE_CHANNEL_RANGE = 14;
	public static final int TYPE_WRAPPER = 15;
	public static final int TYPE_ALBUM = 16;
	public static final int TYPE_SKILL = 6;
	public static final int TYPE_ANSWER = 7;
	public static final int TYPE_RESULT = 99;
	public static final int TYPE_ITEM_TAG = 100;
	public static final int TYPE_ITEM_TITLE = 9;
	public static final int TYPE_LINK_TITLE = 17;
	public static final int TYPE_PROGRAM = 24;
	public static final int TYPE_ACTION = 10;
	public static final int TYPE_SUMMARY = 25;
}
