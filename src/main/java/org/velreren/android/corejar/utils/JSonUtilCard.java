/*
 * Parses card-page JSON responses into ViewObject results and the model objects they hold, and
 * also offers small JSON-reading helpers and a cached device id lookup. paras, parasViewObject and
 * parsePlayerReflaction follow the same three steps: read top-level page fields, turn each
 * albumIdList element into a slot entry (a descriptor map, or a Card in parasViewObject) whose
 * items are converted according to show_type, then resolve the ids those entries list against the
 * albumArray object. During that last step each value goes into one of twelve maps, chosen by the
 * prefix of its key. The cover2* and json2_* converters each build one model from one JSON object,
 * and most field reads go through readInt, readString, readLong and readBoolean, which return a
 * default instead of throwing. initThisWithJson copies matching public scalar fields by
 * reflection, and mIMEI is the only shared state.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;

import hessian.CURRENT_ALBUM;
import hessian.ViewObject;
import hessian._A;
import org.velreren.basecore.card.model.item._B;
import hessian._E;
import hessian._EVENT;
import hessian._MARK;
import hessian._MUA;
import hessian._MUB;
import hessian._MUF;
import hessian._MUT;
import hessian._P;
import hessian._R;
import hessian._S;
import hessian._T;
import hessian._TEXT;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.ActiviteUserInfo;
import org.velreren.android.corejar.model.AdInfo;
import org.velreren.android.corejar.model.AdJson;
import org.velreren.android.corejar.model.Card;
import org.velreren.android.corejar.model.CategoryExt;
import org.velreren.android.corejar.model.CategoryWeight;
import org.velreren.android.corejar.model.FeedAlbumInfo;
import org.velreren.android.corejar.model.FeedCommentInfo;
import org.velreren.android.corejar.model.FeedInfo;
import org.velreren.android.corejar.model.FeedResourceContent;
import org.velreren.android.corejar.model.FeedUserInfo;
import org.velreren.android.corejar.model.FeedVideoInfo;
import org.velreren.android.corejar.model.NewAdInfo;
import org.velreren.android.corejar.model.PlayerTabInfo;
import org.velreren.android.corejar.model.PresetKeys;
import org.velreren.android.corejar.model.Star;
import org.velreren.android.corejar.model.VoteInfo;
import org.velreren.android.corejar.model.VoteUserJoin;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.item.CommentInfo;
import org.velreren.basecore.utils.PermissionUtils;
import com.velreren.video.child.utils.StringUtils;

/**
 * 解析json
 * 
 */
public class JSonUtilCard {
	/**
	 * Device id cached by getIMEI once a non-empty value has been found; being static, one value
	 * serves every caller in the process.
	 */
	private static String mIMEI = null;

	/**
	 * 解析响应的json数据
	 */
	public static Object paras(Context context, Object obj) {
		// Delegates with a null producer; the three-argument form does all the parsing.
		return paras(context, obj, null);
	}

