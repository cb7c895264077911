/*
 * Parses an action result's detail JSON into an info type code, an answer string, an optional
 * parsed operation and a typed Info payload. parseFields uses info_type to choose which Info
 * implementation to build. It then asks that object to parse the "info" object and drops it if
 * parsing reports failure. isSameAs compares only infoType and the payload, so two results with
 * different answers or operations can still match.
 */
package app.result;

import app.query.ParsedIntent;
import data.ForecastInfo;
import data.JsonWrapper;
import data.LocationInfo;
import data.RoleProfile;
import data.StockQuote;
import data.UserRelations;
import data.WeatherInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionResult2 extends Result2 {
	public int infoType;
	public String answer;
    private ParsedIntent operation;
	public Info info;
	
	public interface Info {
		boolean parse(JSONObject jresult) throws JSONException;
		boolean isEqualTo(Info info);
		JSONObject toJson();
	};

	public ActionResult2() {
		init(TYPE_ACTION, 86.0f);
	}
	
	@Override
	protected void parseFields(String detail) throws JSONException {
		JSONObject jresult = new JSONObject(detail);
		infoType = jresult.optInt("info_type", 0);
		// Unlike the other keys, a missing "answer" keeps the field's current value instead of
		// resetting it to a default.
		answer = jresult.optString("answer", answer);
        String opeStr = jresult.optString("operation", "");
        // An empty or missing operation leaves the field untouched rather than storing a parsed
        // empty intent.
        if(opeStr != null && !opeStr.equals("")){
            operation = ParsedIntent.parse(opeStr);
        }
		JSONObject jinfo = jresult.optJSONObject("info");
		if (jinfo != null) {
			switch (infoType) {
			case Info_Stock:
			case Info_Weather_Forecast7:
				info = new StockQuote();
				break;
				
			case Info_Weather_Now:
				info = new WeatherInfo();
				break;
				
			case Info_Weather_Forecast1:
				info = new ForecastInfo();
				break;
				
			case Info_User_Relation:
				info = new UserRelations();
				break;
				
			case Info_Role:
				info = new RoleProfile();
				break;
				
			case Info_Geo_Declination:	
			case Info_Geo_District:
			case Info_Geo_Altitude:
			case Info_Geo_TimeZone:
				info = new LocationInfo();
				break;
				
			// Any unlisted code falls back to a generic JSON holder, including 0, which is used
			// when info_type is missing.
			default:
				info = new JsonWrapper();
				break;
			}
			
			// The payload is null both when "info" is absent and when its parse returns false, so
			// callers see no half-filled payload.
			if (!info.parse(jinfo)) {
				info = null;
			}
		}
	}

	@Override
	protected boolean isSameAs(Result2 result2) {
		if (result2 == null || !(result2 instanceof ActionResult2))
			return false;
		ActionResult2 actionResult = (ActionResult2) result2;
		if (actionResult.infoType != infoType)
			return false;
		// Two null payloads match; a null payload on this side never matches one that is set.
		if (info == null && actionResult.info == null)
			return true;
		if (info != null && info.isEqualTo(actionResult.info))
			return true;
		return false;
	}

	protected ActionResult2(float score) {
		init(TYPE_ACTION, score);
	}
	
	/**
	 * Codes stored in infoType. They are not in numeric order: the seven-day forecast code 0xa
	 * comes after the geo codes 6 to 9.
	 */
	public static final int Info_Stock = 0x1;
	public static final int Info_Weather_Now = 0x2;
	public static final int Info_Weather_Forecast1 = 0x3;
	public static final int Info_Weather_Forecast7 = 0xa;
	public static final int Info_User_Relation = 0x4;
	public static final int Info_Role = 0x5;
	public static final int Info_Geo_Declination = 0x6;
	public static final int Info_Geo_District = 0x7;
	public static final int Info_Geo_Altitude = 0x8;
	public static final int Info_Geo_TimeZone = 0x9;
}
