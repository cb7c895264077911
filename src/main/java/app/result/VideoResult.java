/*
 * Parses a single video result from detail JSON: site and album and episode ids, links, display
 * fields, flags, and lists of queries, query types and tvids. isSameAs checks site first, then
 * tvid, then albumId, so the most specific id that is set decides. Fields are public and filled by
 * parseFields; the constructor sets the type code and an empty tvids list.
 */
package app.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoResult extends Result2 {
	public String site;
	public String albumId;
	public String albumLink;
	public String releaseDate;
	public String threeCategory;
	public String siteName;
	public String tvid;
	public String tvidLink;
	public String title;
	public String poster;
	public int paymark;
	public int channel;
	public String docId;
	public boolean is3D;
	public boolean isVRStandalone;
	public int panoType;
	/**
	 * Holds the "score" key inside detail, separate from the envelope score kept by Result2.
	 */
	public double score2;
	public String maxRes;
	public String epg = "";
	public String epgAlbum = "";
	public boolean isCastScreen;
	public boolean isBooking;
	public boolean isPreciseResult; 
	public String qc; 
	public String hint; 

    public int videoDocType;
    public List<String> queries = new ArrayList();
    /**
     * queries and queryTypes are only added to, while tvids is cleared first, so a second parse
     * accumulates the first two but not the third.
     */
    public Map<String, Integer> queryTypes = new HashMap();

    public int counter = 0;
    public ArrayList<String> tvids = null;
    public boolean exclusive  = false;

	protected VideoResult(float score) {
		init(TYPE_VIDEO, score);
		tvids = new ArrayList<String>();
	}
	
	private static final String JSON_SITE = "site";
	private static final String JSON_ALBUMID = "albumid";
	private static final String JSON_ALBUM = "albumLink";
    private static final String JSON_RELEASE_DATE = "releaseDate";
    private static final String JSON_THREE_CATEGORY = "threeCategory";
    private static final String JSON_SITE_NAME = "siteName";
	private static final String JSON_TVID = "tvid";
	private static final String JSON_TLINK = "tvidLink";
	private static final String JSON_TITLE = "title";
	private static final String JSON_POSTER = "poster";
	private static final String JSON_PAYMARK = "paymark";
	private static final String JSON_CHANNEL = "channel";
	private static final String JSON_DOC_ID = "docid";
	private static final String JSON_3D = "is3D";
	private static final String JSON_PANO = "panoType";
	private static final String JSON_VR_SALONE = "isVRStandalone";
	private static final String JSON_SCORE = "score";
	private static final String JSON_MAX_RES = "maxRes";
	private static final String JSON_EPG = "epg";
	private static final String JSON_EPG_ALBUM = "epgAlbum";
	private static final String JSON_IS_CAST_SCREEN = "isCastScreen";
    private static final String JSON_IS_BOOKING = "isBooking";
    private static final String JSON_QC = "qc";
    private static final String JSON_HINT = "hint";
    private static final String JSON_IS_PRECISE_RESULT = "isPreciseResult";
    private static final String JSON_EXCLUSIVE = "exclusive";


    private static final String JSON_QUERIES = "queries";
    private static final String JSON_QUERYTYPE = "queryType";
    private static final String JSON_VIDEO_DOC_TYPE = "videoDocType";
    private static final String JSON_TVIDS = "tvids";
	@Override
	protected void parseFields(String detail) throws JSONException{
		JSONObject jvideo = new JSONObject(detail);
		// A missing site key gets a non-empty default, so the site check in isSameAs applies to
		// parsed results unless the key is present but empty.
		site = jvideo.optString(JSON_SITE, "iqiyi");
		albumId = jvideo.optString(JSON_ALBUMID, "");
		albumLink=jvideo.optString(JSON_ALBUM, "");
		releaseDate = jvideo.optString(JSON_RELEASE_DATE, "");
        threeCategory = jvideo.optString(JSON_THREE_CATEGORY, "");
        siteName = jvideo.optString(JSON_SITE_NAME, "");
        videoDocType=jvideo.optInt(JSON_VIDEO_DOC_TYPE, 0);
        tvid = jvideo.optString(JSON_TVID, "");
		tvidLink = jvideo.optString(JSON_TLINK, "");
		title = jvideo.optString(JSON_TITLE, "");
		poster=jvideo.optString(JSON_POSTER, "");
		paymark = jvideo.optInt(JSON_PAYMARK, 0);
		exclusive = jvideo.optBoolean(JSON_EXCLUSIVE, false);
		channel = jvideo.optInt(JSON_CHANNEL, 0);
		docId = jvideo.optString(JSON_DOC_ID, "");
		// optBoolean without a default gives false when the key is missing or not a boolean.
		is3D = jvideo.optBoolean(JSON_3D);
		isVRStandalone = jvideo.optBoolean(JSON_VR_SALONE);
		panoType = jvideo.optInt(JSON_PANO, 0);
		score2 = jvideo.optDouble(JSON_SCORE, 0.0);
		maxRes = jvideo.optString(JSON_MAX_RES, "");
		epg = jvideo.optString(JSON_EPG, "");
		epgAlbum = jvideo.optString(JSON_EPG_ALBUM, "");
		isCastScreen = jvideo.optBoolean(JSON_IS_CAST_SCREEN, false);
		isBooking = jvideo.optBoolean(JSON_IS_BOOKING, false);
        isPreciseResult = jvideo.optBoolean(JSON_IS_PRECISE_RESULT, false);
        qc = jvideo.optString(JSON_QC, "");
        hint = jvideo.optString(JSON_HINT, "");

        JSONArray qua = jvideo.optJSONArray(JSON_QUERIES);

        if(qua != null){
            for(int i=0; i< qua.length(); i++){
                String tmpStr = qua.optString(i, "");
                // Empty query strings are dropped.
                if(tmpStr != null && tmpStr.length() > 0){
                    queries.add(tmpStr);
                }
            }
        }

        JSONObject jsonObject = jvideo.optJSONObject(JSON_QUERYTYPE);
        if(jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Empty keys are skipped.
                if (key == null || key.length() == 0) {
                    continue;
                }
                // A value that is not a number gives -1 and is skipped, as is any negative value.
                // For example, {"a":2,"b":"x"} stores only a=2.
                int type = jsonObject.optInt(key, -1);
                if (type < 0) {
                    continue;
                }
                queryTypes.put(key, type);
            }
        }

        tvids.clear();
        JSONArray tvidSet = jvideo.optJSONArray(JSON_TVIDS);
        if(tvidSet != null) {
            for (int i = 0; i < tvidSet.length(); i++) {
                // Elements are kept by position in string form, so tvids keeps the array's length.
                String tmpStr = tvidSet.optString(i);
                if(tmpStr != null) {
                    tvids.add(tmpStr);
                }else{
                    tvids.add("");
                }
            }
        }
	}
	
	@Override
	protected boolean isSameAs(Result2 result2) {
		if (result2 == null || !(result2 instanceof VideoResult))
			return false;
		VideoResult videoResult = (VideoResult) result2;
		// The site is checked only when this side has one; an empty site here matches any site on
		// the other side.
		if (site != null && site.length() > 0) {
			if (!site.equals(videoResult.site))
				return false;
		}
		
		// A non-empty tvid on this side decides the match on its own.
		if (tvid != null && tvid.length() > 0) {
			return tvid.equals(videoResult.tvid);
		}
		
		// The other side names a specific episode and this one does not, so they differ.
		if (videoResult.tvid != null && videoResult.tvid.length() > 0) {
			return false;
		}
		
		// With no tvid on either side, a non-empty albumId decides.
		if (albumId != null && albumId.length() > 0)
			return (videoResult.tvid == null || videoResult.tvid.length() == 0) && albumId.equals(videoResult.albumId);
		
		// The other side has an albumId but this one does not, so they differ.
		if (videoResult.albumId != null && videoResult.albumId.length() > 0)
			return false;
		
		// With every id empty on both sides, two results whose site matches count as the same.
		if (videoResult.tvid == null || videoResult.tvid.length() == 0)
			return true;
		
		return false;
	}
}