	/**
	 * obj must be a String, because the cast sits outside the try; null, an Integer or an empty
	 * string returns null. The ViewObject is created before the JSON is parsed, so malformed text
	 * or any later exception is caught and printed, and the caller still gets a non-null result
	 * holding whatever fields were read before the failure. The albumArray step near the end
	 * depends on albumIdList having been parsed first, because it converts only the ids that those
	 * entries list.
	 */
	public static Object paras(Context context, Object obj, _B.ProducerForB mProducer) {
		ViewObject result = null;
		// An Integer argument is treated like null and yields a null result rather than a parse
		// attempt.
		if (obj != null && !(obj instanceof Integer)) {
			String json = (String) obj;
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			try {
				// Assigned before new JSONObject runs, so a malformed string still returns this
				// object, with every field left at ViewObject's own defaults.
				result = new ViewObject();
				JSONObject jObj = new JSONObject(json);
				// Each top-level read supplies its own default, so absent keys do not throw: code,
				// data and recommend fall back to -1, status to 0, and string fields to the empty
				// string.
				result.code = readInt(jObj, "code", -1);
				result.data = readInt(jObj, "data", -1);
				result.status = readInt(jObj, "status", 0);
				result.before = readString(jObj, "before", "");
				result.up_tm = readString(jObj, "up_tm", "");
				result.recommend_attach = readString(jObj, "recommend_attach", "");
				result.event_id = readString(jObj, "event_id", "");
				result.bkt = readString(jObj, "bkt", "");
				result.exp_ts = readLong(jObj, "exp_ts", 0L);
				result.recommend = readInt(jObj, "recommend", -1);
				// The three enable flags default to true, so a response that omits them leaves
				// those features switched on.
				result.inputBoxEnable = readBoolean(jObj, "inputBoxEnable", true);
				result.contentDisplayEnable = readBoolean(jObj, "contentDisplayEnable", true);
				result.fakeWriteEnable = readBoolean(jObj, "fakeWriteEnable", true);
				result.videoStatus = readInt(jObj, "videoStatus", -1);
				// ugc_feed_code reads the same "code" key as code above, and ugc_feed_type reads
				// "type"; they hold the same values under separate fields.
				result.ugc_feed_code = readInt(jObj, "code", -1);
				result.ugc_feed_type = readInt(jObj, "type", -1);
				// now defaults to -1 while exp_ts defaults to 0, so a missing server time can be
				// told apart from a zero timestamp.
				result.now = readLong(jObj, "now", -1L);
				result.lastfeed_id = readString(jObj, "lastfeed_id", "");
				result.lastfeed_timestamp = readString(jObj, "lastfeed_timestamp", "");
				result.name = readString(jObj, "name", "");
                result.from_cid = readString(jObj, "from_cid", "");

                // jincaiTitle is assigned only when "others" is an object holding that key;
                // otherwise it keeps ViewObject's default.
                JSONObject otherObj = JSonUtilCard.readObj(jObj, "others");
                if(otherObj != null){
                	if(otherObj.has("jincaiTitle")){
                		result.jincaiTitle = JSonUtilCard.readString(otherObj, "jincaiTitle", "独播");
                	}
                }
				result.sort_type = readString(jObj, "sort_type", "");
				result.sort_value = readString(jObj, "sort_value", "");
				result.first_letters = readString(jObj, "first_letters", "");
				result.ages = readString(jObj, "ages", "");
				result.regions = readString(jObj, "regions", "");
				result.typess = readString(jObj, "typess", "");
				// sort_on and filter_on default to -1, so callers can tell an absent switch from
				// an explicit 0.
				result.sort_on = readInt(jObj, "sort_on", -1);
				result.filter_on = readInt(jObj, "filter_on", -1);
				result.history_url = readString(jObj, "history_url", "");
				result.fans_url = readString(jObj, "fans_url", "");
				result.show_login = readInt(jObj, "show_login", 0);
				result.page_banner = readString(jObj, "page_banner", "");
				result.page_desc = readString(jObj, "page_desc", "");
				result.page_title = readString(jObj, "page_title", "");
				result.name = readString(jObj, "name", "");
				result.page_id = readString(jObj, "page_id", "");
				result.current_album_cid = readInt(jObj, "current_album_cid", -1);
				result.prev_card = readString(jObj, "prev_card", "");
				result.prev_page = readString(jObj, "prev_page", "");
				result.fromtype = readInt(jObj, "fromtype", 0);
				result.fromsubtype = readInt(jObj, "fromsubtype", 0);
				result.pp = readString(jObj, "pp", "");

				// When present, weightList must be an array of objects: optJSONArray yields null
				// for any other value, and the loop then ends the parse in the outer catch. Each
				// element becomes a CategoryWeight, and because every read is guarded by has(), a
				// key missing from an element leaves CategoryWeight's own default rather than the
				// -1 or empty default written here.
				if (jObj.has("weightList")) {
					ArrayList<CategoryWeight> weightList = new ArrayList<>();
					JSONArray array = jObj.optJSONArray("weightList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json_type = array.optJSONObject(i);
						CategoryWeight item = new CategoryWeight();
						if (json_type.has("category_name")) {
							item.categoryName = readString(json_type, "category_name", "");
						}
						if (json_type.has("category_id")) {
							item.categoryId = readInt(json_type, "category_id", -1);
						}
						if (json_type.has("count")) {
							item.count = readInt(json_type, "count", -1);
						}
						weightList.add(item);
					}
					result.weightList = weightList;
				}

				// The three qc_ fields default to null rather than the empty string, so an absent
				// key can be detected with a null check.
				result.qc_real = readString(jObj, "qc_real", null);
				result.qc_txt = readString(jObj, "qc_txt", null);
				result.qc_word = readString(jObj, "qc_word", null);

				// site_ico is an array of {k, v} objects flattened into one map. Entries without k
				// are skipped, and a repeated k keeps the last v:
				// [{"k":"a","v":"x"},{"k":"a","v":"y"}] gives {a=y}. getString requires v whenever
				// k is present, so a missing v throws into the outer catch and the fields after
				// this point stay unset.
				if (jObj.has("site_ico")) {
					JSONArray array = jObj.getJSONArray("site_ico");
					Map<String, String> site_icons = new HashMap<>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObject = array.getJSONObject(i);
						if (jObject.has("k")) {
							site_icons.put(jObject.getString("k"), jObject.getString("v"));
						}
					}
					result.site_icons = site_icons;
				}
				// log is assigned only when present, so it otherwise keeps ViewObject's default.
				if (jObj.has("log")) {
					result.log = jObj.getString("log");
				}
				result.pingback = readString(jObj, "pingback", "");

				// Each tab becomes an _EVENT filled by reflection from its matching public fields,
				// and its nested "data" object then fills tab.data the same way. If tab.data is
				// null, that second copy does nothing, because initThisWithJson ignores a null
				// target.
				if (jObj.has("tabs")) {
					JSONArray eventsArray = jObj.optJSONArray("tabs");
					int len = eventsArray.length();
					List<_EVENT> lstEvents = new ArrayList<>();
					for (int index = 0; index < len; index++) {
						_EVENT tab = new _EVENT();
						// The cast requires every element of tabs to be a JSON object; any other
						// element throws ClassCastException into the outer catch.
						JSONObject eventsobject = (JSONObject) eventsArray
								.get(index);
						initThisWithJson(tab, eventsobject);
						lstEvents.add(tab);
						// The same element is fetched again here to read its "data" child; readObj
						// returns null when "data" is absent or not an object.
						JSONObject eventDataObj = JSonUtilCard.readObj(
								(JSONObject) (eventsArray.get(index)), "data");
						if (eventDataObj != null) {
							initThisWithJson(tab.data, eventDataObj);
						}
					}
					result.tabs = lstEvents;
				}

				// tabindex is assigned only when present, so ViewObject's default remains
				// otherwise.
				if (jObj.has("tabindex")) {
					result.tabindex = readInt(jObj, "tabindex", 0);
				}

				// albumIdList holds one descriptor per card slot. A non-object element is skipped,
				// and each object becomes a Map from fixed key names to boxed values, so consumers
				// cast by key: int keys such as slot_id or show_type hold Integer, string keys
				// hold String, and begintime and endtime hold Long in this path. The list keeps
				// the array's order minus any skipped elements.
				if (jObj.has("albumIdList")) {
					// json数组
					JSONArray jsarr = jObj.getJSONArray("albumIdList");
					if (jsarr != null) {
						List<Map<String, Object>> objListmap = new ArrayList<>();
						Map<String, Object> descMap = null;
						JSONObject jobject = null;
						// slot_type is declared outside the loop, so an entry without show_type is
						// dispatched with the previous entry's value. An entry before any
						// show_type has been seen uses -1, which selects the generic _B item path
						// below.
						int slot_type = -1;
						for (int i = 0; i < jsarr.length(); i++) {
							descMap = new HashMap<>();
							// readObj returns null for a non-object element; such an element adds
							// nothing to objListmap.
							jobject = readObj(jsarr, i);
							if (jobject != null) {
								// Every descriptor gets these keys with the given defaults even
								// when the JSON lacks them, so consumers can unbox them without a
								// null check.
								descMap.put("from_type",
										readInt(jobject, "from_type", 0));
								descMap.put("from_subtype",
										readInt(jobject, "from_subtype", 0));
								descMap.put("slot_id",
										readInt(jobject, "slot_id", 0));
								descMap.put("adimg_w",
										readInt(jobject, "adimg_w", 0));
								descMap.put("adimg_h",
										readInt(jobject, "adimg_h", 0));
								descMap.put("_pos",
										readString(jobject, "_pos", ""));
								
								descMap.put("type",
										readInt(jobject, "type", -1));
								descMap.put("event",
										readString(jobject, "event", ""));
								descMap.put("name",
										readString(jobject, "name", ""));
								descMap.put("no_topbg",
										readString(jobject, "no_topbg", ""));
								descMap.put("no_bottombg",
										readString(jobject, "no_bottombg", ""));
								descMap.put(
										"show_cotent",
										readString(jobject, "show_cotent", ""));
								descMap.put(
										"location_type",
										readString(jobject, "location_type", ""));
								descMap.put("location",
										readString(jobject, "location", ""));
								descMap.put(
										"totalidnum",
										readString(jobject, "totalidnum", ""));
								descMap.put(
										"icon_type",
										readInt(jobject, "icon_type", -1));
								descMap.put("icons",
										readString(jobject, "icons", ""));
								descMap.put("programme",
										readString(jobject, "programme", ""));
								descMap.put("programmeNum",
										readInt(jobject, "programmeNum", 0));

								// subname is put only when present, and show_type only when
								// present and non-negative, so consumers must allow for either key
								// being absent from the map.
								if (jobject.has("subname")) {
									descMap.put("subname", readString(jobject,
											"subname", ""));
								}
								// A negative show_type still updates slot_type for this and the
								// following entries, even though it is not stored in the map.
								if (jobject.has("show_type")) {
									slot_type = readInt(jobject, "show_type",
											-1);
									if (slot_type >= 0) {
										descMap.put("show_type", slot_type);
									}
								}
								descMap.put(
										"show_type_ico",
										readString(jobject, "show_type_ico",""));
								descMap.put("subshow_type",readInt(jobject, "subshow_type", -1));
								descMap.put("_id", readString(jobject, "_id",""));
								descMap.put("has_more",readInt(jobject, "has_more", -1));
								descMap.put("more_path",readString(jobject, "more_path",""));
								descMap.put(
			                               	"more_type",readString(jobject, "more_type",""));

			                            
								// more_event is built field by field instead of with one
								// reflective copy: only type, data, icon and txt are read. When
								// present, more_event must be an object, since its keys are probed
								// with has() directly.
								if(jobject.has("more_event")){
		                                JSONObject more_eventobject = jobject.optJSONObject("more_event");
										_EVENT more_event = new _EVENT();
										if(more_eventobject.has("type")){
			                                more_event.type = JSonUtilCard.readInt(more_eventobject, "type", -1);
			                            }
		                                if(more_eventobject.has("data")){
		                                	// data is replaced with a fresh _EVENT.Data before
		                                	// being filled, so whatever _EVENT's constructor put
		                                	// there is discarded.
		                                	more_event.data = new _EVENT.Data();
			                                JSONObject more_eventobjectodata = more_eventobject.optJSONObject("data");
			                                initThisWithJson(more_event.data , more_eventobjectodata);
		                                }
		                                if(more_eventobject.has("icon")){
		                                	more_event.icon = JSonUtilCard.readString(more_eventobject,"icon");
		                                }
		                                if(more_eventobject.has("txt")){
		                                	more_event.txt = JSonUtilCard.readString(more_eventobject,"txt");
		                                }
		                                descMap.put("more_event",more_event);
			                        }
				                       



								// preset_keys is an array of strings. Empty entries are dropped
								// and each other string becomes a PresetKeys, so ["a","","b"]
								// yields two PresetKeys.
								if (jobject.has("preset_keys")) {
									JSONArray jsonArray = JSonUtilCard.readArr(jobject, "preset_keys");
									if(jsonArray != null){
										List<PresetKeys> preset_keys = new ArrayList<>();
										for(int i0 = 0;i0 < jsonArray.length();i0 ++){
											// getString requires each element to convert to a
											// string; a JSONException here goes to the outer
											// catch.
											String json_String = jsonArray.getString(i0);
											if(!StringUtils.isEmpty(json_String)){
												preset_keys.add(new PresetKeys(json_String));
											}
										}
										descMap.put("preset_keys", preset_keys);
									}
								}
								// Like the keys above, these keys are always stored with their
								// defaults. recommend defaults to 1 here, while the top-level
								// recommend defaults to -1.
								descMap.put("from_rec",readInt(jobject, "from_rec", -1));
								descMap.put("from_qiso",readInt(jobject, "from_qiso", -1));
								descMap.put("event_id",readString(jobject, "event_id", ""));
								descMap.put("bkt", readString(jobject, "bkt",""));
								descMap.put("lines",readInt(jobject, "lines", -1));
								descMap.put("has_next",readInt(jobject, "has_next", -1));
								descMap.put(
										"next_path",readString(jobject, "next_path", ""));
								descMap.put(
										"sub_url",readString(jobject, "sub_url", ""));
								descMap.put(
										"more_text",readString(jobject, "more_text", ""));

								descMap.put(
										"has_banner",readInt(jobject, "has_banner", -1));
								descMap.put(
										"recommend",readInt(jobject, "recommend", 1));
								descMap.put("tab", readInt(jobject, "tab", 0));
								descMap.put("album_id",readString(jobject, "album_id", ""));
								descMap.put("vote_addr", readString(jobject, "vote_addr",""));
								descMap.put("next_update_time",readString(jobject, "next_update_time", ""));
								descMap.put("total_vote_num",readString(jobject, "total_vote_num",""));
								descMap.put("anonymous_vote",readString(jobject, "anonymous_vote", ""));

								descMap.put("card_title",readString(jobject, "card_title", ""));
								descMap.put("banner_pic",readString(jobject, "banner_pic", ""));
								descMap.put("default_open",readInt(jobject, "default_open", 0));

								descMap.put("pingback",readString(jobject, "pingback", ""));
								descMap.put(
										  "resource_focus",readString(jobject, "resource_focus", ""));
								descMap.put("resource_img",readString(jobject, "resource_img", ""));
		                        descMap.put("allSorts", readString(jobject, "allSorts", ""));
		                        descMap.put("defaultSort", readString(jobject, "defaultSort", ""));
								// slot_json supplies three counters read as strings with "0" as
								// the default. They are added only when slot_json exists, so
								// consumers must handle their absence.
								if(jobject.has("slot_json")){
			                        JSONObject slotjson = jobject.optJSONObject("slot_json");
			                        descMap.put("time_per_day", readString(slotjson, "time_per_day","0"));
			                        descMap.put("show_time", readString(slotjson,"show_time", "0"));
			                        descMap.put("valid_count",readString(slotjson, "valid_count", "0"));
			                    }
			                    // begintime and endtime are stored as Long here because readLong
			                    // is used, and rec_type as Integer; each is added only when
			                    // present.
			                    if (jobject.has("begintime")) {
			                        descMap.put("begintime", readLong(jobject, "begintime", 0));
			                    }
			                    if (jobject.has("endtime")) {
			                        descMap.put("endtime", readLong(jobject, "endtime", 0));
			                    }
			                    if (jobject.has("rec_type")) {
			                        descMap.put("rec_type", readInt(jobject, "rec_type", 0));
			                    }

							// idlist values are turned into strings with String.valueOf, so
							// numeric ids become keys of the same kind as string ids: [101, "u7"]
							// becomes ["101", "u7"]. The finally block stores the list even when
							// it is empty. These strings are the keys looked up in albumArray
							// later.
							if (jobject.has("idlist")) {
								JSONArray idarr = null;
								List<String> idarr2 = new ArrayList<>();
								try {
									idarr = jobject.optJSONArray("idlist");
								} catch (Exception e2) {
									e2.printStackTrace();
								} finally {
									if (idarr != null) {
										for (int j = 0; j < idarr.length(); j++) {
											try {
												idarr2.add(String.valueOf(idarr.get(j)));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}
									descMap.put("idlist", idarr2);
								}
							}
							// ad_str is added only when present, so consumers must allow for its
							// absence.
							if (jobject.has("ad_str")) {
								descMap.put("ad_str", readString(jobject, "ad_str",""));
							}

							// Each "tabs" entry of a slot becomes a Card. has_more and name are
							// read with getInt and getString, so they must have those types when
							// present. more_event is copied like the slot-level one but without
							// icon or txt.
							if (jobject.has("tabs")) {
								JSONArray jsonArray = jobject.optJSONArray("tabs");
								List<Card> cards = new ArrayList<Card>();
								for(int index = 0; jsonArray != null && index < jsonArray.length(); index++){
									Card card = new Card();
									JSONObject tabJson = jsonArray.getJSONObject(index);
									// getInt and getString throw on mistyped values, ending the
									// whole parse in the outer catch rather than falling back to a
									// default.
									if(tabJson.has("has_more")){
										card.has_more = tabJson.getInt("has_more");
									}
									if(tabJson.has("name")){
										card.name = tabJson.getString("name");
									}
									if (tabJson.has("more_event")) {
										JSONObject more_eventobject = tabJson.optJSONObject("more_event");
										_EVENT more_event = new _EVENT();
										if (more_eventobject.has("type")) {
											more_event.type = JSonUtilCard.readInt(more_eventobject, "type", -1);
										}
										if (more_eventobject.has("data")) {
											more_event.data = new _EVENT.Data();
											JSONObject more_eventobjectodata = more_eventobject.optJSONObject("data");
											initThisWithJson(more_event.data, more_eventobjectodata);
										}
										card.more_event = more_event;
									}
									// Each tab item becomes a _B holding marks, meta texts and a
									// click_event. Unlike the slot items below, this click_event
									// copies only type and data, without txt or page_attrs.
									if(tabJson.has("items")){
										List<Object> tabItemObjs = new ArrayList<Object>();
										JSONArray tabItems = tabJson.getJSONArray("items");
										for(int inde_x = 0; tabItems != null && inde_x < tabItems.length(); inde_x++){
											JSONObject temItem = tabItems.getJSONObject(inde_x);
											if(temItem != null){
												// Reflection fills the scalar fields first; the
												// nested structures that reflection cannot copy are
												// then built by hand.
												_B item = new _B();
												initThisWithJson(item, temItem);
												if (temItem != null && temItem.has("marks")){
													item.marks = getMarks(temItem.optJSONObject("marks"));
												}
												// A non-object meta element still adds a _TEXT, left
												// at its defaults, because initThisWithJson ignores
												// a null source.
												if (temItem.has("meta")) {
													List<_TEXT> metaLt = new ArrayList<>();
													JSONArray textJsons = temItem.optJSONArray("meta");
													for (int j = 0; textJsons != null && j < textJsons.length(); j++) {
														_TEXT text = new _TEXT();
														initThisWithJson(text, textJsons.optJSONObject(j));
														metaLt.add(text);
													}
													item.meta = metaLt;
												}
												if (temItem.has("click_event")) {
													JSONObject click_eventobject = temItem.optJSONObject("click_event");
													_EVENT click_event = new _EVENT();
													
													if (click_eventobject.has("type")) {
														click_event.type = JSonUtilCard.readInt(click_eventobject, "type", -1);
													}
													
													if (click_eventobject.has("data")) {
														click_event.data = new _EVENT.Data();
														JSONObject click_eventobjectodata = click_eventobject.optJSONObject("data");
														initThisWithJson(click_event.data, click_eventobjectodata);
													}
													
													item.click_event = click_event;
												}
												tabItemObjs.add(item);
											}
										}
										card.items = tabItemObjs;
									}
									cards.add(card);
								}
								descMap.put("tabs", cards);
							}

							// Items are converted according to the slot's show_type: 32 gives
							// ActiviteUserInfo through cover2u, 33 or 47 gives Star through
							// cover2m, 35 gives NewAdInfo through cover2newad, 38 gives a
							// CategoryExt.Leaf tree through cover2LeafList, and any other value
							// gives _B objects. The casts only narrow what those converters
							// return, and a non-object element reaches them as null.
							if (jobject.has("items")) {
								JSONArray items = jobject.optJSONArray("items");
								List<Object> itemList = new ArrayList<Object>();
								if(items != null){
									if (slot_type == 32) {
										for (int inde = 0; inde < items.length(); inde++) {
											JSONObject json_u = items.optJSONObject(inde);
											// cover2u returns null for a null element, so this
											// list can contain null entries.
											ActiviteUserInfo mData = (ActiviteUserInfo) cover2u(json_u);
											itemList.add(mData);
										}
									} else if (slot_type == 33
											|| slot_type == 47) {
										for (int inde = 0; inde < items.length(); inde++) {
											JSONObject json_m = items.optJSONObject(inde);
											Star mData = (Star) cover2m(json_m);
											itemList.add(mData);
										}
									} else if (slot_type == 35) {
										for (int inde = 0; inde < items.length(); inde++) {
											JSONObject json_ad = items.optJSONObject(inde);
											NewAdInfo mData = (NewAdInfo) cover2newad(json_ad);
											itemList.add(mData);
										}
									}else if(slot_type == 38){
										for (int inde = 0; inde < items.length(); inde++) {
											JSONObject json_muf = items.optJSONObject(inde);
											// Each element becomes the root Leaf of its own
											// subtree, carrying nested leaves and a selected
											// default.
											Object mufData = (Object)cover2LeafList(json_muf);
											itemList.add(mufData);
										}
									} else {
										// Generic path: each element fills a _B by reflection,
										// then the nested structures (marks, meta, click_event,
										// chnsets, other) are built by hand.
										for (int inde = 0; inde < items.length(); inde++) {
											JSONObject temItem = items.optJSONObject(inde);
											_B item = new _B();
											initThisWithJson(item, temItem);
											// marks maps each corner key that is present to a
											// _MARK; see getMarks for the key set.
											if (temItem != null && temItem.has("marks")){
												item.marks = getMarks(temItem.optJSONObject("marks"));
											}
											// A null temItem is kept as an empty item, so the has()
											// calls below only see real objects.
											if (temItem == null) {
												itemList.add(item);
												continue;
											}
											if (temItem.has("meta")) {
												List<_TEXT> metaLt = new ArrayList<>();
												JSONArray textJsons = temItem.optJSONArray("meta");
												for (int j = 0; textJsons != null && j < textJsons.length(); j++) {
													_TEXT text = new _TEXT();
													initThisWithJson(text, textJsons.optJSONObject(j));
													metaLt.add(text);
												}
												item.meta = metaLt;
											}
											// click_event copies type, txt and data. When data has
											// page_attrs, that object is converted separately by
											// _EVENT.initJsonToPageAttrs, because reflection
											// copies only scalar fields.
											if (temItem.has("click_event")) {
												JSONObject click_eventobject = temItem.optJSONObject("click_event");
												_EVENT click_event = new _EVENT();
												
												if (click_eventobject.has("type")) {
													click_event.type = JSonUtilCard.readInt(click_eventobject, "type", -1);
												}
												if(click_eventobject.has("txt")) {
													click_event.txt = readString(click_eventobject, "txt", "");
												}
												if (click_eventobject.has("data")) {
													click_event.data = new _EVENT.Data();
													JSONObject click_eventobjectodata = click_eventobject.optJSONObject("data");
													initThisWithJson(click_event.data, click_eventobjectodata);
													// click_eventobjectodata is null when "data" is
													// present but not an object; the check avoids
													// probing it in that case.
													if (click_eventobjectodata != null
															&& click_eventobjectodata.has("page_attrs")) {
														JSONObject page_attrs = readObj(click_eventobjectodata,"page_attrs");
														click_event.data.page_attrs = _EVENT.initJsonToPageAttrs(page_attrs);
													}
												}
												
												item.click_event = click_event;
											}
											if (temItem.has("siteId")) {
												item.siteId = readString(temItem, "siteId", "");
											}
											// chnsets is a nested list of _B built one level deep
											// from marks, meta, other and click_event. Here the
											// event's own scalar fields and its data are both
											// copied by reflection.
											if (temItem.has("chnsets")) {
												List<_B> bs = new ArrayList<>();
												JSONArray json_chnsets = temItem.optJSONArray("chnsets");
												// Each chnset element must be an object, since its
												// keys are probed with has() directly.
												for (int j = 0; j < json_chnsets.length(); j++) {
													_B b = new _B();
													JSONObject chn = json_chnsets.optJSONObject(j);
													initThisWithJson(b,chn);
													if (chn.has("marks")) b.marks = getMarks(chn.optJSONObject("marks"));
													if (chn.has("meta")) {
														List<_TEXT> chnMetaLt = new ArrayList<>();
														JSONArray chnMetas = chn.optJSONArray("meta");
														for (int k = 0; k < chnMetas.length(); k++) {
															_TEXT text = new _TEXT();
															initThisWithJson(text, chnMetas.optJSONObject(k));
															chnMetaLt.add(text);
														}
														b.meta = chnMetaLt;
													}
													// other becomes a fresh HashMap<String,String>,
													// because initThisWithJson's Map branch stores each
													// key with its value as text: {"a":1} gives
													// {"a"="1"}.
													if (chn.has("other")) {
														HashMap<String,String> other = new HashMap<>();
														initThisWithJson(other, chn.optJSONObject("other"));
														b.other = other;
													}
													if (chn.has("click_event")) {
														JSONObject chnet = chn.optJSONObject("click_event");
														_EVENT chneve = new _EVENT();
														initThisWithJson(chneve, chnet);
														// chneve.data is filled only if _EVENT already holds
														// a Data object, because initThisWithJson ignores a
														// null target.
														JSONObject chned = (JSONObject) chnet.optJSONObject("data");
														initThisWithJson(chneve.data,chned);
														b.click_event = chneve;
													}
													bs.add(b);
												}
												item.chnsets = bs;
											}
											
											// other is filled in place, so it takes effect only
											// when _B already holds a map in that field.
											if (temItem.has("other")) {
												initThisWithJson(item.other,temItem.optJSONObject("other"));
											}
											itemList.add(item);
										}
									}
								}
								// items is stored even when the list is empty or the value was not
								// an array.
								descMap.put("items", itemList);
								// tr_event is put in the map only when it carries a "data" object;
								// otherwise the key is absent.
								if (jobject.has("tr_event")) {
								    JSONObject eventjosn = jobject.optJSONObject("tr_event");
								    _EVENT tr_event = new _EVENT();
								    JSONObject eventjosn2;
								    initThisWithJson(tr_event, eventjosn);
								    if(eventjosn != null) {
								        eventjosn2 = eventjosn.optJSONObject("data");
								        if(eventjosn2 != null){
								            JSonUtilCard.initThisWithJson(tr_event.data, eventjosn2);
								            descMap.put("tr_event", tr_event);
								        }
								    }
								}
							}
								// Only descriptors from object elements are added, so an index in
								// jsarr matches an index in albumIdList only when no element was
								// skipped.
								objListmap.add(descMap);
							}
						}
						result.albumIdList = objListmap;
					}
				}

				// albumArray is an object keyed by id, and only ids listed in some descriptor's
				// idlist are converted; other keys are ignored. Each value is first passed to
				// cover2OhterObj, which picks a converter by key prefix. When that returns null
				// (no known prefix, or the converter failed), the value is read as album data. If
				// albumArray is present but not an object, all twelve maps are set empty; if the
				// key is absent they keep ViewObject's defaults.
				if (jObj.has("albumArray")) {
					JSONObject albumJsonArray = readObj(jObj, "albumArray");
					if (albumJsonArray != null) {
						Map<String, Object> albumMap = new HashMap<>();
						Map<String, Object> adMap = new HashMap<>();
						Map<String, Object> starMap = new HashMap<>();
						Map<String, Object> userMap = new HashMap<>();
						Map<String, Object> commentMap = new HashMap<>();
						Map<String, Object> topicMap = new HashMap<>();
						Map<String, Object> videoItemMap = new HashMap<>();
						Map<String,Object> enjoyItemMap = new HashMap<>();
						Map<String, Object> mubMap = new HashMap<>();
						Map<String, Object> mutMap = new HashMap<>();
						Map<String, Object> muaMap = new HashMap<>();
						Map<String, Object> mufMap = new HashMap<>();
						if(result != null && result.albumIdList != null){
							for (int i = 0; i < result.albumIdList.size(); i++) {
								// The cast works because idlist is always stored as an ArrayList
								// of Strings; descriptors without idlist return null and are
								// skipped.
								List<Object> albumIdList = (ArrayList<Object>) result.albumIdList.get(i).get("idlist");
								if(albumIdList != null){
									String key;
									for (int j = 0; j < albumIdList.size(); j++) {
										key = String.valueOf(albumIdList.get(j));
										JSONObject albumJson = null;
										// An empty id is not looked up, so it never produces an
										// entry in any map.
										if (!StringUtils.isEmpty(key)) {
											// readObj returns null when the id is missing from
											// albumArray or its value is not an object; such ids
											// are skipped.
											albumJson = readObj(albumJsonArray,key);
										}
										if(albumJson != null){
											// slot_id is stored as an Integer in every descriptor,
											// so the cast and unboxing succeed. Only the ad
											// converter uses it.
											Object otherobj = cover2OhterObj(key, albumJson,(Integer)((Integer)result.albumIdList
													.get(i).get("slot_id")));
											if (otherobj != null) {
												// These prefix tests mirror cover2OhterObj and must
												// stay in the same order. The "mub", "mut", "mua"
												// and "muf" tests come before "m", otherwise those
												// keys would land in starMap: "mua5" goes to muaMap,
												// while "m5" goes to starMap. A repeated id from
												// another slot replaces the earlier value in its
												// map.
												if(key.startsWith("u")){
													//活动用户(u)
													userMap.put(key, otherobj);
												}else if(key.startsWith("c")){
													//评论(c)
													commentMap.put(key, otherobj);
												}else if(key.startsWith("t")){
													//动态(t)
													topicMap.put(key, otherobj);
												}else if(key.startsWith("ad_")){
													//广告(ad_)
													adMap.put(key, otherobj);
												}else if(key.startsWith("mub")){
													//mub[top榜排名]
													mubMap.put(key, otherobj);
												}else if(key.startsWith("mut")){
													//mu[top榜(进行中)]
													mutMap.put(key, otherobj);
												}else if(key.startsWith("mua")){
													//mua[top榜各算榜单详情]
													muaMap.put(key, otherobj);
												}else if(key.startsWith("muf")){
													// muf[top榜枚枚上榜详情]
													mufMap.put(key, otherobj);
												}else if(key.startsWith("m")){
													//明星(m)
													starMap.put(key, otherobj);
												}else if(key.startsWith("v")){
													//投票
													videoItemMap.put(key, otherobj);
												} else if (key.startsWith("e")) {
													// more extend data
													enjoyItemMap.put(key, otherobj);
												}
											}else{
												// Album path: when the value holds an "_a" object,
												// the outer object becomes an _S, the inner one
												// becomes an _A attached as _s._a, and the _S is
												// stored. Otherwise the whole value is read as an
												// _A.
												JSONObject jsonObject =  null;
												jsonObject = readObj(albumJson,"_a");
												_S _s = null;
												_A _a = null;
												if (jsonObject != null) {
													// json2_S always returns an object, so _s is
													// non-null here and the assignment below cannot fail
													// on a null _s.
													_s = json2_S(albumJson);
													_a = json2_A(jsonObject);
													_s._a = _a;
												} else {
													_a = json2_A(albumJson);
												}
												// json2_A returns null only for a null argument.
												// Both routes pass a non-null object, so every album
												// value reaching this point is stored under its key.
												if(_s != null && _s._a != null){
													albumMap.put(key, _s);
												}else if (_a != null) {
													albumMap.put(key, _a);
												}
											}
										}
										
									}
								}
							}
						}
						// The maps are assigned only after every slot has been processed, so a
						// failure inside the loop leaves all twelve ViewObject fields at their
						// previous values.
						result.albumArray = albumMap;
						result.adArray = adMap;
						result.mArray = starMap;
						result.activiteUserInfoArray = userMap;
						result.commentInfoArray = commentMap;
						result.dynamicInfoArray = topicMap;
						result.vArray = videoItemMap;
						result.eArray = enjoyItemMap;
						result.mubArray = mubMap;
						result.mutArray = mutMap;
						result.muaArray = muaMap;
						result.mufArray = mufMap;
					}else{
						// A present albumArray that is not an object still leaves empty maps, so
						// callers can look up ids without null checks.
						result.albumArray = new HashMap<>();
						result.adArray = new HashMap<>();
						result.mArray = new HashMap<>();
						result.activiteUserInfoArray = new HashMap<>();
						result.commentInfoArray = new HashMap<>();
						result.dynamicInfoArray = new HashMap<>();
						result.vArray = new HashMap<>();
						result.eArray = new HashMap<>();
						result.mubArray = new HashMap<>();
						result.mutArray = new HashMap<>();
						result.muaArray = new HashMap<>();
						result.mufArray = new HashMap<>();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// null, Integer or empty input returns null; otherwise the ViewObject is returned,
		// possibly only partly filled.
		return result;
	}

	/**
	 * Variant that returns Card objects instead of descriptor maps. It first copies every
	 * top-level key that matches a public scalar field of ViewObject by reflection, then adds the
	 * fields that need special handling. Slot entries become Cards in albumCardList, and the
	 * albumArray step walks each card's albumIdList. Input rules match paras: null, Integer or
	 * empty input gives null, and failures are caught, leaving a partly filled result.
	 */
	public static ViewObject parasViewObject(Context context, Object obj) {
		ViewObject result = null;
		// As in paras, obj must be a String or the cast throws to the caller.
		if (obj != null && !(obj instanceof Integer)) {
			String json = (String) obj;
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			try {
				result = new ViewObject();
				JSONObject jObj = new JSONObject(json);
				// Reflection covers the flat fields that paras reads one by one, but only int,
				// long, boolean and String fields are copied. A present key whose value cannot be
				// converted gives -1 for int and long fields.
				initThisWithJson(result, jObj);
				// Reflection already set code when the key exists, so this read matters only when
				// code is absent, and then sets it to -1.
				result.code = readInt(jObj, "code", -1);
				JSONObject otherObj = JSonUtilCard.readObj(jObj, "others");
				if (otherObj != null) {
					if (otherObj.has("jincaiTitle")) {
						result.jincaiTitle = JSonUtilCard.readString(otherObj, "jincaiTitle", "独播");
					}
				}
				// Tabs are built exactly as in paras; each element must be a JSON object because
				// of the cast.
				if (jObj.has("tabs")) {
					JSONArray eventsArray = jObj.optJSONArray("tabs");
					int len = eventsArray.length();
					List<_EVENT> lstEvents = new ArrayList<>();
					for (int index = 0; index < len; index++) {
						_EVENT tab = new _EVENT();
						JSONObject eventsobject = (JSONObject) eventsArray.get(index);
						initThisWithJson(tab, eventsobject);
						lstEvents.add(tab);
						JSONObject eventDataObj = JSonUtilCard.readObj((JSONObject) (eventsArray.get(index)), "data");
						if (eventDataObj != null) {
							initThisWithJson(tab.data, eventDataObj);
						}
					}
					result.tabs = lstEvents;
				}
				// Same weightList handling as paras, including the rule that the value must be an
				// array of objects.
				if (jObj.has("weightList")) {
					ArrayList<CategoryWeight> weightList = new ArrayList<CategoryWeight>();
					JSONArray array = jObj.optJSONArray("weightList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json_type = array.optJSONObject(i);
						CategoryWeight item = new CategoryWeight();
						if (json_type.has("category_name")) {
							item.categoryName = readString(json_type, "category_name", "");
						}
						if (json_type.has("category_id")) {
							item.categoryId = readInt(json_type, "category_id", -1);
						}
						if (json_type.has("count")) {
							item.count = readInt(json_type, "count", -1);
						}
						weightList.add(item);
					}
					result.weightList = weightList;
				}
				// Same site_ico flattening as paras: the last v wins for a repeated k, and v is
				// required whenever k exists.
				if (jObj.has("site_ico")) {
					JSONArray array = jObj.getJSONArray("site_ico");
					Map<String, String> site_icons = new HashMap<String, String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObject = array.getJSONObject(i);
						if (jObject.has("k")) {
							site_icons.put(jObject.getString("k"), jObject.getString("v"));
						}
					}
					result.site_icons = site_icons;
				}
				// Each slot object becomes a Card filled by reflection, with card_id copied from
				// its _id. The Card's albumIdList keeps the slot's ids for the albumArray step.
				if (jObj.has("albumIdList")) {
					// json数组
					JSONArray jsarr = jObj.getJSONArray("albumIdList");	
					if (jsarr != null) {
						List<Card> objList = new ArrayList<>();
						int slot_type = -1;
						for (int i = 0; i < jsarr.length(); i++) {
							Card card = new Card();
							// Non-object slots give null here and are not added, so albumCardList
							// can be shorter than the JSON array.
							JSONObject jobject = readObj(jsarr, i);
							if (jobject != null) {
								initThisWithJson(card, jobject);
								// card_id takes whatever _id reflection set, so a slot without _id
								// leaves both fields at Card's defaults.
								card.card_id = card._id;
								// As in paras, slot_type outlives each iteration, so a slot
								// without show_type uses the previous slot's type for its items. A
								// negative value still changes slot_type but is not stored on the
								// card.
								if (jobject.has("show_type")) {
									slot_type = readInt(jobject, "show_type", -1);
									if (slot_type >= 0) {
										card.show_type = slot_type;
									}
								}
								// more_event copies only type and data in this variant, and data
								// is replaced with a fresh _EVENT.Data before filling.
								if(jobject.has("more_event")){
									JSONObject more_eventobject = jobject.optJSONObject("more_event");
									_EVENT more_event = new _EVENT();
									if(more_eventobject.has("type")){
										more_event.type = JSonUtilCard.readInt(more_eventobject, "type", -1);
									}
									if(more_eventobject.has("data")){
										more_event.data = new _EVENT.Data();
										JSONObject more_eventobjectodata = more_eventobject.optJSONObject("data");
										initThisWithJson(more_event.data , more_eventobjectodata);
									}
									card.more_event = more_event;
								}
								// Only time_per_day and show_time are copied from slot_json here;
								// both are strings defaulting to "0".
								if(jobject.has("slot_json")){
									JSONObject slotjson = jobject.optJSONObject("slot_json");
									card.time_per_day = readString(slotjson, "time_per_day","0");
									card.show_time = readString(slotjson,"show_time", "0");
								}
								// As in paras, ids become strings and the list is stored in
								// finally even when empty.
								if (jobject.has("idlist")) {
									JSONArray idarr = null;
									List<String> idarr2 = new ArrayList<>();
									try {
										idarr = jobject.optJSONArray("idlist");
									} catch (Exception e2) {
										e2.printStackTrace();
									} finally {
										if (idarr != null) {
											for (int j = 0; j < idarr.length(); j++) {
												try {
													idarr2.add(String.valueOf(idarr.get(j)));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										}
										card.albumIdList = idarr2;
									}
								}
								if (jobject.has("items")) {
									JSONArray items = jobject.optJSONArray("items");
									List<Object> itemList = new ArrayList<Object>();
									// Same show_type dispatch as paras. In the generic path each
									// element must be a JSON object, because its keys are probed
									// with has() directly.
									if(items != null){
										if (slot_type == 32) {
											for (int inde = 0; inde < items.length(); inde++) {
												JSONObject json_u = items.optJSONObject(inde);
												ActiviteUserInfo mData = (ActiviteUserInfo) cover2u(json_u);
												itemList.add(mData);
											}
										} else if (slot_type == 33
												|| slot_type == 47) {
											for (int inde = 0; inde < items.length(); inde++) {
												JSONObject json_m = items.optJSONObject(inde);
												Star mData = (Star) cover2m(json_m);
												itemList.add(mData);
											}
										} else if (slot_type == 35) {
											for (int inde = 0; inde < items.length(); inde++) {
												JSONObject json_ad = items.optJSONObject(inde);
												NewAdInfo mData = (NewAdInfo) cover2newad(json_ad);
												itemList.add(mData);
											}
										}else if(slot_type == 38){
											for (int inde = 0; inde < items.length(); inde++) {
												JSONObject json_muf = items.optJSONObject(inde);
												Object mufData = (Object)cover2LeafList(json_muf);
												itemList.add(mufData);
											}
										} else {
											for (int inde = 0; inde < items.length(); inde++) {
												JSONObject temItem = items.optJSONObject(inde);
												_B item = new _B();
												initThisWithJson(item, temItem);
												if (temItem != null && temItem.has("marks")){
													item.marks = getMarks(temItem.optJSONObject("marks"));
												}
												if (temItem.has("meta")) {
													List<_TEXT> metaLt = new ArrayList<>();
													JSONArray textJsons = temItem.optJSONArray("meta");
													for (int j = 0; textJsons != null && j < textJsons.length(); j++) {
														_TEXT text = new _TEXT();
														initThisWithJson(text, textJsons.optJSONObject(j));
														metaLt.add(text);
													}
													item.meta = metaLt;
												}
												// This variant's click_event copies type and data
												// only; txt and page_attrs are not read.
												if (temItem.has("click_event")) {
													JSONObject click_eventobject = temItem.optJSONObject("click_event");
													_EVENT click_event = new _EVENT();
													
													if (click_eventobject.has("type")) {
														click_event.type = JSonUtilCard.readInt(click_eventobject, "type", -1);
													}
													
													if (click_eventobject.has("data")) {
														click_event.data = new _EVENT.Data();
														JSONObject click_eventobjectodata = click_eventobject.optJSONObject("data");
														initThisWithJson(click_event.data, click_eventobjectodata);
													}
													
													item.click_event = click_event;
												}
												if (temItem.has("siteId")) {
													item.siteId = readString(temItem, "siteId", "");
												}
												// chnsets are built as in paras: marks, meta, other
												// and a reflective click_event for each element.
												if (temItem.has("chnsets")) {
													List<_B> bs = new ArrayList<>();
													JSONArray json_chnsets = temItem.optJSONArray("chnsets");
													for (int j = 0; j < json_chnsets.length(); j++) {
														_B b = new _B();
														JSONObject chn = json_chnsets.optJSONObject(j);
														initThisWithJson(b,chn);
														if (chn.has("marks")) b.marks = getMarks(chn.optJSONObject("marks"));
														if (chn.has("meta")) {
															List<_TEXT> chnMetaLt = new ArrayList<>();
															JSONArray chnMetas = chn.optJSONArray("meta");
															for (int k = 0; k < chnMetas.length(); k++) {
																_TEXT text = new _TEXT();
																initThisWithJson(text, chnMetas.optJSONObject(k));
																chnMetaLt.add(text);
															}
															b.meta = chnMetaLt;
														}
														if (chn.has("other")) {
															HashMap<String,String> other = new HashMap<>();
															initThisWithJson(other, chn.optJSONObject("other"));
															b.other = other;
														}
														if (chn.has("click_event")) {
															JSONObject chnet = chn.optJSONObject("click_event");
															_EVENT chneve = new _EVENT();
															initThisWithJson(chneve, chnet);
															JSONObject chned = (JSONObject) chnet.optJSONObject("data");
															initThisWithJson(chneve.data,chned);
															b.click_event = chneve;
														}
														bs.add(b);
													}
													item.chnsets = bs;
												}
												
												// item.other is filled in place, so it takes effect
												// only when _B already holds a map there.
												if (temItem.has("other")) {
													initThisWithJson(item.other,temItem.optJSONObject("other"));
												}
												itemList.add(item);
											}
										}
									}
									
									card.items = itemList;
									// tr_event is set on the card only when it carries a "data"
									// object.
									if (jobject.has("tr_event")) {
									    JSONObject eventjosn = jobject.optJSONObject("tr_event");
									    _EVENT tr_event = new _EVENT();
									    JSONObject eventjosn2 = null;
									    initThisWithJson(tr_event, eventjosn);
									    if(eventjosn != null) {
									        eventjosn2 = eventjosn.optJSONObject("data");
									        if(eventjosn2 != null){
									            JSonUtilCard.initThisWithJson(tr_event.data, eventjosn2);
									            card.tr_event = tr_event;
									        }
									    }
									}
								}
								// Cards are added in slot order, skipping non-object slots.
								objList.add(card);
							}
						}
						result.albumCardList = objList;
					}
				}

				if (jObj.has("albumArray")) {
					JSONObject albumJsonArray = readObj(jObj, "albumArray");
					if (albumJsonArray != null) {
						Map<String, Object> albumMap = new HashMap<>();
						Map<String, Object> adMap = new HashMap<>();
						Map<String, Object> starMap = new HashMap<>();
						Map<String, Object> userMap = new HashMap<>();
						Map<String, Object> commentMap = new HashMap<>();
						Map<String, Object> topicMap = new HashMap<>();
						Map<String, Object> videoItemMap = new HashMap<>();
						Map<String,Object> enjoyItemMap = new HashMap<>();
						Map<String, Object> mubMap = new HashMap<>();
						Map<String, Object> mutMap = new HashMap<>();
						Map<String, Object> muaMap = new HashMap<>();
						Map<String, Object> mufMap = new HashMap<>();
						// Ids are taken from each card's albumIdList; the albumCardList check
						// guards responses without albumIdList.
						if(result != null && result.albumCardList != null){
							for (int i = 0; i < result.albumCardList.size(); i++) {
								List<String> albumIdList = (ArrayList<String>)result.albumCardList.get(i).albumIdList;
								if(albumIdList != null){
									String key;
									for (int j = 0; j < albumIdList.size(); j++) {
										key = String.valueOf(albumIdList.get(j));
										JSONObject albumJson = null;
										if (!StringUtils.isEmpty(key)) {
											albumJson = readObj(albumJsonArray,key);
										}
										if(albumJson != null){
											// slot_id comes from the Card as reflection filled it,
											// and only the ad converter uses it.
											Object otherobj = cover2OhterObj(key, albumJson,Integer.valueOf(result.albumCardList.get(i).slot_id));
											if (otherobj != null) {
												// Prefix order must match cover2OhterObj, with the
												// "mu" prefixes tested before the single "m".
												if(key.startsWith("u")){
													//活动用户(u)
													userMap.put(key, otherobj);
												}else if(key.startsWith("c")){
													//评论(c)
													commentMap.put(key, otherobj);
												}else if(key.startsWith("t")){
													//动态(t)
													topicMap.put(key, otherobj);
												}else if(key.startsWith("ad_")){
													//广告(ad_)
													adMap.put(key, otherobj);
												}else if(key.startsWith("mub")){
													//mub[top榜排名]
													mubMap.put(key, otherobj);
												}else if(key.startsWith("mut")){
													//mu[top榜(进行中)]
													mutMap.put(key, otherobj);
												}else if(key.startsWith("mua")){
													//mua[top榜各算榜单详情]
													muaMap.put(key, otherobj);
												}else if(key.startsWith("muf")){
													// muf[top榜枚枚上榜详情]
													mufMap.put(key, otherobj);
												}else if(key.startsWith("m")){
													//明星(m)
													starMap.put(key, otherobj);
												}else if(key.startsWith("v")){
													//投票
													videoItemMap.put(key, otherobj);
												} else if (key.startsWith("e")) {
													// more extend data
													enjoyItemMap.put(key, otherobj);
												}
											}else{
												// Album path identical to paras: an "_a" child
												// yields an _S wrapping an _A, otherwise the whole
												// value becomes an _A.
												JSONObject jsonObject =  null;
												jsonObject = readObj(albumJson,"_a");
												_S _s = null;
												_A _a = null;
												if (jsonObject != null) {
													_s = json2_S(albumJson);
													_a = json2_A(jsonObject);
													_s._a = _a;
												} else {
													_a = json2_A(albumJson);
												}
												if(_s != null && _s._a != null){
													albumMap.put(key, _s);
												}else if (_a != null) {
													albumMap.put(key, _a);
												}
											}
										}
										
									}
								}
							}
						}
						result.albumArray = albumMap;
						result.adArray = adMap;
						result.mArray = starMap;
						result.activiteUserInfoArray = userMap;
						result.commentInfoArray = commentMap;
						result.dynamicInfoArray = topicMap;
						result.vArray = videoItemMap;
						result.eArray = enjoyItemMap;
						result.mubArray = mubMap;
						result.mutArray = mutMap;
						result.muaArray = muaMap;
						result.mufArray = mufMap;
					}else{
						result.albumArray = new HashMap<>();
						result.adArray = new HashMap<>();
						result.mArray = new HashMap<>();
						result.activiteUserInfoArray = new HashMap<>();
						result.commentInfoArray = new HashMap<>();
						result.dynamicInfoArray = new HashMap<>();
						result.vArray = new HashMap<>();
						result.eArray = new HashMap<>();
						result.mubArray = new HashMap<>();
						result.mutArray = new HashMap<>();
						result.muaArray = new HashMap<>();
						result.mufArray = new HashMap<>();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Delegates with a null srcTr, so each more_path gets "&" appended with an empty query.
	 */
	public static Object parsePlayerReflaction(Context context, Object obj) {
		return parsePlayerReflaction(context, obj, null);
	}
	/**
	 * Player-page parse. It reads top-level fields much as paras does plus block, purl and rpage,
	 * builds descriptor maps whose items come from parseItems, and adds block-index data,
	 * current-album objects and rate lists to each slot. albumArray is resolved as in paras, and
	 * three dl_res lists plus current_album are read at top level last. srcTr supplies the query
	 * text appended to every more_path. It catches Throwable, so even errors raised while parsing
	 * leave a partly filled result instead of propagating.
	 */
	public static Object parsePlayerReflaction(Context context, Object obj, String srcTr) {
		ViewObject result = null;
		if (obj != null && !(obj instanceof Integer)) {
			String json = (String) obj;
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			try {
				result = new ViewObject();
				// tr is the text after the first "?" in srcTr: "p/list?a=1&b=2" gives "a=1&b=2". A
				// null or empty srcTr, or a "?" at the start or end, gives "".
				String tr = getStrAfterPath(srcTr);	
				// Log.e writes these trace lines at error level under the "parsetrace" tag.
				Log.e("parsetrace", "test getRefection length ："+json.length());
				Log.e("parsetrace", "test getRefection new start " + System.currentTimeMillis());
				// Timing idiom: startTime holds the negated start, so adding the current time
				// later yields elapsed milliseconds. A start at 5000 read back at 5012 gives -5000
				// + 5012 = 12.
				Long startTime=-System.currentTimeMillis();
				JSONObject jObj = new JSONObject(json);
				CardLog.debug("parsetime","new JSONObject " + (startTime+System.currentTimeMillis()));
				Log.e("parsetrace", "test getRefection new end " + System.currentTimeMillis());
				// Top-level fields use the same keys and defaults as paras, without the three
				// enable flags and the paging fields paras reads.
				result.code = readInt(jObj, "code", -1);
				result.data = readInt(jObj, "data", -1);
				result.status = readInt(jObj, "status", 0);
				result.before = readString(jObj, "before", "");
				result.up_tm = readString(jObj, "up_tm", "");
				result.recommend_attach = readString(jObj, "recommend_attach", "");
				result.event_id = readString(jObj, "event_id", "");
				result.bkt = readString(jObj, "bkt", "");
				 result.exp_ts = readLong(jObj, "exp_ts", 0);
				result.recommend = readInt(jObj, "recommend", -1);
				result.videoStatus = readInt(jObj, "videoStatus", -1);
				// As in paras, ugc_feed_code and ugc_feed_type read the "code" and "type" keys.
				result.ugc_feed_code = readInt(jObj, "code", -1);
				result.ugc_feed_type = readInt(jObj, "type", -1);
				result.now = readLong(jObj, "now", -1L);
				result.lastfeed_id = readString(jObj, "lastfeed_id", "");
				result.lastfeed_timestamp = readString(jObj, "lastfeed_timestamp", "");
				result.name = readString(jObj, "name", "");
				JSONObject otherObj = JSonUtilCard.readObj(jObj, "others");
				if (otherObj != null) {
					if (otherObj.has("jincaiTitle")) {
						result.jincaiTitle = JSonUtilCard.readString(otherObj, "jincaiTitle", "独播");
					}
				}
				result.sort_type = readString(jObj, "sort_type", "");
				result.sort_value = readString(jObj, "sort_value", "");
				result.first_letters = readString(jObj, "first_letters", "");
				result.ages = readString(jObj, "ages", "");
				result.regions = readString(jObj, "regions", "");
				result.typess = readString(jObj, "typess", "");
				result.sort_on = readInt(jObj, "sort_on", -1);
				result.filter_on = readInt(jObj, "filter_on", -1);
				result.history_url = readString(jObj, "history_url", "");
				result.fans_url = readString(jObj, "fans_url", "");
				result.show_login = readInt(jObj, "show_login", 0);
				result.page_banner = readString(jObj, "page_banner", "");
				result.page_desc = readString(jObj, "page_desc", "");
				result.page_title = readString(jObj, "page_title", "");
				result.name = readString(jObj, "name", "");
				result.page_id = readString(jObj, "page_id", "");
				result.current_album_cid = readInt(jObj, "current_album_cid", -1);
				// Unlike paras, weightList here uses getJSONArray, getJSONObject, getString and
				// getInt, so a mistyped value throws into the outer catch instead of falling back
				// to a default.
				if (jObj.has("weightList")) {
					ArrayList<CategoryWeight> weightList = new ArrayList<CategoryWeight>();
					JSONArray json_weightlist = jObj.getJSONArray("weightList");
					for (int i = 0; i < json_weightlist.length(); i++) {
						JSONObject json_type = json_weightlist.getJSONObject(i);
						CategoryWeight item = new CategoryWeight();
						if (json_type.has("category_name")) {
							item.categoryName = json_type.getString("category_name");
						}
						if (json_type.has("category_id")) {
							item.categoryId = json_type.getInt("category_id");
						}
						if (json_type.has("count")) {
							item.count = json_type.getInt("count");
						}
						weightList.add(item);
					}
					result.weightList = weightList;
				}
				// site_ico is flattened as in paras; a v is required wherever k is present.
				if (jObj.has("site_ico")) {
					JSONArray array = jObj.getJSONArray("site_ico");
					Map<String, String> site_icons = new HashMap<String, String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jObject = array.getJSONObject(i);
						if (jObject.has("k")) {
							site_icons.put(jObject.getString("k"), jObject.getString("v"));
						}
					}
					result.site_icons = site_icons;
				}
				if (jObj.has("log")) {
					result.log = jObj.getString("log");
				}
				// block, purl and rpage are read only in this player variant, and each is assigned
				// only when present.
				if (jObj.has("block")) {
					result.block = readString(jObj, "block");
				}
				if (jObj.has("purl")) {
					result.purl = readString(jObj, "purl");
				}
				if (jObj.has("rpage")) {
					result.rpage = readString(jObj, "rpage");
				}
				// Descriptor maps use the same layout as paras, with fewer keys plus
				// player-specific ones. Here begintime and endtime are stored as Integer through
				// readInt, not as Long as in paras, so consumers casting these values must match
				// the parse path.
				if (jObj.has("albumIdList")) {
					// json数组
					JSONArray jsarr = jObj.getJSONArray("albumIdList");
					if (jsarr != null) {
						List<Map<String, Object>> objListmap = new ArrayList<Map<String, Object>>();
						Map<String, Object> descMap = null;
						JSONObject jobject = null;
						int slot_type = -1;
						for (int i = 0; i < jsarr.length(); i++) {
							descMap = new HashMap<String, Object>();
							jobject = readObj(jsarr, i);
							if (jobject != null) {
								descMap.put("from_type", readInt(jobject, "from_type", 0));
								descMap.put(
										"from_subtype",
										readInt(jobject, "from_subtype", 0));
								descMap.put("slot_id",
										readInt(jobject, "slot_id", 0));
								descMap.put("adimg_w",
										readInt(jobject, "adimg_w", 0));
								descMap.put("adimg_h",
										readInt(jobject, "adimg_h", 0));
								descMap.put("_pos",
										readString(jobject, "_pos", ""));

								descMap.put("type",
										readInt(jobject, "type", -1));
								descMap.put("event",
										readString(jobject, "event", ""));
								descMap.put("name",
										readString(jobject, "name", ""));
								descMap.put("no_topbg",
										readString(jobject, "no_topbg", ""));
								descMap.put("no_bottombg",
										readString(jobject, "no_bottombg", ""));
								descMap.put(
										"show_cotent",
										readString(jobject, "show_cotent", ""));
								descMap.put(
										"location_type",
										readString(jobject, "location_type", ""));
								descMap.put("location",
										readString(jobject, "location", ""));
								descMap.put(
										"totalidnum",
										readString(jobject, "totalidnum", ""));
								descMap.put(
										"icon_type",
										readInt(jobject, "icon_type", -1));
								descMap.put("icons",
										readString(jobject, "icons", ""));
								descMap.put("programme",
										readString(jobject, "programme", ""));
								descMap.put("programmeNum",
										readInt(jobject, "programmeNum", 0));

								// slot_type is shared across slots as in paras; here it only
								// controls the show_type map entry, since parseItems reads
								// show_type from each slot itself.
								if (jobject.has("show_type")) {
									slot_type = readInt(jobject, "show_type",
											-1);
									if (slot_type >= 0) {
										descMap.put("show_type", slot_type);
									}
								}
								descMap.put(
										"show_type_ico",
										readString(jobject, "show_type_ico",
												""));
								descMap.put("subshow_type", readInt(jobject,
										"subshow_type", -1));
								descMap.put("_id", readString(jobject, "_id",
										""));
								descMap.put("has_more",
										readInt(jobject, "has_more", -1));
								// more_path gets "&" plus the caller's query: "next?page=2" with
								// tr "a=1" becomes "next?page=2&a=1". When tr is empty the value
								// ends in "&", and an absent more_path gives "&a=1".
								descMap.put("more_path",
										readString(jobject, "more_path", "")
												+ "&" + tr);

								descMap.put("from_rec",
										readInt(jobject, "from_rec", -1));
								descMap.put("from_qiso",
										readInt(jobject, "from_qiso", -1));
								descMap.put("event_id",
										readString(jobject, "event_id", ""));
								descMap.put("bkt",
										readString(jobject, "bkt", ""));
								descMap.put("lines",
										readInt(jobject, "lines", -1));
								descMap.put("has_next",
										readInt(jobject, "has_next", -1));
								descMap.put(
										"next_path",
										readString(jobject, "next_path", ""));
								descMap.put(
										"has_banner",
										readInt(jobject, "has_banner", -1));
								descMap.put("recommend",
										readInt(jobject, "recommend", 1));
								descMap.put("tab", readInt(jobject, "tab", 0));

								descMap.put("album_id",
										readString(jobject, "album_id", ""));
								descMap.put("vote_addr",
										readString(jobject, "vote_addr", ""));
								descMap.put(
										"next_update_time",
										readString(jobject,
												"next_update_time", ""));
								descMap.put("total_vote_num",
										readString(jobject, "total_vote_num",
												""));
								descMap.put("anonymous_vote",
										readString(jobject, "anonymous_vote",
												""));
								descMap.put("banner_pic",
										readString(jobject, "banner_pic", ""));
								descMap.put("default_open",
										readInt(jobject, "default_open", 0));
								descMap.put("resource_focus",
										readString(jobject, "resource_focus",
												""));
								descMap.put("resource_img",
										readString(jobject, "resource_img", ""));
								// getJSONObject requires slot_json to be an object when present;
								// any other value stops the whole parse in the outer catch.
								if (jobject.has("slot_json")) {
									JSONObject slotjson = jobject
											.getJSONObject("slot_json");
									descMap.put("time_per_day", readString(slotjson, "time_per_day", "0"));
									descMap.put("show_time", readString(slotjson, "show_time", "0"));
									descMap.put("valid_count", readString(slotjson, "valid_count", "0"));
								}		
								if (jobject.has("begintime")) {
									descMap.put("begintime", readInt(jobject, "begintime", 0));
								}		
								if (jobject.has("endtime")) {
									descMap.put("endtime", readInt(jobject, "endtime", 0));
								}		
								if (jobject.has("rec_type")) {
									descMap.put("rec_type", readInt(jobject, "rec_type", 0));
								}		
								// items go through parseItems, which picks a converter from this
								// slot's own show_type and drops items it cannot convert, instead
								// of using the slot_type dispatch of paras.
								if (jobject.has("items")) {//将itme中的值存入list中
									descMap.put("items", parseItems(jobject));
								}
								// current_album and current_album_B are filled by their own
								// initWithJson methods; getJSONObject requires each to be an
								// object when present.
								if (jobject.has("current_album")) {
									CURRENT_ALBUM c_album = new CURRENT_ALBUM();
									c_album.initWithJson(jobject.getJSONObject("current_album"));
									descMap.put("current_album" , c_album);
								}
								
								if (jobject.has("current_album_B")) {
									_B c_album = new _B();
									c_album.initWithJson(jobject.getJSONObject("current_album_B"));
									descMap.put("current_album_B" , c_album);
								}

                                // This dl_res_current belongs to the slot; a top-level
                                // dl_res_current is read separately at the end.
                                if (jobject.has("dl_res_current")) {
                                    descMap.put("dl_res_current" , parseRates(jobject.optJSONArray("dl_res_current")));
                                }

                                // index and data are always put, even when the keys are absent,
                                // because parseBlock and parseBlockItems return empty containers
                                // for null input. A slot without "index" gets an empty map under
                                // "index".
                                descMap.put("index" , parseBlock(jobject.optJSONObject("index")));
                                descMap.put("data", parseBlockItems(jobject.optJSONObject("data")));

								// A non-array idlist is caught by the inner catch, and the finally
								// block still stores an empty list; present ids become strings.
								if (jobject.has("idlist")) {
									JSONArray idarr = null;
									List<String> idarr2 = new ArrayList<String>();
									try {
										idarr = jobject.getJSONArray("idlist");
									} catch (Exception e2) {
										e2.printStackTrace();
									} finally {
										if (idarr != null) {
											for (int j = 0; j < idarr.length(); j++) {
												idarr2.add(String.valueOf(idarr.get(j)));
											}
										}
										descMap.put("idlist", idarr2);
									}
								}
								if (jobject.has("ad_str")) {
									descMap.put("ad_str", readString(jobject, "ad_str", ""));
								}

								// pp is read with optString directly, so it does not pass through
								// the normalize step that readString applies.
								descMap.put("pp", jobject.optString("pp", ""));

								// blocks is added only when it is an array; each element is read
								// with getString.
								JSONArray jsonArray = jobject.optJSONArray("blocks");
								if (jsonArray != null) {
									List<String> blocks = new ArrayList<String>();
									for (int j=0; j<jsonArray.length(); j++) {
										blocks.add(jsonArray.getString(j));
									}
									descMap.put("blocks", blocks);
								}

								// These per-slot counters and flags are always put with defaults;
								// tv_up and tv_down are strings defaulting to "0".
								descMap.put("block_now", readString(jobject, "block_now", ""));
								descMap.put("num_half", readInt(jobject, "num_half", 0));
								descMap.put("num_half_100", readInt(jobject, "num_half_100", 0));
								descMap.put("num_float", readInt(jobject, "num_float", 0));
								descMap.put("num_source", readInt(jobject, "num_source", 0));
                                descMap.put("tv_up", readString(jobject, "tv_up", "0"));
                                descMap.put("tv_down", readString(jobject, "tv_down", "0"));
                                descMap.put("show_num", readInt(jobject, "show_num" , 0));
                                descMap.put("update_set", readString(jobject, "update_set" , ""));
                                descMap.put("content_from" , readInt(jobject, "content_from" , 0));
                                descMap.put("order" , readInt(jobject, "order" , 0));
								descMap.put("has_committer" , readInt(jobject, "has_committer" , 0));

								objListmap.add(descMap);
							}
						}
						result.albumIdList = objListmap;
					}
				}

				// albumArray is resolved exactly as in paras, using each descriptor's idlist and
				// slot_id.
				if (jObj.has("albumArray")) {
					JSONObject albumJsonArray = readObj(jObj, "albumArray");
					if (albumJsonArray != null) {
						Map<String, Object> albumMap = new HashMap<String, Object>();
						Map<String, Object> adMap = new HashMap<String, Object>();
						Map<String, Object> starMap = new HashMap<String, Object>();
						Map<String, Object> userMap = new HashMap<String, Object>();
						Map<String, Object> commentMap = new HashMap<String, Object>();
						Map<String, Object> topicMap = new HashMap<String, Object>();
						Map<String, Object> videoItemMap = new HashMap<String, Object>();
						Map<String,Object> enjoyItemMap = new HashMap<String,Object>();
						Map<String, Object> mubMap = new HashMap<String, Object>();
						Map<String, Object> mutMap = new HashMap<String, Object>();
						Map<String, Object> muaMap = new HashMap<String, Object>();
						Map<String, Object> mufMap = new HashMap<String, Object>();
						if(result != null && result.albumIdList != null){
							for (int i = 0; i < result.albumIdList.size(); i++) {
								List<Object> albumIdList = (ArrayList<Object>) result.albumIdList.get(i).get("idlist");
								if(albumIdList != null){
									String key;
									for (int j = 0; j < albumIdList.size(); j++) {
										key = String.valueOf(albumIdList.get(j));
										JSONObject albumJson = null;
										if (!StringUtils.isEmpty(key)) {
											albumJson = readObj(albumJsonArray,key);
										}
										if(albumJson != null){
											Object otherobj = cover2OhterObj(key, albumJson,(Integer)((Integer)result.albumIdList
													.get(i).get("slot_id")));
											if (otherobj != null) {
												if(key.startsWith("u")){
													//活动用户(u)
													userMap.put(key, otherobj);
												}else if(key.startsWith("c")){
													//评论(c)
													commentMap.put(key, otherobj);
												}else if(key.startsWith("t")){
													//动态(t)
													topicMap.put(key, otherobj);
												}else if(key.startsWith("ad_")){
													//广告(ad_)
													adMap.put(key, otherobj);
												}else if(key.startsWith("mub")){
													//mub[top榜排名]
													mubMap.put(key, otherobj);
												}else if(key.startsWith("mut")){
													//mu[top榜(进行中)]
													mutMap.put(key, otherobj);
												}else if(key.startsWith("mua")){
													//mua[top榜各算榜单详情]
													muaMap.put(key, otherobj);
												}else if(key.startsWith("muf")){
													// muf[top榜枚枚上榜详情]
													mufMap.put(key, otherobj);
												}else if(key.startsWith("m")){
													//明星(m)
													starMap.put(key, otherobj);
												}else if(key.startsWith("v")){
													//投票
													videoItemMap.put(key, otherobj);
												} else if (key.startsWith("e")) {
													// more extend data
													enjoyItemMap.put(key, otherobj);
												}
											}else{
												JSONObject jsonObject =  null;
												jsonObject = readObj(albumJson,"_a");
												_S _s = null;
												_A _a = null;
												if (jsonObject != null) {
													_s = json2_S(albumJson);
													_a = json2_A(jsonObject);
													_s._a = _a;
												} else {
													_a = json2_A(albumJson);
												}
												if(_s != null && _s._a != null){
													albumMap.put(key, _s);
												}else if (_a != null) {
													albumMap.put(key, _a);
												}
											}
										}
										
									}
								}
							}
						}
						result.albumArray = albumMap;
						result.adArray = adMap;
						result.mArray = starMap;
						result.activiteUserInfoArray = userMap;
						result.commentInfoArray = commentMap;
						result.dynamicInfoArray = topicMap;
						result.vArray = videoItemMap;
						result.eArray = enjoyItemMap;
						result.mubArray = mubMap;
						result.mutArray = mutMap;
						result.muaArray = muaMap;
						result.mufArray = mufMap;
					}else{
						result.albumArray = new HashMap<String, Object>();
						result.adArray = new HashMap<String, Object>();
						result.mArray = new HashMap<String, Object>();
						result.activiteUserInfoArray = new HashMap<String, Object>();
						result.commentInfoArray = new HashMap<String, Object>();
						result.dynamicInfoArray = new HashMap<String, Object>();
						result.vArray = new HashMap<String, Object>();
						result.eArray = new HashMap<String, Object>();
						result.mubArray = new HashMap<String, Object>();
						result.mutArray = new HashMap<String, Object>();
						result.muaArray = new HashMap<String, Object>();
						result.mufArray = new HashMap<String, Object>();
					}
				}
				// The three rate lists are always set, and are empty when the key is absent or not
				// an array, since parseRates accepts null.
				result.dl_res_current = parseRates(jObj.optJSONArray("dl_res_current"));
				result.dl_res_favor_list = parseRates(jObj.optJSONArray("dl_res_favor_list"));
				result.dl_res_surround_album = parseRates(jObj.optJSONArray("dl_res_surround_album"));
				// current_album is built only when the key exists; a non-object value reaches
				// initWithJson as null.
				if(jObj.has("current_album")){
					CURRENT_ALBUM c_album = new CURRENT_ALBUM();
					c_album.initWithJson(jObj.optJSONObject("current_album"));
					result.current_album = c_album;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Maps a slot show_type to the converter for one item. Several numbers select the same
	 * converter: 6 and 32 both give cover2u, and 26, 29, 30 and 50 all give _B. _B and _TEXT
	 * results are returned only when their initWithJson reports success, and unknown types return
	 * null, which parseItems drops.
	 */
	public static Object parseItem(int type, JSONObject data) {
		switch (type) {
		case 6:
		case 32:
			return cover2u(data);
		case 7:
		case 33:
			return cover2m(data);
		case 9:
		case 34:
			return cover2c(data);
		case 21:
		case 36:
			return cover2mua(data);
		case 3:
		case 31:
			return cover2ad(data);
		case 35:
			return cover2newad(data);
		case 26:
		case 29:
		case 30:
		case 50:
			_B b = new _B();
			return b.initWithJson(data) ? b : null;
		case 27:
			_TEXT text = new _TEXT();
			return text.initWithJson(data) ? text : null;
		default:
			return null;
		}
	}

	/**
	 * Entry for show_type 38 items: it builds a Leaf for the object and, under it, the tree of its
	 * nested items.
	 */
	public static Object cover2LeafList(JSONObject json){
		return getSubLeafList(json);
	}
	/**
	 * The root reads subId and subName, while nested nodes read leafId and leafName in
	 * getLeafList.
	 */
	private static CategoryExt.Leaf getSubLeafList(JSONObject json){
		CategoryExt.Leaf sub = new CategoryExt.Leaf();
		sub.id = readString(json, "subId", "");
		sub.name = readString(json, "subName" ,"");
		getLeafList(sub, json);
		return sub;
	}

	/**
	 * Recursively builds parentSub's children from json's items array. Each element becomes a Leaf
	 * with id, name and isDefault, linked back through parentSub, and its own items are read the
	 * same way. A child whose isDefault is "1" becomes parentSub.selectedLeaf, and when several
	 * are marked the last one wins. Items [{leafId:"a"},{leafId:"b",isDefault:"1"}] give two
	 * children with b selected. A non-array items value throws in getJSONArray; the catch prints
	 * it and returns an empty list without setting parentSub.leafList.
	 */
	private static List<CategoryExt.Leaf> getLeafList(CategoryExt.Leaf parentSub,JSONObject json){
		List<CategoryExt.Leaf> leafList = new ArrayList<>();
		if(json.has("items")){
			CategoryExt.Leaf lealItem = null;
			JSONArray itemArry = null;
			JSONObject objItem = null;
			try {
				JSONArray array = json.getJSONArray("items");	
				if(array != null){
					for(int i = 0;i<array.length();i++){
						lealItem = new CategoryExt.Leaf();
						// readObj gives null for a non-object element, and readString then returns
						// the empty defaults for that leaf.
						objItem = readObj(array, i);
						lealItem.id = readString(objItem, "leafId", "");
						lealItem.name = readString(objItem, "leafName", "");
						lealItem.isDefault = readString(objItem, "isDefault", "");
						// isDefault comes from readString, so a numeric 1 in the JSON also matches
						// once it becomes the string "1".
						if(lealItem.isDefault.equals("1") && parentSub != null){
							parentSub.selectedLeaf = lealItem;
						}
						lealItem.parentSub = parentSub;
						leafList.add(lealItem);
						itemArry = json.getJSONArray("items");
						if(itemArry != null && itemArry.length()>0) {
							getLeafList(lealItem,objItem);
						}
					}
					parentSub.leafList = leafList;
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return leafList;
	}
	/**
	 * Converts a slot's items with parseItem, using the slot's own show_type; -1 when show_type is
	 * absent, which converts nothing. Non-object elements and items that fail to convert are
	 * dropped, so the list can be shorter than the array. Elapsed time is logged through CardLog
	 * using the negated-start idiom.
	 */
	public static List<Object> parseItems(JSONObject obj) {
		Long startTime=-System.currentTimeMillis();
		List<Object> items = new ArrayList<>();
		if (obj != null) {
			JSONArray array = obj.optJSONArray("items");
			if (array != null) {
				CardLog.debug("parsetime","items cnt " + array.length());
				int type = readInt(obj, "show_type", -1);
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemJson = array.optJSONObject(i);
					if (itemJson != null) {
						// The same type applies to every item of the slot; items cannot select
						// their own converter.
						Object o = parseItem(type, itemJson);
						if (o != null) {
							items.add(o);
						}
					}
				}
			}
		}
		long endTime = (startTime+System.currentTimeMillis());
		CardLog.debug("parsetime","items parse " + endTime);
		return items;
	}
	
	/**
	 * Collects up to four marks under the fixed keys tr, tl, bl and br, each filled into a _MARK
	 * by reflection. A null argument gives an empty map. getMark throws when a key holds a
	 * non-object, and the catch then keeps only the marks added before that key, in the order
	 * listed.
	 */
	public static Map<String,_MARK> getMarks(JSONObject marks) {
		Map<String,_MARK> rst = new HashMap<>();
		try {
			if (marks != null) {
				getMark(marks, rst, "tr");
				getMark(marks, rst, "tl");
				getMark(marks, rst, "bl");
				getMark(marks, rst, "br");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rst;
	}

	/**
	 * Adds one _MARK when marks has the key; getJSONObject throws for a non-object value, which
	 * stops getMarks at that key.
	 */
	private static void getMark(JSONObject marks, Map<String,_MARK> rst, String key) throws JSONException {
		if (marks.has(key)) {
			JSONObject tmpMark = marks.getJSONObject(key);
			_MARK mark = new _MARK();
			initThisWithJson(mark, tmpMark);
			rst.put(key, mark);
		}
	}

	/**
	 * Returns the text after the first "?": "list?a=1" gives "a=1". No "?", a "?" at index 0 or as
	 * the last character, or null or empty input gives "".
	 */
	public static String getStrAfterPath(String path) {
		String rstString = "";
		if(!StringUtils.isEmpty(path)) {
			int index = path.indexOf("?");
			if(index > 0 && index < (path.length() - 1))
				rstString = path.substring(index + 1);			
		}
		return rstString;
	}
	/**
	 * 将其他数据类型归类
	 * 
	 */
	public static Object cover2OhterObj(String key, JSONObject json,int slot_id) {
		// Picks a converter from the key's prefix. Tests run in order and the first match wins, so
		// "mub", "mut", "mua" and "muf" must be tested before "m", and "ad_" matches only with its
		// underscore, so "a12" falls through. Keys with no listed prefix, and converters that
		// fail, give null, which the callers treat as album data. slot_id is passed only to the ad
		// converter.
		Object otherObj = null;
 
		if (key.startsWith("u")) {
			// 活动用户(u)
			otherObj = cover2u(json);
		} else if (key.startsWith("c")) {
			// 评论(c)
			otherObj = cover2c(json);
		} else if (key.startsWith("t")) {
			// 动态(t)
			otherObj = cover2t(json);
		} else if (key.startsWith("ad_")) {
			// 广告(ad_)
			otherObj = cover2ad(json,slot_id);
		}else if (key.startsWith("mub")) {
			// mub[top榜排名]
			otherObj = cover2mub(json);
		}else if (key.startsWith("mut")) {
			// mu[top榜(进行中)]
			otherObj = cover2mut(json);
		}else if (key.startsWith("mua")) {
			// mua[top榜各算榜单详情]
			otherObj = cover2mua(json);
		}else if (key.startsWith("muf")) {
			// muf[top榜枚枚上榜详情]
			otherObj = cover2muf(json);
		}else if (key.startsWith("m")) {
			// 明星(m)
			otherObj = cover2m(json);
		} else if (key.startsWith("v")) {
			// 投票
			otherObj = cover2v(json);
		} else if (key.startsWith("e")) {
			// more extend data
			otherObj = cover2e(json);
		}

		return otherObj;
	}
	
	/**
	 * Same dispatch with slot_id 0.
	 */
	private static Object cover2OhterObj(String key, JSONObject json) {
		return cover2OhterObj(key, json, 0);
	}
	
	/**
	 * Builds an ActiviteUserInfo, with missing keys taking the given defaults (-1 for the counts,
	 * 0 for verified). A null json reaches json.has below, and the catch then returns null.
	 */
	public static Object cover2u(JSONObject json){
		ActiviteUserInfo u = null;
		try {
			u = new ActiviteUserInfo();
			u.id = readString(json, "id", "");
			u.name = readString(json, "name", "");
			u.avatar = readString(json, "avatar", "");
			u.videoCount = readInt(json, "videoCount", -1);
			u.followingCount = readInt(json, "followingCount", -1);
			u.followerCount = readInt(json, "followerCount", -1);
			u.vip = readString(json, "vip", "");
			u.profileUrl = readString(json, "profileUrl", "");
			u.verified = readInt(json, "verified", 0);
			u.verifiedReason = readString(json, "verifiedReason", "");
			u.fgtwUser = readString(json, "fgtwUser", "");
			u._id = readString(json, "_id", "");
			// The JSON key "type" fills friendsType.
			u.friendsType = readInt(json, "type", 0);
			u.verify_type = readInt(json, "verify_type", 0);
			// verifiedType, when present, overrides the verify_type value read just above, so
			// either key name works and verifiedType wins if both exist.
			if(json.has("verifiedType")){
				u.verify_type = readInt(json, "verifiedType", 0);
			}
			u.self_intro = readString(json, "self_intro", "");
			u.background = readString(json, "background", "");
			u.gender = readInt(json, "gender", -1);
			u.timelineCount = readInt(json, "timelineCount", 0);
			u.log = readString(json, "log", "");
			// The two-argument readString gives "" when introduce is absent.
			u.introduce = readString(json, "introduce");
			
		} catch (Exception e) {
			u = null;
		}
		return u;
	}
	
	/**
	 * Builds a CommentInfo with its nested parts. Each nested object (userInfo, targetInfo,
	 * sourceInfo, counterList, resourceInfo) is created only when its key holds an object. Each
	 * has its own catch that resets just that part to null, so one bad part does not discard the
	 * comment.
	 */
	private static Object cover2c(JSONObject json) {
		CommentInfo c = null;
		try {
			c = new CommentInfo();
			c.contentId = readString(json, "contentId", "");
			c.type = readString(json, "type", "");
			c.title = readString(json, "title", "");
			c.content = readString(json, "content", "");
			c.addTime = readInt(json, "addTime", -1);
			c.playTime = readInt(json, "playTime", -1);
			c.status = readString(json, "status", "");
			c.voteInfo = readString(json, "voteInfo", "");
			c.ppsResourceInfo = readString(json, "ppsResourceInfo", "");
			c.location = readString(json, "location", "");
			c.customExt = readString(json, "customExt", "");
			c.voiceUrl = readString(json, "voiceUrl", "");
			c.ugcVideoInfo = readString(json, "ugcVideoInfo", "");
			c._id = readString(json, "_id", "");
			JSONObject userInfoJob = readObj(json, "userInfo");
			if(userInfoJob != null){
				c.mUserInfo = new CommentInfo.userInfo();
				try{
					c.mUserInfo.uid = readString(userInfoJob, "uid", "");
					c.mUserInfo.suid = readString(userInfoJob, "suid", "");
					c.mUserInfo.uname = readString(userInfoJob, "uname", "");
					c.mUserInfo.gender = readString(userInfoJob, "gender", "");
					c.mUserInfo.icon = readString(userInfoJob, "icon", "");
					c.mUserInfo.profileUrl = readString(userInfoJob, "profileUrl", "");
				}catch(Exception e){
					c.mUserInfo = null;
				}
			}
			JSONObject targetInfoJob = readObj(json, "targetInfo");
			if(targetInfoJob != null){
				c.mTargetInfo = new CommentInfo.targetInfo();
				try{
					c.mTargetInfo.text = readString(targetInfoJob, "text", "");
					c.mTargetInfo.title = readString(targetInfoJob, "title", "");
					c.mTargetInfo.videoUrl = readString(targetInfoJob, "videoUrl", "");
				}catch(Exception e){
					c.mTargetInfo = null;
				}
			}
			JSONObject sourceInfoJob = readObj(json, "sourceInfo");
			if(sourceInfoJob != null){
				c.mSourceInfo = new CommentInfo.sourceInfo();
				try{
					c.mSourceInfo.text = readString(sourceInfoJob, "text", "");
					c.mSourceInfo.icon = readString(sourceInfoJob, "icon", "");
					c.mSourceInfo.link = readString(sourceInfoJob, "link", "");
				}catch(Exception e){
					c.mSourceInfo = null;
				}
			}
			JSONObject counterListJob = readObj(json, "counterList");
			if(counterListJob != null){
				c.mCounterList = new CommentInfo.counterList();
				try{
					// The counters default to -1, so an absent counter can be told apart from
					// zero.
					c.mCounterList.forwards = readInt(counterListJob, "forwards", -1);
					c.mCounterList.replies = readInt(counterListJob, "replies", -1);
					c.mCounterList.likes = readInt(counterListJob, "likes", -1);
					c.mCounterList.downs = readInt(counterListJob, "downs", -1);
				}catch(Exception e){
					c.mCounterList = null;
				}
			}
			JSONObject resourceInfoJob = readObj(json, "resourceInfo");
			if(resourceInfoJob != null){
				c.mResourceInfo = new CommentInfo.resourceInfo();
				try{
					c.mResourceInfo.tvId = readString(resourceInfoJob, "tvId", "");
					c.mResourceInfo.qitanId = readString(resourceInfoJob, "qitanId", "");
					c.mResourceInfo.categoryId = readString(resourceInfoJob, "categoryId", "");
					c.mResourceInfo.imageInfo = readString(resourceInfoJob, "imageInfo", "");
					c.mResourceInfo.videoInfo = readString(resourceInfoJob, "videoInfo", "");
					c.mResourceInfo.roleInfo = readString(resourceInfoJob, "roleInfo", "");
					c.mResourceInfo.mark = readString(resourceInfoJob, "mark", "");
					c.mResourceInfo.atUsers = readString(resourceInfoJob, "atUsers", "");
					c.mResourceInfo.detailUrl = readString(resourceInfoJob, "detailUrl", "");
				}catch(Exception e){
					c.mResourceInfo = null;
				}
			}
			// replyList: each object becomes a replayInfo with its own userInfo. Any exception
			// while reading an element, including a non-object element, sets the whole list to
			// null and stops the loop, so a partial reply list is not kept. Otherwise
			// orignalReplySize records how many replies were parsed; three well-formed replies
			// give 3.
			JSONArray replyListJob = readArr(json, "replyList");
			if(replyListJob != null){
				c.mReplayInfoList = new ArrayList<>();
				for(int i = 0;i < replyListJob.length();i++){
					try{
						JSONObject replyJob = replyListJob.getJSONObject(i);
						if(replyJob != null){
							CommentInfo.replayInfo replayInfo = new CommentInfo.replayInfo();
							replayInfo.content = readString(replyJob, "content", "");
							replayInfo.id = readString(replyJob, "id", "");
							replayInfo.appId = readString(replyJob, "appId", "");
							replayInfo.atNickNameUids = readString(replyJob, "atNickNameUids", "");
							replayInfo.likes = readString(replyJob, "likes", "");
							replayInfo.mainContentId = readString(replyJob, "mainContentId", "");
							// addTime is a long on replies, while the comment's own addTime is
							// read as an int.
							replayInfo.addTime = readLong(replyJob, "addTime", 0L);
							JSONObject replyInfoJob = readObj(replyJob, "userInfo");
							if(replyInfoJob != null){
								replayInfo.mUserInfo = new CommentInfo.userInfo();
								try{
									replayInfo.mUserInfo.uid = readString(replyInfoJob, "uid", "");
									replayInfo.mUserInfo.icon = readString(replyInfoJob, "icon", "");
									replayInfo.mUserInfo.profileUrl = readString(replyInfoJob, "profileUrl", "");
									replayInfo.mUserInfo.suid = readString(replyInfoJob, "suid", "");
									replayInfo.mUserInfo.uname = readString(replyInfoJob, "uname", "");
									replayInfo.mUserInfo.gender = readString(replyInfoJob, "gender", "");
									// subAccount is read only for reply authors and defaults to
									// false.
									replayInfo.mUserInfo.subAccount = readBoolean(replyInfoJob, "subAccount", false);
								}catch(Exception e){
									replayInfo.mUserInfo = null;
								}
							}
							c.mReplayInfoList.add(replayInfo);
						}
						
					}catch (Exception e) {
						c.mReplayInfoList = null;
						CardLog.log("commentparse",new Object[]{"解析replyList失败----->1"});
						break;
					}
				}
				if(c.mReplayInfoList != null ){
					c.orignalReplySize = c.mReplayInfoList.size();
					CardLog.log("commentparse",new Object[]{"解析replyListSize----->"+c.mReplayInfoList.size()});
				}
			}
		} catch (Exception e) {
			// A failure outside the nested catches discards the whole comment and returns null.
			c = null;
			CardLog.log("commentparse",new Object[]{"解析replyList失败----->2"});
		}
		return c;					
		
	}
	
	/**
	 * Builds a FeedInfo with userInfo and resourceContent; nested parts have their own catches, so
	 * a bad part is set to null without losing the rest.
	 */
	public static Object cover2t(JSONObject json) {
		FeedInfo t = null;
		try {
			t = new FeedInfo();
			
			t.feedId = readString(json, "feedId", "");
			// feedCreateTime is read as an int with -1 as the default.
			t.feedCreateTime = readInt(json, "feedCreateTime", -1);
			t.feedType = readString(json, "feedType", "");
			t._id = readString(json, "_id", "");
			
			JSONObject userInfoJson = readObj(json, "userInfo");
			if(userInfoJson != null) {
				t.userInfo = new FeedUserInfo();
				try {
					t.userInfo.uid = readString(userInfoJson, "uid", "");
					t.userInfo.name = readString(userInfoJson, "name", "");
					t.userInfo.profileUrl = readString(userInfoJson, "profileUrl", "");
					t.userInfo.iconUrl = readString(userInfoJson, "iconUrl", "");
					t.userInfo.isVerified = readString(userInfoJson, "isVerified", "");
					// isVerified falls back to the "verified" key when "isVerified" is absent or
					// empty.
					if (StringUtils.isEmpty(t.userInfo.isVerified)) {
						t.userInfo.isVerified = readString(userInfoJson, "verified", "");
					}
					t.userInfo.verifyType = readInt(userInfoJson, "verifyType", 0);
				} catch (Exception e) {
					t.userInfo = null;
				}
			}
			
			JSONObject resourceContentJson = readObj(json, "resourceContent");
			if(resourceContentJson != null) {
				t.resourceContent = new FeedResourceContent();
				try {
					t.resourceContent.type = readString(resourceContentJson, "type", "");
					
					// albumInfo is attached only when the key holds an object.
					if(resourceContentJson.has("albumInfo")) {
						JSONObject albumInfoJson = readObj(resourceContentJson, "albumInfo");
						FeedAlbumInfo albumInfo = new FeedAlbumInfo();
						if(albumInfoJson != null){
							albumInfo.albumId = readString(albumInfoJson, "albumId", "");
							albumInfo.addTime = readLong(albumInfoJson, "addTime", 0);
							albumInfo.channelId = readInt(albumInfoJson, "channelId", 0);
							albumInfo.albumTitle = readString(albumInfoJson, "albumTitle", "");
							albumInfo.playTimes = readString(albumInfoJson, "playTimes", "");
							albumInfo.videoCount = readInt(albumInfoJson, "videoCount", 0);
							albumInfo.posterLink = readString(albumInfoJson, "posterLink", "");
							albumInfo.url = readString(albumInfoJson, "url", "");
							albumInfo.v3img = readString(albumInfoJson, "v3img", "");
							albumInfo.tvId = readString(albumInfoJson, "tvId", "");
							albumInfo.videoDuration = readInt(albumInfoJson, "videoDuration", -1);
							albumInfo.newestOrder = readInt(albumInfoJson, "newestOrder", 0);
							t.resourceContent.albumInfo = albumInfo;
						}
					}
					
					// videoInfos are skipped when feedType is "39" and resourceContent.type is
					// "4"; in every other case they are read whenever present.
					if((t.feedType.equals("39") && t.resourceContent.type.equals("4")) ? false : resourceContentJson.has("videoInfos")) {
						ArrayList<FeedVideoInfo> videoInfoArray = new ArrayList<>();
						JSONArray videoInfosJson = resourceContentJson.getJSONArray("videoInfos");
						for(int i = 0; i < videoInfosJson.length(); i++) {
							// Each element adds a FeedVideoInfo, even a non-object one, which
							// keeps the defaults of a new FeedVideoInfo.
							JSONObject videoInfoJson = readObj(videoInfosJson, i);
							FeedVideoInfo videoInfo = new FeedVideoInfo();
							if(videoInfoJson != null) {
								videoInfo.tvId = readString(videoInfoJson, "tvId", "");
								videoInfo.videoType = readString(videoInfoJson, "videoType", "");
								videoInfo.imageLink = readString(videoInfoJson, "imageLink", "");
								videoInfo.title = readString(videoInfoJson, "title", "");
								videoInfo.summary = readString(videoInfoJson, "summary", "");
								videoInfo.videoLink = readString(videoInfoJson, "videoLink", "");
								videoInfo.uploadTime = readInt(videoInfoJson, "uploadTime", -1);
								videoInfo.addToAlbumTime = readString(videoInfoJson, "addToAlbumTime", "");
								videoInfo.videoDuration = readInt(videoInfoJson, "videoDuration", -1);
								videoInfo.commentsCount = readInt(videoInfoJson, "commentsCount", -1);
								videoInfo.playTimes = readString(videoInfoJson, "playTimes", "");
								videoInfo.shareTimes = readInt(videoInfoJson, "shareTimes", -1);
								videoInfo.channelId = readString(videoInfoJson, "channelId", "");
								videoInfo.v3img = readString(videoInfoJson, "v3img", "");
								videoInfo.albumId = readString(videoInfoJson, "albumId", "");
								videoInfo.purchase = readInt(videoInfoJson, "purchase", 0);

								JSONObject videoUserInfoJson = readObj(videoInfoJson, "userInfo");
								if(videoUserInfoJson != null) {
									videoInfo.userInfo = new FeedUserInfo();
									try {
										videoInfo.userInfo.uid = readString(videoUserInfoJson, "uid", "");
										videoInfo.userInfo.name = readString(videoUserInfoJson, "name", "");
										videoInfo.userInfo.profileUrl = readString(videoUserInfoJson, "profileUrl", "");
										videoInfo.userInfo.iconUrl = readString(videoUserInfoJson, "iconUrl", "");
									} catch (Exception e) {
										videoInfo.userInfo = null;
									}
								}
							}
							videoInfoArray.add(videoInfo);
						}
						t.resourceContent.videoInfos = videoInfoArray;
					}
				} catch (Exception e) {
					// A failure anywhere in the type, album and video block sets videoInfos to
					// null; type and albumInfo values already assigned stay.
					t.resourceContent.videoInfos = null;
				}
				
				// commentInfo and targetUserInfo are read outside that try, so they are still
				// parsed when the video block failed.
				JSONObject commentInfoJson = readObj(resourceContentJson, "commentInfo");
				if(commentInfoJson != null) {
					t.resourceContent.commentInfo = new FeedCommentInfo();
					try {
						t.resourceContent.commentInfo.commentText = readString(commentInfoJson, "commentText", "");
						t.resourceContent.commentInfo.status = readString(commentInfoJson, "status", "");
					} catch (Exception e) {
						t.resourceContent.commentInfo = null;
					}
				}
				
				JSONObject targetUserInfoJson = readObj(resourceContentJson, "targetUserInfo");
				if(targetUserInfoJson != null) {
					t.resourceContent.targetUserInfo = new ActiviteUserInfo();
					try {
						t.resourceContent.targetUserInfo.uid = readString(targetUserInfoJson, "uid", "");
						// id and avatar fall back to "uid" and "iconUrl" only when their own keys
						// are empty.
						t.resourceContent.targetUserInfo.id = readString(targetUserInfoJson, "id", "");
						if(StringUtils.isEmptyStr(readString(targetUserInfoJson, "id", ""))){
							t.resourceContent.targetUserInfo.id = readString(targetUserInfoJson, "uid", "");
						}
						t.resourceContent.targetUserInfo.avatar = readString(targetUserInfoJson, "avatar", "");
						if(StringUtils.isEmptyStr(readString(targetUserInfoJson, "avatar", ""))){
							t.resourceContent.targetUserInfo.avatar = readString(targetUserInfoJson, "iconUrl", "");
						}
						t.resourceContent.targetUserInfo.name = readString(targetUserInfoJson, "name", "");
						t.resourceContent.targetUserInfo.profileUrl = readString(targetUserInfoJson, "profileUrl", "");
						t.resourceContent.targetUserInfo.iconUrl = readString(targetUserInfoJson, "iconUrl", "");
						// Several target-user fields come from differently named keys: videoCount
						// from publicVideoCount, followerCount from followedCount, friendsType
						// from type, and verify_type from verifyType.
						t.resourceContent.targetUserInfo.followingCount = readInt(targetUserInfoJson, "followingCount", 0);					
						t.resourceContent.targetUserInfo.videoCount = readInt(targetUserInfoJson, "publicVideoCount", 0);				
						t.resourceContent.targetUserInfo.verified = readInt(targetUserInfoJson, "verified", 0);
						t.resourceContent.targetUserInfo.friendsType = readInt(targetUserInfoJson, "type", 0);
						t.resourceContent.targetUserInfo.followerCount = readInt(targetUserInfoJson, "followedCount", 0);
						t.resourceContent.targetUserInfo.verify_type = readInt(targetUserInfoJson, "verifyType", 0);
					} catch (Exception e) {
						t.resourceContent.targetUserInfo = null;
					}
				}
			}
		} catch (Exception e) {
			t = null;
		}
		return t;
	}
	
	/**
	 * Builds an AdInfo and records in slotId the slot it came from. When ad_json is an object, an
	 * AdJson is filled and its from_type and from_subtype are also copied onto the AdInfo, so
	 * without ad_json those two keep AdInfo's defaults.
	 */
	private static Object cover2ad(JSONObject json,int slot_id) {
		AdInfo ad = null;
		try {
			ad = new AdInfo();
			ad.appDetails = readString(json, "app_details", "");
			// Numeric ad fields default to -1 so absent values can be told apart from zero.
			ad.id = readInt(json, "id", -1);
			ad.appDp = readString(json, "app_dp", "");
			ad.partnerId = readInt(json, "partner_id", -1);
			ad.adLink = readString(json, "ad_link", "");
			ad.packName = readString(json, "pack_name", "");
			ad.adName = readString(json, "ad_name", "");
			ad.listLogo = readString(json, "list_logo", "");
			ad.packVersion = readString(json, "pack_version", "");
			ad.adDesc = readString(json, "ad_desc", "");
			ad.openType = readInt(json, "open_type", -1);
			ad._id = readString(json, "_id", "");
			ad.bannerPic = readString(json, "banner_pic", "");
			ad.popupPic = readString(json, "popup_pic", "");
			ad.type = readInt(json, "type", -1);
			ad.isQiyi = readInt(json, "is_qiyi", -1);
			ad.adimgW = readInt(json, "adimg_w", -1);
			ad.adimgH = readInt(json, "adimg_h", -1);
			ad.uptime = readLong(json, "uptime", 0);
			// slot_id is 0 when the ad came through parseItem rather than the albumArray lookup.
			ad.slotId = slot_id;
			
			JSONObject adJson = readObj(json,"ad_json");
			if(adJson != null){
				ad.adJson = new AdJson();
				ad.adJson.ntype = readInt(adJson, "ntype",-1);
				ad.adJson.nowPrice = readString(adJson, "now_price","");
				ad.adJson.transformPrice = readString(adJson, "transform_price","");
				ad.adJson.adImageWidth = readInt(adJson, "ad_image_width",-1);
				ad.adJson.adImageHeight = readInt(adJson, "ad_image_height",-1);
				ad.adJson.pageId = readInt(adJson, "page_id",-1);
				ad.adJson.movieId = readString(adJson,"movie_id","");
				ad.adJson.cinemaId = readString(adJson,"cinema_id","");
				ad.adJson.gameId = readString(adJson,"game_id","");
				ad.adJson.goodId = readString(adJson,"good_id","");
				ad.adJson.memberServiceId = readString(adJson,"member_service_id","");
				ad.adJson.oldPrice = readString(adJson,"old_price","");
				ad.adJson.score = readString(adJson,"score","");
				ad.adJson.movieLevel = readString(adJson,"movie_level","");
				ad.adJson.month = readString(adJson,"month","");
				ad.adJson.date = readString(adJson,"date","");
				ad.adJson.fromType = readInt(adJson,"from_type",0);
				ad.adJson.fromSubtype = readInt(adJson,"from_subtype",0);
				ad.adJson.albumId = readString(adJson,"album_id",""); 
				ad.adJson.tvId = readString(adJson,"tv_id",""); 
				ad.adJson.subjectId = readString(adJson,"subject_id",""); 
				ad.adJson.subjectTitle = readString(adJson,"subject_title",""); 
				ad.adJson.fc = readString(adJson,"fc","");
				ad.adJson.bookId = readString(adJson,"book_id","");
				ad.adJson.startWhere = readString(adJson, "start_where", "");
				// Copied after the AdJson fields are read, so the AdInfo holds the same values as
				// its AdJson.
				ad.fromType = ad.adJson.fromType;
				ad.fromSubtype = ad.adJson.fromSubtype;
			}
		} catch (Exception e) {
			ad = null;
		}
		return ad;
	}
	/**
	 * Used by parseItem for types 3 and 31, where no slot id is known.
	 */
	private static Object cover2ad(JSONObject json) {
		return cover2ad(json, 0);
	}
	/**
	 * Builds a NewAdInfo. Unlike the other converters, a failure here is printed and the partly
	 * filled object is returned instead of null.
	 */
	public static NewAdInfo cover2newad(JSONObject obj){
		NewAdInfo ad = null;
		try {
			ad = new NewAdInfo();
			ad.adLink = readString(obj, "ad_link", "");
			ad.packName = readString(obj, "pack_name", "");
			ad.adName = readString(obj, "ad_name", "");
			ad.listLogo = readString(obj, "list_logo", "");
			ad.packVersion = readString(obj, "pack_version", "");
			ad.adDesc = readString(obj, "ad_desc", "");
			ad.nowPrice = readString(obj, "now_price", "");
			ad.movieId = readString(obj, "movie_id", "");
			ad.gameId = readString(obj, "game_id", "");
			ad.score = readString(obj, "score", "");
			ad.movieLevel = readString(obj, "movie_level", "");
			ad.fromType = readInt(obj, "from_type", 0);
			ad.fromSubtype = readInt(obj, "from_subtype", 0);
			ad.adIco = readString(obj, "ad_ico", "");
			ad.log = readString(obj, "log", "");
			ad.appType = readInt(obj, "app_type", -1);
			ad.adStr = readString(obj, "adstr", "");
			ad.qipuId = readInt(obj, "qipuid", -1);
			ad.dataFrom = readString(obj, "datafrom", "");
			ad.md5 = readString(obj, "md5", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ad;
	}
	
	/**
	 * Builds a Star whose fields are all strings defaulting to ""; a failure returns null.
	 */
	public static Object cover2m(JSONObject json) {
		Star m = null;
		try {
			m = new Star();
			m._id = readString(json, "_id", "");
			m.entity_id = readString(json, "entity_id", "");
			m.name = readString(json, "name", "");			
			m.thumbnail_url = readString(json, "thumbnail_url", "");
			m.constellation = readString(json, "constellation", "");
			m.description = readString(json, "description", "");
			m.hobby = readString(json, "hobby", "");
			m.blood_type = readString(json, "blood_type", "");
			m.gender = readString(json, "gender", "");
			m.up_count = readString(json, "up_count", "");
			m.down_count = readString(json, "down_count", "");
			m.comments_count = readString(json, "comments_count", "");
			m.alias_name = readString(json, "alias_name", "");
			m.qitan_id = readString(json, "qitan_id", "");
			m.qitan_picture_url = readString(json, "qitan_picture_url", "");
			m.passport_id = readString(json, "passport_id", "");
			m.english_name = readString(json, "english_name", "");
			m.birth_place = readString(json, "birth_place", "");
			m.birthday = readString(json, "birthday", "");
			m.qipuid = readString(json, "qipuid", "");
			m.log = readString(json, "log", "");
		} catch (Exception e) {
			m = null;
		}
		return m;
	}
	
	/**
	 * Builds a VoteInfo with its options and the users who joined, each with their chosen options.
	 * getJSONArray and getString require arrays of string-convertible values, and any exception
	 * discards the whole vote and returns null. Non-object entries in voteUserJoins are skipped.
	 */
	private static Object cover2v(JSONObject json) {
		try {
			VoteInfo item = new VoteInfo();
			item.voteId = readString(json, "voteID", "");
			item._id = readString(json, "_id", "");
			item.uname = readString(json, "uname", "");
			item.uid = readString(json, "uid", "");
			item.voteCreateTime = readString(json, "voteCreateTime", "");
			item.endTime = readString(json, "endTime", "");
			item.title = readString(json, "title", "");
			item.voteJoinCount = readString(json, "voteJoinCount", "");
			item.voteUrl = readString(json, "voteUrl", "");
			item.opType = readString(json, "opType", "");
			item.joined = readBoolean(json, "joined", false);
			
			if(json.has("options")) {
				// The JSON uses "voteID" while the field is voteId; options keep their array
				// order.
				JSONArray options = json.getJSONArray("options");
				if(options != null) {
					ArrayList<String> optionArray = new ArrayList<>();
					for(int i = 0; i < options.length(); i++) {
						optionArray.add(options.getString(i));
					}
					item.options = optionArray;
				}
			}
			
			if(json.has("voteUserJoins")) {
				JSONArray voteUserJoins = json.getJSONArray("voteUserJoins");
				if(voteUserJoins != null) {
					ArrayList<VoteUserJoin> voteUserJoinArray = new ArrayList<>();
					for(int i = 0; i < voteUserJoins.length(); i++) {
						JSONObject voteUserJoinJson = readObj(voteUserJoins, i);
						if(voteUserJoinJson != null) {
							VoteUserJoin voteUserJoin = new VoteUserJoin();
							voteUserJoin.voteId = readString(voteUserJoinJson, "voteID", "");
							voteUserJoin.uid = readString(voteUserJoinJson, "uid", "");
							voteUserJoin.uname = readString(voteUserJoinJson, "uname", "");
							voteUserJoin.profileUrl = readString(voteUserJoinJson, "profileUrl", "");
							voteUserJoin.joinTime = readString(voteUserJoinJson, "joinTime", "");
							
							// A joined user's choices come from the singular key "option".
							if(voteUserJoinJson.has("option")) {
								JSONArray options = voteUserJoinJson.getJSONArray("option");
								if(options != null) {
									ArrayList<String> optionArray = new ArrayList<>();
									for(int j = 0; j < options.length(); j++) {
										optionArray.add(options.getString(j));
									}
									voteUserJoin.option = optionArray;
								}
							}
							voteUserJoinArray.add(voteUserJoin);
						}
					}
					item.voteUserJoins = voteUserJoinArray;
				}
			}
			return item;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Builds an _E with its top_albums list; a failure anywhere returns null.
	 */
	private static Object cover2e(JSONObject json) {
		
		try {
			_E e = new _E();
			e._id = readString(json, "_id", "");
			// entity_id is read as a long here, while Star keeps its entity_id as a string.
			e.entity_id = readLong(json, "entity_id", 0L);
			e.ctype = readInt(json, "ctype", 0);
			e.level = readInt(json, "level", 0);
			e._img = readString(json, "_img", "");
			e._t = readString(json, "_t", "");
			e.desc = readString(json, "desc", "");
			e.total_num = readString(json, "total_num", "");
			e.update_num = readString(json, "update_num", "");
			e.update_time = readString(json, "update_time", "");
			e.show_as_focus = readInt(json, "show_as_focus", 0);
			
			JSONArray topAlbums = readArr(json, "top_albums");
			if (topAlbums != null) {
				// The initial capacity of 3 only sizes the list, so any number of albums is kept.
				// getJSONObject throws for a non-object element, which discards the whole _E.
				e.top_albums = new ArrayList<>(3);
				for (int i = 0; i < topAlbums.length(); i++) {
					JSONObject topAlbum = topAlbums.getJSONObject(i);
					if (topAlbum != null) {
						_E.TopAlbum tA = new _E.TopAlbum();
						tA._id = readString(topAlbum, "_id", "");
						tA._t = readString(topAlbum, "_t", "");
						tA._img = readString(topAlbum, "_img", "");
						e.top_albums.add(tA);
					}
				}
			}
			return e;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Builds a _MUB from flat keys: the three times as longs defaulting to 0, everything else as
	 * strings; a failure returns null.
	 */
	private static Object cover2mub(JSONObject json) {
		_MUB item = null;
		try {
			item = new _MUB();
			item.createTime = readLong(json, "createTime", 0);
			item.pageUrl = readString(json, "pageUrl", "");
			item.fromTime = readLong(json, "fromTime", 0);
			item.updateTime = readLong(json, "updateTime", 0);
			item.id = readString(json, "id", "");
			item.topNoByTime = readString(json, "topNoByTime", "");
			item.isUpdateData = readString(json, "isUpdateData", "");
			item.endTimeStr = readString(json, "endTimeStr", "");
			item.topNo = readString(json, "topNo", "");
			item.topTypeId = readString(json, "topTypeId", "");
			item.name = readString(json, "name", "");
			item.endTime = readString(json, "endTime", "");
			item.fromTimeStr = readString(json, "fromTimeStr", "");
			item.mbd_url = readString(json, "mbd_url", "");
			item.imgUrl = readString(json, "imgUrl", "");
		} catch (Exception e) {
			item = null;
		}
		return item;
	}
	
	/**
	 * Builds a _MUT the same way: the two times as longs, the rest as strings.
	 */
	private static Object cover2mut(JSONObject json) {
		_MUT item = null;
		try {
			item = new _MUT();
			item.createTime = readLong(json, "createTime", 0);
			item.updateTime = readLong(json, "updateTime", 0);
			item.createUser = readString(json, "createUser", "");
			item.id = readString(json, "id", "");
			item.isTotalRank = readString(json, "isTotalRank", "");
			item.name = readString(json, "name", "");
			item.orderNum = readString(json, "orderNum", "");
			item.publishingTopId = readString(json, "publishingTopId", "");
			item.publishingTopNo = readString(json, "publishingTopNo", "");
			item.shortTitle = readString(json, "shortTitle", "");
			item.updateUser = readString(json, "updateUser", "");
			item.mbd_url = readString(json, "mbd_url", "");
		} catch (Exception e) {
			item = null;
		}
		return item;
	}
	
	/**
	 * Builds a _MUF: the two times as longs, the rest as strings defaulting to "".
	 */
	private static Object cover2muf(JSONObject json) {
		_MUF item = null;
		try {
			item = new _MUF();
			item.createTime = readLong(json, "createTime", 0);
			item.updateTime = readLong(json, "updateTime", 0);
			item.createUser = readString(json, "createUser", "");
			item.id = readString(json, "id", "");
			item.nickName = readString(json, "nickName", "");
			item.onTopCount = readString(json, "onTopCount", "");
			item.passportId = readString(json, "passportId", "");
			item.photo = readString(json, "photo", "");
			item.qipuId = readString(json, "qipuId", "");
			item.rankNo = readString(json, "rankNo", "");
			item.score = readString(json, "score", "");
			item.status = readString(json, "status", "");
			item.topFansId = readString(json, "topFansId", "");
			item.updateUser = readString(json, "updateUser", "");
			item._id = readString(json, "_id", "");
			item.videoTitle = readString(json, "videoTitle", "");
			item.singer = readString(json, "singer", "");
			item.his_url = readString(json, "his_url", "");
		} catch (Exception e) {
			item = null;
		}
		return item;
	}
	
	/**
	 * Builds a _MUA: the two times as longs, _pc as an int defaulting to -1, and everything else
	 * as strings.
	 */
	private static Object cover2mua(JSONObject json) {
		_MUA item;
		try {
			item = new _MUA();
			item.createTime = readLong(json, "createTime", 0);
			item.updateTime = readLong(json, "updateTime", 0);
			item.onTopCount = readString(json, "onTopCount", "");
			item.lastRankNo = readString(json, "lastRankNo", "");
			item.singer = readString(json, "singer", "");
			item.vrsTvId = readString(json, "vrsTvId", "");
			item.qitanId = readString(json, "qitanId", "");
			item.rankNo = readString(json, "rankNo", "");
			item.mobilePlayCount = readString(json, "mobilePlayCount", "");
			item.createUser = readString(json, "createUser", "");
			item.padPlayCount = readString(json, "padPlayCount", "");
			item.vrsAlbumId = readString(json, "vrsAlbumId", "");
			item.commentCount = readString(json, "commentCount", "");
			item.shareCount = readString(json, "shareCount", "");
			item.publishTime = readString(json, "publishTime", "");
			item.imgUrl = readString(json, "imgUrl", "");
			item.id = readString(json, "id", "");
			item.outSitePlayCount = readString(json, "outSitePlayCount", "");
			item.name = readString(json, "name", "");
			item.updateUser = readString(json, "updateUser", "");
			item.pageUrl = readString(json, "pageUrl", "");
			item.pagePublishStatus = readString(json, "pagePublishStatus", "");
			item.updownsum = readString(json, "updownsum", "");
			item.qipuId = readString(json, "qipuId", "");
			item.score = readString(json, "score", "");
			item.entityId = readString(json, "entityId", "");
			item.downCount = readString(json, "downCount", "");
			item.voteCount = readString(json, "voteCount", "");
			item.inSitePlayCount = readString(json, "inSitePlayCount", "");
			item.upCount = readString(json, "upCount", "");
			item.topId = readString(json, "topId", "");
			item.songName = readString(json, "songName", "");
			item.lastScore = readString(json, "lastScore", "");
			item.highestRankNo = readString(json, "highestRankNo", "");
			item.recomRankNo = readString(json, "recomRankNo", "");
			// voteStatus defaults to "0" rather than "".
			item.voteStatus = readString(json, "voteStatus", "0");
			item.mbd_imgurl = readString(json, "mbd_imgurl", "");
			item.ctype = readString(json, "ctype", "");
			item._pc = readInt(json, "_pc", -1);
		} catch (Exception e) {
			item = null;
		}
		return item;
	}

	/**
	 * Returns defaultValue when json is null, the key is empty or the key is absent. Otherwise
	 * optInt is used, which also converts numeric strings ("42" gives 42) and returns defaultValue
	 * for values it cannot convert. Exceptions are printed and the default kept.
	 */
	public static int readInt(JSONObject json, String key, int defaultValue) {
		int value = defaultValue;
		if (json != null && !StringUtils.isEmpty(key)) {
			try {
				if (json.has(key)) {
					value = json.optInt(key, defaultValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	/**
	 * The -1 default is what initThisWithJson stores for an int field whose value cannot be
	 * converted.
	 */
	public static int readInt(JSONObject json, String key){
		return readInt(json, key, -1);
	}

	/**
	 * A present value goes through optString and then StringUtils.normalize, so the result is
	 * normalize's output, not the raw JSON text. Non-string values come back in their string form,
	 * so 5 gives "5".
	 */
	public static String readString(JSONObject json, String key,
			String defaultValue) {
		String value = defaultValue;
		if (json != null && !StringUtils.isEmpty(key)) {
			try {
				if (json.has(key)) {
					value = json.optString(key, defaultValue);
					value = StringUtils.normalize(value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	public static String readString(JSONObject json, String key){
		return readString(json, key, "");
	}

	/**
	 * optBoolean accepts true and false and their string forms; other values give defaultValue.
	 */
	protected static boolean readBoolean(JSONObject json, String key,
			boolean defaultValue) {
		boolean value = defaultValue;
		if (json != null && !StringUtils.isEmpty(key)) {
			try {
				if (json.has(key)) {
					value = json.optBoolean(key, defaultValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	protected static boolean readBoolean(JSONObject json, String key){
		return readBoolean(json, key, false);
	}

	/**
	 * Same rules as readInt, using optLong; the two-argument form defaults to -1.
	 */
	protected static long readLong(JSONObject json, String key, long defaultValue) {
		long value = defaultValue;
		if (json != null && !StringUtils.isEmpty(key)) {
			try {
				if (json.has(key)) {
					value = json.optLong(key, defaultValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	protected static long readLong(JSONObject json, String key){
		return readLong(json, key, -1);
	}
	
	/**
	 * optJSONObject gives null when the key is absent or holds a non-object. A null json throws
	 * NullPointerException, which the catch prints before returning null.
	 */
	public static JSONObject readObj(JSONObject json, String key) {
		JSONObject value = null;
		try {
			value = json.optJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Index form: out-of-range or non-object positions give null, and a null array is caught the
	 * same way.
	 */
	public static JSONObject readObj(JSONArray json, int idx) {
		JSONObject value = null;
		try {
			value = json.optJSONObject(idx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	/**
	 * Always returns an _S, empty for null input, filled with its f_ and role fields using "" or
	 * -1 defaults. Callers attach the _A separately.
	 */
	public static _S json2_S(JSONObject json) {
		_S rt = new _S();
		
		if (json != null) {
			rt.f_pos = JSonUtilCard.readInt(json, "f_pos", -1);
			rt.ad = JSonUtilCard.readString(json, "ad", "");
			rt.f_p = JSonUtilCard.readString(json, "f_p", "");
			rt.f_t = JSonUtilCard.readString(json, "f_t", "");
			rt.f_d = JSonUtilCard.readString(json, "f_d", "");
			rt.role_p = JSonUtilCard.readString(json, "role_p", "");
			rt.role_desc = JSonUtilCard.readString(json, "role_desc", "");
			rt.role_title = JSonUtilCard.readString(json, "role_title", "");
			rt.role_icourl = JSonUtilCard.readString(json, "role_icourl", "");
			rt.source = JSonUtilCard.readString(json, "source", "");
			rt.role_tvid = JSonUtilCard.readString(json, "role_tvid", "");
			rt.ad_str = JSonUtilCard.readString(json, "ad_str", "");
			rt.zone_id = JSonUtilCard.readString(json, "zone_id", "");
			// no_click defaults to 0, unlike f_pos, which defaults to -1.
			rt.no_click = JSonUtilCard.readInt(json, "no_click", 0);
			rt.publishtime = JSonUtilCard.readString(json, "publishtime", "");
			rt.is_vip = JSonUtilCard.readString(json, "is_vip", "");
		}
		
		return rt;
	}
	
	/**
	 * Builds an _A from a flat album object and returns null only for null input. Most fields use
	 * -1, 0 or "" defaults, while a few carry specific ones such as logo 1, cupid_app_tab 1, type
	 * "0" and p2p_pa "3". The nested programs, tv and _tab sections each have their own catch, so
	 * a bad section leaves only that field unset or partly filled.
	 */
	public static _A json2_A(JSONObject json) {
		_A rt = null;
		
		if (json != null) {
			rt = new _A();
			
			rt._id = JSonUtilCard.readString(json, "_id", "");
			rt.docid = JSonUtilCard.readString(json, "docid", "");
			rt._cid = JSonUtilCard.readInt(json, "_cid", -1);
			rt._vt = JSonUtilCard.readInt(json, "_vt", -1);
			rt.up = JSonUtilCard.readInt(json, "up", 0);
			rt.down = JSonUtilCard.readInt(json, "down", 0);
			rt._ip = JSonUtilCard.readInt(json, "_ip", -1);
			rt._tvs = JSonUtilCard.readInt(json, "_tvs", -1);
			rt._pc = JSonUtilCard.readInt(json, "_pc", -1);
			rt._dl = JSonUtilCard.readInt(json, "_dl", -1);
			rt.t_pc = JSonUtilCard.readInt(json, "t_pc", -1);
			rt.is_h = JSonUtilCard.readInt(json, "is_h", -1);
			rt.is_n = JSonUtilCard.readInt(json, "is_n", -1);
			rt.p_s = JSonUtilCard.readInt(json, "p_s", -1);
			rt.p_av = JSonUtilCard.readInt(json, "p_av", -1);
			rt._tvct = JSonUtilCard.readInt(json, "_tvct", -1);
			rt.m_av = JSonUtilCard.readInt(json, "m_av", -1);
			rt.isfirstshow = JSonUtilCard.readInt(json, "isfirstshow", -1);
			rt.wt_count = JSonUtilCard.readInt(json, "wt_count", -1);
			rt.tvfcs = JSonUtilCard.readString(json, "tvfcs", "");
			rt._t = JSonUtilCard.readString(json, "_t", "");
			rt.v2_img = JSonUtilCard.readString(json, "v2_img", "");
			rt.v3_img = JSonUtilCard.readString(json, "v3_img", "");
			rt._img = JSonUtilCard.readString(json, "_img", "");
			rt._sc = JSonUtilCard.readString(json, "_sc", "");
			rt.tag = JSonUtilCard.readString(json, "tag", "");
			rt._dn = JSonUtilCard.readString(json, "_dn", "");
			rt._cname = JSonUtilCard.readString(json, "_cname", "");
			rt._da = JSonUtilCard.readString(json, "_da", "");
			rt._ma = JSonUtilCard.readString(json, "_ma", "");
			rt._as = JSonUtilCard.readString(json, "_as", "");
			rt._ct = JSonUtilCard.readString(json, "_ct", "");
			rt.year = JSonUtilCard.readString(json, "year", "");
			rt.desc = JSonUtilCard.readString(json, "desc", "");
			rt.clm = JSonUtilCard.readString(json, "clm", "");
			rt.ctype = JSonUtilCard.readString(json, "ctype", "");
			rt.upderid = JSonUtilCard.readString(json, "upderid", "");
			rt.open_type = JSonUtilCard.readString(json, "open_type", "");
			rt.ad = JSonUtilCard.readString(json, "ad", "");
			rt.f_p = JSonUtilCard.readString(json, "f_p", "");
			rt.f_t = JSonUtilCard.readString(json, "f_t", "");
			rt.f_d = JSonUtilCard.readString(json, "f_d", "");
			rt.role_p = JSonUtilCard.readString(json, "role_p", "");
			rt.role_desc = JSonUtilCard.readString(json, "role_desc", "");
			rt.role_title = JSonUtilCard.readString(json, "role_title", "");
			rt.role_icourl = JSonUtilCard.readString(json, "role_icourl", "");
			rt.source = JSonUtilCard.readString(json, "source", "");
			rt.role_tvid = JSonUtilCard.readString(json, "role_tvid", "");
			rt.upcl = JSonUtilCard.readString(json, "upcl", "");
			rt.vv = JSonUtilCard.readString(json, "vv", "");
			rt.h1_img = JSonUtilCard.readString(json, "h1_img", "");
			rt.h2_img = JSonUtilCard.readString(json, "h2_img", "");
			rt.f_p_s = JSonUtilCard.readString(json, "f_p_s", "");
			rt.f_t_s = JSonUtilCard.readString(json, "f_t_s", "");
			rt.f_d_s = JSonUtilCard.readString(json, "f_d_s", "");
			rt.role_p_s = JSonUtilCard.readString(json, "role_p_s", "");
			rt.role_desc_s = JSonUtilCard.readString(json, "role_desc_s", "");
			rt.role_title_s = JSonUtilCard.readString(json, "role_title_s", "");
			rt.role_icourl_s = JSonUtilCard.readString(json, "role_icourl_s", "");
			rt.source_s = JSonUtilCard.readString(json, "source_s", "");
			rt.role_tvid_s = JSonUtilCard.readString(json, "role_tvid_s", "");
			rt.f_pos = JSonUtilCard.readInt(json, "f_pos", -1);
			rt.k_word = JSonUtilCard.readString(json, "k_word", "");
			rt.k_word = JSonUtilCard.readString(json, "cn_year", "");
			rt.qiyi_year = JSonUtilCard.readString(json, "qiyi_year", "");
			rt.fst_time = JSonUtilCard.readString(json, "fst_time", "");
			rt.fst_time2 = JSonUtilCard.readString(json, "fst_time2", "");
			rt.a_pro = JSonUtilCard.readString(json, "a_pro", "");
			rt.tv_pro = JSonUtilCard.readString(json, "tv_pro", "");
			rt.tv_ss = JSonUtilCard.readString(json, "tv_ss", "");
			rt.tv_pha = JSonUtilCard.readString(json, "tv_pha", "");
			rt.site_id = JSonUtilCard.readString(json, "site_id", "");
			rt.site_name = JSonUtilCard.readString(json, "site_name", "");
			rt.vedio_url = JSonUtilCard.readString(json, "vedio_url", "");		
			rt.qt_id = JSonUtilCard.readString(json, "qt_id", "");
			rt.is_ad = JSonUtilCard.readInt(json, "is_ad", 0);
			rt.weburl = JSonUtilCard.readString(json, "weburl", "");
			rt.ad_imgh = JSonUtilCard.readString(json, "ad_imgh", "");
			rt.ad_imgv = JSonUtilCard.readString(json, "ad_imgv", "");
			rt.ad_title = JSonUtilCard.readString(json, "ad_title", "");
			rt.z_img = JSonUtilCard.readString(json, "z_img", "");
			rt.album_id = JSonUtilCard.readString(json, "album_id", "");
			rt.is_zb = JSonUtilCard.readInt(json, "is_zb", 0);
			rt._blk = JSonUtilCard.readInt(json, "_blk", 0);
			rt.open_p2p = JSonUtilCard.readInt(json, "open_p2p", 0);
			rt.open_p2p_down = JSonUtilCard.readInt(json, "open_p2p_down", 0);
			rt.pps_p2p = JSonUtilCard.readInt(json, "pps_p2p", 0);
			rt.pps_p2p_down = JSonUtilCard.readInt(json, "pps_p2p_down", 0);
			rt.p2p_pa = JSonUtilCard.readString(json, "p2p_pa", "3");
			rt.p2p_pa2 = JSonUtilCard.readInt(json, "p2p_pa2", 0);
			rt.p2pargs = JSonUtilCard.readString(json, "p2pargs", "");
			rt.ts = JSonUtilCard.readString(json, "ts", "");
			rt.tsh = JSonUtilCard.readString(json, "tsh", "");
			rt.upder_name = JSonUtilCard.readString(json, "upder_name", "");
			rt.upder_head = JSonUtilCard.readString(json, "upder_head", "");
			rt.up2 = JSonUtilCard.readString(json, "up2", "");
			rt.down2 = JSonUtilCard.readString(json, "down2", "");
			rt.logo = JSonUtilCard.readInt(json, "logo", 1);		
			rt.fileid = JSonUtilCard.readString(json, "fileid", "");
			rt.createTime = JSonUtilCard.readString(json, "createTime", "");
			rt.vv_f = JSonUtilCard.readString(json, "vv_f", "");
			rt.vv_m = JSonUtilCard.readInt(json, "vv_m", 0);
			rt.vv_p = JSonUtilCard.readInt(json, "vv_p", 0);
			rt.event = JSonUtilCard.readString(json, "event", "");
			rt.uper_name = JSonUtilCard.readString(json, "uper_name", "");
			rt.size = JSonUtilCard.readString(json, "size", "");
			rt.uper_id = JSonUtilCard.readString(json, "uper_id", "");
			rt.uptime = JSonUtilCard.readString(json, "uptime", "");
			// qiyi_produce is read from the key "qiyi_pro", with "0" as the default.
			rt.qiyi_produce = JSonUtilCard.readString(json, "qiyi_pro", "0");
			rt.cls_list = JSonUtilCard.readString(json, "cls_list", "");
			rt._onl = JSonUtilCard.readLong(json, "_onl", 0);
			rt.pps_sc = JSonUtilCard.readString(json, "pps_sc", "");
			rt.pps_ct = JSonUtilCard.readInt(json, "pps_ct", 0);
			rt.load_img = JSonUtilCard.readString(json, "load_img", "");
			rt.age = JSonUtilCard.readString(json, "age", "");
			rt.region = JSonUtilCard.readString(json, "region", "");
			rt.type = JSonUtilCard.readString(json, "type", "0");
			rt.first_letter = JSonUtilCard.readString(json, "first_letter", "");
			rt.black_list = JSonUtilCard.readString(json, "black_list", "");
			rt.white_list = JSonUtilCard.readString(json, "white_list", "");
			rt.is_pps = JSonUtilCard.readInt(json, "is_pps", 0);
			rt.cupid_app_on = JSonUtilCard.readInt(json, "cupid_app_on", 0);
			rt.cupid_app_tab = JSonUtilCard.readInt(json, "cupid_app_tab", 1);
			rt.cpt_l = JSonUtilCard.readString(json, "cpt_l", "");
			rt.cpt_r = JSonUtilCard.readString(json, "cpt_r", "");
			rt.auth = JSonUtilCard.readInt(json, "auth", 0);
			rt.auth_error = JSonUtilCard.readInt(json, "auth_error", 0);
			rt.buy_info = JSonUtilCard.readString(json, "buy_info", "");
			rt.live_center = JSonUtilCard.readInt(json, "live_center", 0);
			rt.site_icon = JSonUtilCard.readString(json, "site_icon", "");
			rt.start_time_str = JSonUtilCard.readString(json, "start_time_str", "");
			rt.sub_status = JSonUtilCard.readInt(json, "sub_status", 0);
			rt.disable = JSonUtilCard.readInt(json, "disable", 0);
			rt.vip_auth = JSonUtilCard.readString(json, "vip_auth", "");
			rt.vrs_segment = JSonUtilCard.readString(json, "vrs_segment", "");
			rt.core_key = JSonUtilCard.readString(json, "core_key", "");
			rt.ad_info = JSonUtilCard.readString(json, "ad_info", "");
			rt.cupid_expire = JSonUtilCard.readInt(json, "cupid_expire", 0);
			rt.cupid_nw = JSonUtilCard.readInt(json, "cupid_nw", 0);
			rt.cupid_ut = JSonUtilCard.readInt(json, "cupid_ut", 0);
			rt.album_barrage = JSonUtilCard.readInt(json, "album_barrage", 0);
			rt.album_barrage_lines = JSonUtilCard.readInt(json, "album_barrage_lines", 0);

			rt.tv_id = JSonUtilCard.readString(json, "tv_id", "");
			rt.play_status = JSonUtilCard.readInt(json, "play_status", 0);
			rt._pid = JSonUtilCard.readInt(json, "_pid", 0);
			rt.tvch_id = JSonUtilCard.readInt(json, "tvch_id", 0);
			rt.live_start_time = JSonUtilCard.readLong(json, "live_start_time", 0L);
			rt.live_stop_time =JSonUtilCard.readLong(json, "live_stop_time", 0L);
			rt.tvch_name = JSonUtilCard.readString(json, "tvch_name", "");
			rt.tvch_icon = JSonUtilCard.readString(json, "tvch_icon", "");

			rt.ext_t = JSonUtilCard.readString(json, "ext_t", "");
			rt.publishtime = JSonUtilCard.readString(json, "publishtime", "");
			rt.show_time = JSonUtilCard.readString(json, "show_time", "");
			rt.sns_score = JSonUtilCard.readString(json, "sns_score", "");
			// programs is created before parsing, so a failure partway through the array keeps the
			// programs already read; each element must be an object.
			if (json.has("programs")) {
				rt.programs = new ArrayList<>();
				try {
					JSONArray jsonArray = json.getJSONArray("programs");
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						_P program = new _P();
						program._id = JSonUtilCard.readString(jsonObject, "_id", "");
						program.time = JSonUtilCard.readString(jsonObject, "time", "");
						program.title = JSonUtilCard.readString(jsonObject, "title", "");
						program.start_time = JSonUtilCard.readLong(jsonObject, "start_time", 0);
						program.end_time = JSonUtilCard.readLong(jsonObject, "end_time", 0);
						program._pc = JSonUtilCard.readInt(jsonObject, "_pc", 0);
						program.play_status = JSonUtilCard.readInt(jsonObject, "play_status", 0);
						rt.programs.add(program);
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// vv_m is forced to complement vv_p so that the two add up to 100: vv_m 30 with vv_p
			// 50 becomes vv_m 50. With neither key present both start at 0, so vv_m becomes 100.
			if (rt.vv_m + rt.vv_p != 100) {
				rt.vv_m = 100 - rt.vv_p;
			}
			// tv becomes a map with at most six keys: "0" and "1" hold _T objects from json2_T,
			// block_now a String, count an Integer, and block and other lists of strings. Only
			// present keys are put. The map is assigned to rt.tv only after every read succeeds,
			// so a type error leaves rt.tv at _A's default.
			if(json.has("tv")){
				try {
					HashMap<String , Object> maps =  new HashMap<>();
					JSONObject mapJsonObject = json.optJSONObject("tv");
					if(mapJsonObject != null){
						// getJSONObject requires "0" and "1" to be objects when present.
						if(mapJsonObject.has("0")){
							maps.put("0" , json2_T(mapJsonObject.getJSONObject("0")));
						}
						if(mapJsonObject.has("1")){
							maps.put("1" , json2_T(mapJsonObject.getJSONObject("1")));
						}
						if(mapJsonObject.has("block_now")){
							maps.put("block_now" , JSonUtilCard.readString(mapJsonObject, "block_now" , ""));
						}
						if(mapJsonObject.has("count")){
							maps.put("count" , JSonUtilCard.readInt(mapJsonObject, "count" , 0));
						}
						if(mapJsonObject.has("block")){
							// block and other must be arrays whose elements convert to strings.
							JSONArray blockArray = mapJsonObject.getJSONArray("block");
							List<String> array = new ArrayList<String>();
							for(int i = 0; i < blockArray.length();i++){
								array.add(blockArray.getString(i));
							}
							maps.put("block" , array);
						}
						if(mapJsonObject.has("other")){
							JSONArray otherArray = mapJsonObject.getJSONArray("other");
							List<String> array = new ArrayList<String>();
							for(int i = 0; i < otherArray.length();i++){
								array.add(otherArray.getString(i));
							}
							maps.put("other" , array);
						}
						rt.tv = maps;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (json.has("_tab")) {
				try {
					List<PlayerTabInfo> playerTabInfoList = new ArrayList<PlayerTabInfo>();
					JSONArray tabInfoArray = json.getJSONArray("_tab");
					for(int i = 0;i<tabInfoArray.length();i++){
						// Each PlayerTabInfo takes its array position as index; the list is
						// assigned only when every element parsed.
						PlayerTabInfo info = json2_playerTabInfo(tabInfoArray.getJSONObject(i),i);
						playerTabInfoList.add(info);
					}
					rt.playerTabInfoList = playerTabInfoList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The preview and psp fields are read last, outside the section catches, so they are
			// set even when a nested section failed.
			rt.prv = readInt(json, "prv", 0);
			rt.previewType = readInt(json, "previewType", 0);
			rt.previewTime = readInt(json, "previewTime", 0);
			rt.previewEpisodes = readString(json, "previewEpisodes", "");
			rt.psp_error = readInt(json, "psp_error", 0);
			rt.psp_msg = readString(json, "psp_msg", "");

		}

		return rt;
	}

	/**
	 * Updates the preview fields of an existing _A from a JSON string; a null _a or empty json
	 * does nothing. Only JSONException is caught, so previewType and data.prv must be numeric
	 * strings: "2" gives 2, while a non-numeric value throws NumberFormatException to the caller.
	 */
	public static void updateSolveViaInfoWithJson(_A _a, String json) {
		if (_a == null || StringUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject jObj = new JSONObject(json);
			// previewTime is read as an int, while previewType is read as a string and parsed.
			_a.previewTime = jObj.optInt("previewTime", 0);
			_a.previewType = Integer.parseInt(jObj.optString("previewType", "0"));
			JSONObject dataJson = jObj.optJSONObject("data");
			if (dataJson != null) {
				_a.prv = Integer.parseInt(dataJson.optString("prv", "0"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a _T from a flat object; null gives null. res and ts_res become lists of _R, each
	 * element required to be an object, and each list is assigned only when its whole array
	 * parsed.
	 */
	public static _T json2_T(JSONObject json) {
		_T rt = null;
		
		if (json != null) {
			rt = new _T();
			
			rt._id = JSonUtilCard.readString(json, "_id", "");
			rt._od = JSonUtilCard.readInt(json, "_od", 0);
			rt.len = JSonUtilCard.readInt(json, "len", 0);
			rt._res = JSonUtilCard.readInt(json, "_res", 0);
			rt._n = JSonUtilCard.readString(json, "_n", "");
			rt.desc = JSonUtilCard.readString(json, "desc", "");
			rt._dn = JSonUtilCard.readString(json, "_dn", "");
			rt.s_t = JSonUtilCard.readString(json, "s_t", "");
			rt.e_t = JSonUtilCard.readString(json, "e_t", "");
			// e_t falls back to _dn when StringUtils.toInt, with 0 as its fallback, gives less
			// than 1 for e_t.
			if (StringUtils.toInt((Object)rt.e_t , 0) < 1) {
				rt.e_t = rt._dn;
			}
			rt.url = JSonUtilCard.readString(json, "url", "");
			rt._img = JSonUtilCard.readString(json, "_img", "");
			rt.ad_str = JSonUtilCard.readString(json, "ad_str", "");
			rt.subtitle = JSonUtilCard.readString(json, "subtitle", "");
			rt.comment_on = JSonUtilCard.readInt(json, "comment_on", 0);
			rt.web_url = JSonUtilCard.readString(json, "web_url", "");
			rt.vote_id = JSonUtilCard.readString(json, "vote_id", "");
			rt.bullet_hell = JSonUtilCard.readInt(json, "bullet_hell", 0);
			if (json.has("res")) {
				try {
					List<_R> list = new ArrayList<>();
					JSONArray jsonArray = json.getJSONArray("res");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(json2_R(jsonArray.getJSONObject(i)));
					}
					rt.res = list;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("ts_res")) {
				try {
					List<_R> list = new ArrayList<>();
					JSONArray jsonArray = json.getJSONArray("ts_res");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(json2_R(jsonArray.getJSONObject(i)));
					}
					rt.ts_res = list;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("db_res")) {
				try {
					List<_R> list = new ArrayList<>();
					JSONArray jsonArray = json.getJSONArray("db_res");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(json2_R(jsonArray.getJSONObject(i), true));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (json.has("pps_res")) {
				try {
					List<_R> list = new ArrayList<>();
					JSONArray jsonArray = json.getJSONArray("pps_res");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(json2_R(jsonArray.getJSONObject(i)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return rt;
	}

	/**
	 * Builds an _R from r_t, url and vid; null gives null.
	 */
	public static _R json2_R(JSONObject json) {
		_R rt = null;
		
		if (json != null) {
			rt = new _R();
			
			rt.rt = JSonUtilCard.readInt(json, "r_t", 0);
			rt.url = JSonUtilCard.readString(json, "url", "");
			rt.vid = JSonUtilCard.readString(json, "vid", "");
		}
		
		return rt;
	}
	/**
	 * Reads the same three keys as the one-argument form.
	 */
	public static _R json2_R(JSONObject json , boolean isDownload) {
		_R rt = null;
		
		if (json != null) {
			rt = new _R();
			
			rt.rt = JSonUtilCard.readInt(json, "r_t", 0);
			rt.url = JSonUtilCard.readString(json, "url", "");
			rt.vid = JSonUtilCard.readString(json, "vid", "");
		}
		
		return rt;
	}
	/**
	 * index is the entry's position in _tab; the id, name and default keys fill tab_id, tab_name
	 * and default_stats.
	 */
	public static PlayerTabInfo json2_playerTabInfo(JSONObject json , int i) {
		PlayerTabInfo rt = null;
		if (json != null) {
			rt = new PlayerTabInfo();
			rt.index = i;
			rt.tab_id = JSonUtilCard.readString(json, "id", "");
			rt.tab_name = JSonUtilCard.readString(json, "name", "");
			rt.default_stats = JSonUtilCard.readInt(json, "default", 0);
		}
		return rt;
	}
	
	/**
	 * Array counterpart of readObj: null for an absent or non-array value, and a null json is
	 * caught and printed.
	 */
	public static JSONArray readArr(JSONObject json, String key) {
		JSONArray value = null;
		try {
			value = json.optJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Debug-only dump: when CardDebug.isDebug() is true and text is non-null, writes text to a
	 * file named sdname + ".temp" in the external storage root. Errors are logged through CardLog,
	 * and the stream is closed in finally.
	 */
	public static void writeDataToLocalFile(String text , String sdname) {
		if(CardDebug.isDebug() && text != null) {
			FileOutputStream fout = null;
			try {
				File file = new File(Environment.getExternalStorageDirectory(), sdname  + ".temp");
				// Any earlier dump with the same name is deleted first, so the file holds only the
				// latest text.
				if (file.exists()) {
					file.delete();
				}
				fout = new FileOutputStream(file);
				// getBytes without an argument uses the platform default charset.
				byte[] bytes = text.getBytes();
				fout.write(bytes);
			} catch (Exception e) {
				CardLog.log("HomePageDataController", new Object[]{"writeDataToLocalFile e :" + e});
			}
			finally {
				if(fout != null){
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Converts each element to a string with optString, keeping order; a null array gives an empty
	 * list.
	 */
	public static List<String> parseRates(JSONArray jsonArray) {
		List<String> rates = new ArrayList<>();
		if (jsonArray != null) {
			for (int j = 0; j < jsonArray.length(); j++) {
				rates.add(jsonArray.optString(j));
			}
		}
		return rates;
	}

	/**
	 * Returns a map with "common" and possibly "float". If objIndex has its own blocks, as an
	 * array or a single object, that info goes under "common". Otherwise its "common" and "float"
	 * sub-objects are parsed, each giving an empty map when absent;
	 * {"common":{"blocks":[...]},"float":{...}} takes this second route. Null input gives an empty
	 * map.
	 */
	public static Map<String,Object> parseBlock(JSONObject objIndex) {
		Map<String,Object> rst = new HashMap<>();

		if (objIndex != null) {
			Map<String,Object> viewObj = parseBlockInfo(objIndex);
			if (viewObj == null || viewObj.isEmpty()) {
				// parseBlockInfo returns an empty map for a null argument, so both keys are always
				// present on this route.
				rst.put("common", parseBlockInfo(objIndex.optJSONObject("common")));
				rst.put("float", parseBlockInfo(objIndex.optJSONObject("float")));
			} else {
				rst.put("common", viewObj);
			}
		}

		return rst;
	}

	/**
	 * blocks may be an array of {block, ids} objects or a single such object. Each becomes a Pair
	 * of blockId and ids, with ids turned into strings by String.valueOf. The result then holds
	 * "blocks", "block_now" and "has_more". {"blocks":{"block":"b1","ids":[3,4]},"has_more":true}
	 * gives blocks [("b1",["3","4"])] and has_more true. Without blocks the map stays empty, which
	 * parseBlock uses to choose its fallback.
	 */
	private static Map<String,Object> parseBlockInfo(JSONObject objIndex) {
		Map<String,Object> rst = new HashMap<>();
		if (objIndex != null) {
			List<Pair<String,List<String>>> lst = new ArrayList<>();
			JSONArray jsonBlocks = objIndex.optJSONArray("blocks");
			if (jsonBlocks != null) {
				for (int j = 0; j < jsonBlocks.length(); j++) {
					JSONObject objBlock = jsonBlocks.optJSONObject(j);
					if (rst != null) {
						String blockId = objBlock.optString("block", "");
						JSONArray objBlockIds = objBlock.optJSONArray("ids");
						List<String> ids = new ArrayList<>();
						if (objBlockIds != null) {
							for (int i = 0; i < objBlockIds.length(); i++) {
								ids.add(String.valueOf(objBlockIds.opt(i)));
							}
						}
						lst.add(new Pair<String, List<String>>(blockId, ids));
					}
				}
				rst.put("blocks",lst);
				// has_more is a Boolean here, read with optBoolean and defaulting to false.
				rst.put("block_now", readString(objIndex, "block_now", ""));
				rst.put("has_more", objIndex.optBoolean("has_more", false));
			} else {
				// Single-object form of blocks, producing a one-element list.
				JSONObject objBlock = objIndex.optJSONObject("blocks");
				if (objBlock != null) {
					String blockId = objBlock.optString("block", "");
					JSONArray objBlockIds = objBlock.optJSONArray("ids");
					List<String> ids = new ArrayList<>();
					if (objBlockIds != null) {
						for (int i = 0; i < objBlockIds.length(); i++) {
							ids.add(String.valueOf(objBlockIds.opt(i)));
						}
					}
					lst.add(new Pair<String, List<String>>(blockId, ids));
					rst.put("blocks",lst);
					rst.put("block_now", readString(objIndex, "block_now", ""));
					rst.put("has_more", objIndex.optBoolean("has_more", false));
				}
			}
		}
		return rst;
	}

	/**
	 * Produces one Pair per key of data whose value is an object, in data.keys() order, each value
	 * read into a _B by its own initWithJson. Non-object values are skipped, and null gives an
	 * empty list. Elapsed time is logged through CardLog.
	 */
	public static List<Pair<String,_B>> parseBlockItems(JSONObject data) {
		Long start=-System.currentTimeMillis();
		List<Pair<String,_B>> lst = new ArrayList<>();
		if (data != null) {
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String moduleId = keys.next();
				JSONObject moduleData = data.optJSONObject(moduleId);
				if (moduleData != null) {
					_B b = new _B();
					// The return value of initWithJson is not checked, so a _B is added for every
					// object value.
					b.initWithJson(moduleData);
					lst.add(new Pair<>(moduleId, b));
				}
			}
		}
		long end=(start+System.currentTimeMillis());
		CardLog.debug("parsetime","paraseBlockItems " + end + "size = "  +lst.size());
		return lst;
	}

	/**
	 * Copies JSON values into a map, or into the public fields of the object whose names match JSON keys.
	 */
	public static void initThisWithJson(Object c, JSONObject entity) {
		if (c != null && entity != null) {
			// Map branch: every key is stored as text through optString, so numbers and nested
			// objects become strings ({"n":1} stores "1"), and existing entries with the same key
			// are replaced.
			if (c instanceof Map) {
				Map map = (Map)c;
				Iterator<String> keys = entity.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, entity.optString(key, ""));
				}
			} else {
			// getFields returns public fields only, including inherited ones, so private or
			// protected fields are not set. Only int, long, boolean and String fields are copied;
			// other types, such as nested objects or lists, must be filled by the caller. A field
			// whose key is absent keeps its current value.
			Field[] fields = c.getClass().getFields();
				for (int i = 0; i < fields.length; i++) {
					String name = fields[i].getName();
					// Fields are matched by exact name, so the JSON key must equal the Java field
					// name, case included.
					if (entity.has(name)) {
						Class<?> type = fields[i].getType();
						// A present but unconvertible value gives -1 for int and long fields and
						// false for boolean fields, through the two-argument readers.
						if (type == int.class){
							try {
								readInt(entity, name);
								fields[i].set(c, readInt(entity, name));
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}else if (type == long.class) {
							try {
								fields[i].set(c, readLong(entity, name));
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}else if (type == boolean.class) {
							try {
								fields[i].set(c, readBoolean(entity, name));
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}else if (type == String.class) {
							try {
								fields[i].set(c, readString(entity, name));
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the cached device id, or looks it up on first use and whenever the cached value is
	 * empty. A null lookup result is cached as null, so the lookup repeats on each call until it
	 * returns a non-empty value.
	 */
	public static String getIMEI(Context context) {
        if(!StringUtils.isEmpty(mIMEI)) {
            return mIMEI;
        } else {
            mIMEI = getDeviceId(context);
            return mIMEI;
        }
    }

    /**
     * Returns null for a null context or when PermissionUtils reports that READ_PHONE_STATE is not
     * granted; otherwise returns the TelephonyManager's device id, obtained through the
     * application context.
     */
    public static String getDeviceId(Context context) {
        return context != null && PermissionUtils.hasPermission(context.getApplicationContext(), "android.permission.READ_PHONE_STATE")? getTelephonyManager(context.getApplicationContext()).getDeviceId():null;
    }

	private static TelephonyManager getTelephonyManager(Context context) {
        // "phone" is the value of Context.TELEPHONY_SERVICE.
        return (TelephonyManager)context.getSystemService("phone");
    }
}
