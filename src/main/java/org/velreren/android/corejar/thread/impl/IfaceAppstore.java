/*
 * Builds request URLs for app store endpoints and turns their JSON replies into model objects. A
 * caller passes an AppstoreType followed by positional string arguments to getUrl. getUrl records
 * the type in a field and appends the matching action path and query parameters to a base URL.
 * When the reply arrives, paras reads that same field to choose which parse method converts the
 * JSON root into a model, so getUrl must run before paras on the same instance. The top-level
 * parse methods share small mappers such as parseAppInfo, parseAdver and parseVideo, which return
 * null for a null object so their callers can skip absent entries.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.ApiUrls;
import logging.DebugLog;
import org.velreren.android.corejar.model.AppBanner;
import org.velreren.android.corejar.model.AppCategory;
import org.velreren.android.corejar.model.AppForumInfo;
import org.velreren.android.corejar.model.AppForumPost;
import org.velreren.android.corejar.model.AppGameInfo;
import org.velreren.android.corejar.model.AppInfo;
import org.velreren.android.corejar.model.AppVideoInfo;
import org.velreren.android.corejar.model.AppstoreAdverData;
import org.velreren.android.corejar.model.AppstoreAppList;
import org.velreren.android.corejar.model.AppstoreDetail;
import org.velreren.android.corejar.model.AppstoreIndex;
import org.velreren.android.corejar.model.BannerCollection;
import org.velreren.android.corejar.model.CardTemplate;
import org.velreren.android.corejar.model.CategoryAppList;
import org.velreren.android.corejar.model.CategoryList;
import org.velreren.android.corejar.model.CollectionAppList;
import org.velreren.android.corejar.model.CollectionItem;
import org.velreren.android.corejar.model.GiftCard;
import org.velreren.android.corejar.model.IndexRecommend;
import org.velreren.android.corejar.model.RecomAttributes;
import com.velreren.video.child.utils.StringUtils;

/**
 * Supplies the URL, method code and reply parsing for app store requests; the readString, readObj,
 * readArr, readInt and readLong helpers called throughout are not defined here and are inherited.
 */
public class IfaceAppstore extends BaseIfaceDataTask {

	/**
	 * Each constant except DEFAULT selects one action path in getUrl and one parse method in
	 * paras; DEFAULT appends nothing to the base URL and paras returns null for it.
	 */
	public enum AppstoreType {
		INDEX, DETAIL,GIFT_DETAIL,COLLECTION,CATEGORIES,CATEGORY_APPS,TOP,TOP_SINGLE,DEFAULT,DOWN_RECOM;
	}

	/**
	 * be used to distinguish the different app-interface request .
	 */
	private AppstoreType type;

	/**
	 * Set only by the DETAIL branch of getUrl to the comma-separated sections the info request
	 * asks for; parseDetail reads sections with these names, plus res_video.
	 */
	private String fields;

	@Override
	protected int getMethod() {
		return 4198;
	}

	/**
	 * 开始处理URL合成地址
	 * 
	 * @param context
	 * @param paras
	 * @return
	 */
	@Override
	protected String getUrl(Context context, Object... paras) {

		// 根据type,生成请求url的地址
		StringBuffer result = new StringBuffer();
		// Only the variables used by the chosen branch are filled; the others stay empty and are
		// never appended.
		String uid = "";
		String agentType = "";
		String cardId = "";

		String appType = "";
		String categoryId = "";

		String collectionId = "";

		String pageNumber = "";
		String pageSize = "";
		String appId = "";
		String appPackageName = "";
		String appVer = "";
		String deviceId = "";

		String num = "";
		String typeValue = "";

		// Most endpoints hang off the appstore base URL; DETAIL and GIFT_DETAIL throw this prefix
		// away by replacing the buffer.
		result.append(ApiUrls.getAppstoreBaseUrl());

		// The first argument must be an AppstoreType. Otherwise type keeps whatever an earlier
		// call stored, and the URL is just the base URL with nothing appended.
		if (!StringUtils.isEmptyArray(paras, 1) && paras[0] != null
				&& paras[0] instanceof AppstoreType) {
			// Stored on the instance because paras dispatches on it when the reply comes back.
			type = (AppstoreType) paras[0];
			switch (type) {
			case INDEX:
				// Arguments after the type: 1 is the uid, 2 is the device id. With uid "u1" and
				// device id "d9", the URL is the base URL followed by
				// index.action?uid=u1&device_id=d9.
				uid = StringUtils.getStringFromParas(paras, 1);
				deviceId = StringUtils.getStringFromParas(paras, 2);

				result.append("index.action?");
				result.append("uid").append("=").append(uid);
				result.append("&").append("device_id").append("=").append(deviceId);

				break;
			case DETAIL:
				// A fresh buffer, so the info base URL replaces the appstore base URL appended
				// above.
				result = new StringBuffer();
				// Arguments after the type: 1 is the app id, 2 the package name, 3 the version and
				// 4 the uid.
				appId = StringUtils.getStringFromParas(paras, 1);
				appPackageName = StringUtils.getStringFromParas(paras, 2);
				appVer = StringUtils.getStringFromParas(paras, 3);
				uid = StringUtils.getStringFromParas(paras, 4);

				fields = "game,basic,res,stat,forum,recomapp,recomvideo";

				result.append(ApiUrls.getAppstoreInfoBaseUrl());

				result.append("info.action?");
				result.append("app_id").append("=").append(appId);
				result.append("&").append("app_package_name").append("=").append(appPackageName);
				result.append("&").append("app_ver").append("=").append(appVer);
				result.append("&").append("fields").append("=").append(fields);
				// agent_type is a fixed literal here, and a different one for GIFT_DETAIL; it does
				// not come from the caller.
				result.append("&").append("agent_type").append("=").append("33");
				result.append("&").append("uid").append("=").append(uid);

				break;
			case GIFT_DETAIL:
				result = new StringBuffer();
				// Arguments after the type: 1 is the card id, 2 is the uid.
				cardId = StringUtils.getStringFromParas(paras, 1);
				uid = StringUtils.getStringFromParas(paras, 2);

				result.append(ApiUrls.getAppstoreInfoBaseUrl());

				result.append("get_card_detail.action?");
				result.append("card_id").append("=").append(cardId);
				result.append("&").append("agent_type").append("=").append("30");
				result.append("&").append("uid").append("=").append(uid);

				break;
			case COLLECTION:

				// Arguments after the type: 1 is the collection id, 2 is the app type.
				collectionId = StringUtils.getStringFromParas(paras, 1);
				appType = StringUtils.getStringFromParas(paras, 2);

				result.append("collection.action?");
				result.append("collection_id").append("=").append(collectionId);
				result.append("&").append("app_type").append("=").append(appType);

				break;
			case CATEGORIES:
				// The only argument after the type is the app type.
				appType = StringUtils.getStringFromParas(paras, 1);

				result.append("categories.action?");
				result.append("app_type").append("=").append(appType);

				break;
			case CATEGORY_APPS:
				// Arguments 2 and 3 become _page and _size. For example, category "12", page "1",
				// size "20" and type "2" give
				// category/apps.action?category_id=12&_page=1&_size=20&app_type=2.
				categoryId = StringUtils.getStringFromParas(paras, 1);
				pageNumber = StringUtils.getStringFromParas(paras, 2);
				pageSize = StringUtils.getStringFromParas(paras, 3);
				appType = StringUtils.getStringFromParas(paras, 4);

				result.append("category/apps.action?");
				result.append("category_id").append("=").append(categoryId);
				result.append("&").append("_page").append("=").append(pageNumber);
				result.append("&").append("_size").append("=").append(pageSize);
				result.append("&").append("app_type").append("=").append(appType);

				break;
			case TOP:
				// Arguments after the type: 1 is the count sent as num, 2 is the app type.
				num = StringUtils.getStringFromParas(paras, 1);
				appType = StringUtils.getStringFromParas(paras, 2);

				result.append("top.action?");
				result.append("num").append("=").append(num);
				result.append("&").append("app_type").append("=").append(appType);

				break;
			case TOP_SINGLE:
				// TOP_SINGLE and DOWN_RECOM each take one type argument but call different
				// actions, and their replies are read by different parsers.
				typeValue = StringUtils.getStringFromParas(paras, 1);

				result.append("top/games.action?");
				result.append("type").append("=").append(typeValue);

				break;
			case DOWN_RECOM:
				typeValue = StringUtils.getStringFromParas(paras, 1);

				result.append("download_recom.action?");
				result.append("type").append("=").append(typeValue);

				break;
			// DEFAULT leaves the URL as the bare base URL.
			default:

				break;
			}
		}
		String url = result.toString();
		DebugLog.log("AbsIfaceDataTask", " list  url = " + url);
		return url;
	}

	@Override
	public Object paras(Context context, Object result) {
		Object retObj = null;
		if (result != null && result instanceof String) {
			String resultStr = (String) result;
			// The full reply is logged only when debug logging is on.
			if (DebugLog.isDebug()) {
				DebugLog.log("AbsIfaceDataTask", "result = " + resultStr);
			}
			try {
				// A reply that is not a JSON object throws JSONException here, and the catch below
				// turns that into a null result.
				JSONObject root = new JSONObject(resultStr);

				switch (type) {
				case INDEX:
					retObj = parseIndex(root);
					break;
				case DETAIL:
					retObj = parseDetail(root);
					break;
				case GIFT_DETAIL:
					retObj = parseGiftDetail(root);
					break;
				case COLLECTION:
					retObj = parseCollection(root);
					break;
				case CATEGORIES:
					retObj = parseCategories(root);
					break;
				case CATEGORY_APPS:
					retObj = parseCategoryApps(root);
					break;
				case TOP:
					retObj = parseTop(root);
					break;
				case TOP_SINGLE:
					retObj = parseTopSingle(root);
					break;
				case DOWN_RECOM:
					retObj = parseDownRecom(root);
					break;
				// DEFAULT has no parser, so retObj stays null.
				default:
					break;
				}

			} catch (Exception e) {
				DebugLog.log("AbsIfaceDataTask", "e = " + e);
			}
		} else {
			DebugLog.log("AbsIfaceDataTask", "paras error :" + result);
		}

		return retObj;
	}

	/**
	 * Builds the app detail from the sections the DETAIL URL asks for. code comes from the root
	 * and everything else from the data object; without data the model carries only code. Each
	 * section is optional and is skipped when absent or of the wrong JSON type.
	 */
	private AppstoreDetail parseDetail(JSONObject json) {
		AppstoreDetail model = null;
		if (json != null) {
			model = new AppstoreDetail();

			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			if (data != null) {
				// Videos from res_video and then res are added to the same videoList in that
				// order, so entries from the two sections are not told apart afterwards.
				JSONArray allRes = readArr(data, "res_video");
				int allResLen = 0;

				if (allRes != null) {
					allResLen = allRes.length();
					for (int i = 0; i < allResLen; i++) {
						JSONObject jo = allRes.optJSONObject(i);
						if (jo != null) {
							AppVideoInfo videoInfo = parseVideo(jo);
							if (videoInfo != null) {
								model.videoList.add(videoInfo);
							}
						}
					}
				}

				allRes = readArr(data, "res");

				if (allRes != null) {
					allResLen = allRes.length();
					for (int i = 0; i < allResLen; i++) {
						JSONObject jo = allRes.optJSONObject(i);
						if (jo != null) {
							AppVideoInfo videoInfo = parseVideo(jo);
							if (videoInfo != null) {
								model.videoList.add(videoInfo);
							}
						}
					}
				}

				allRes = readArr(data, "forum");

				if (allRes != null) {
					int allResLength = allRes.length();
					for (int i = 0; i < allResLength; i++) {
						JSONObject jo = allRes.optJSONObject(i);
						if (jo != null) {
							// Each forum object becomes one AppForumInfo. Its postList is assigned
							// only when app_forum_post_list exists, so otherwise it keeps its
							// initial value from AppForumInfo.
							AppForumInfo forumInfo = new AppForumInfo();
							forumInfo.appId = readString(jo, "app_id", "");
							forumInfo.forumId = readString(jo, "forum_id", "");
							forumInfo.forumName = readString(jo, "forum_name", "");
							forumInfo.forumUrl = readString(jo, "forum_url", "");

							JSONArray app_forum_post_list = readArr(jo, "app_forum_post_list");
							int thisArrayLen = 0;
							if (app_forum_post_list != null) {
								ArrayList<AppForumPost> postList = new ArrayList<AppForumPost>();
								thisArrayLen = app_forum_post_list.length();

								for (int j = 0; j < thisArrayLen; j++) {
									JSONObject postInfo = app_forum_post_list.optJSONObject(j);
									if (postInfo != null) {
										// postInfo is non-null here, so parsePost always returns a
										// post and no null check is needed.
										AppForumPost post = parsePost(postInfo);
										postList.add(post);
									}
								}
								forumInfo.postList = postList;
							}
							model.forumList.add(forumInfo);
						}
					}
				}

				// The recommended-app attributes are read only inside the results check, so a
				// recomapp object without results leaves recomAppAttributes unset. The recomvideo
				// block below reads its attributes whether or not results exist.
				JSONObject recomApp = readObj(data, "recomapp");

				if (recomApp != null) {
					JSONArray appsJson = readArr(recomApp, "results");
					if (appsJson != null) {
						for (int j = 0, thisArrayLen = appsJson.length(); j < thisArrayLen; j++) {
							JSONObject appJson = appsJson.optJSONObject(j);
							if (appJson != null) {
								AppInfo media = parseAppInfo(appJson);
								model.recomAppList.add(media);
							}
						}

						JSONObject attributes = readObj(recomApp, "attributes");

						if (attributes != null) {
							model.recomAppAttributes = parseRecomAttributes(attributes);
						}
					}

				}

				JSONObject recomVideo = readObj(data, "recomvideo");

				if (recomVideo != null) {
					JSONArray videoJson = readArr(recomVideo, "results");
					if (videoJson != null) {
						for (int j = 0, thisArrayLen = videoJson.length(); j < thisArrayLen; j++) {
							JSONObject vjo = videoJson.optJSONObject(j);
							if (vjo != null) {
								AppVideoInfo media = parseVideo(vjo);
								model.recomVideoList.add(media);
							}
						}
					}
					JSONObject attributes = readObj(recomVideo, "attributes");
					if (attributes != null) {
						model.recomVideoAttributes = parseRecomAttributes(attributes);
					}
				}

				// basicInfo uses the same field mapping as every listed app.
				JSONObject basic = readObj(data, "basic");

				if (basic != null) {
					model.basicInfo = parseAppInfo(basic);
				}

				JSONObject game = readObj(data, "game");

				if (game != null) {
					model.gameInfo = parseGameInfo(game);
				}
			}

		}
		return model;
	}

	/**
	 * Unlike parseTop, the app list together with attributes, bkt and total_result sits one level
	 * deeper in data.data, while advers is read from the outer data object. Either part can be
	 * missing without affecting the other.
	 */
	private AppstoreAppList parseTopSingle(JSONObject json) {
		AppstoreAppList model = null;
		if (json != null) {
			model = new AppstoreAppList();
			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			if (data != null) {
				JSONObject dataData = readObj(data, "data");

				if (dataData != null) {
					model.attributes = readString(dataData, "attributes", "");
					model.bkt = readString(dataData, "bkt", "");
					model.totalResult = readString(dataData, "total_result", "");
					JSONArray results = readArr(dataData, "results");

					if (results != null) {
						int arrLength = results.length();
						for (int i = 0; i < arrLength; i++) {
							// parseAppInfo returns null only for a null object, so an entry for
							// which readObj gives null is dropped by the check below.
							JSONObject appObj = readObj(results, i);
							AppInfo app = parseAppInfo(appObj);
							if (app != null) {
								model.appList.add(app);
							}
						}
					}
				}

				JSONArray advers = readArr(data, "advers");

				if (advers != null) {

					int advLength = advers.length();
					for (int i = 0; i < advLength; i++) {
						JSONObject adverObj = readObj(advers, i);
						AppstoreAdverData adverData = parseAdver(adverObj);

						if (adverData != null) {
							model.adverList.add(adverData);
						}
					}

				}

			}

		}

		return model;
	}

	/**
	 * Reads a flat list reply. code is at the root, and attributes, bkt, total_result and results
	 * are inside data. parseDownRecom and parseCategoryApps read the same layout.
	 */
	private AppstoreAppList parseTop(JSONObject json) {
		AppstoreAppList model = null;
		if (json != null) {
			model = new AppstoreAppList();
			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			if (data != null) {
				model.attributes = readString(data, "attributes", "");
				model.bkt = readString(data, "bkt", "");
				model.totalResult = readString(data, "total_result", "");
				JSONArray results = readArr(data, "results");

				if (results != null) {
					int arrLength = results.length();
					for (int i = 0; i < arrLength; i++) {
						JSONObject appObj = readObj(results, i);
						AppInfo app = parseAppInfo(appObj);
						if (app != null) {
							model.appList.add(app);
						}
					}
				}

			}

		}

		return model;
	}

	/**
	 * Reads the same layout as parseTop into an AppstoreAppList for the download recommendation
	 * request.
	 */
	private AppstoreAppList parseDownRecom(JSONObject json) {
		AppstoreAppList model = null;
		if (json != null) {
			model = new AppstoreAppList();
			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			if (data != null) {
				model.attributes = readString(data, "attributes", "");
				model.bkt = readString(data, "bkt", "");
				model.totalResult = readString(data, "total_result", "");
				JSONArray results = readArr(data, "results");

				if (results != null) {
					int arrLength = results.length();
					for (int i = 0; i < arrLength; i++) {
						JSONObject appObj = readObj(results, i);
						AppInfo app = parseAppInfo(appObj);
						if (app != null) {
							model.appList.add(app);
						}
					}
				}

			}

		}

		return model;
	}

	/**
	 * Same fields and steps as parseTop, but fills a CategoryAppList.
	 */
	private CategoryAppList parseCategoryApps(JSONObject json) {
		CategoryAppList model = null;
		if (json != null) {
			model = new CategoryAppList();
			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			if (data != null) {
				model.attributes = readString(data, "attributes", "");
				model.bkt = readString(data, "bkt", "");
				model.totalResult = readString(data, "total_result", "");
				JSONArray results = readArr(data, "results");

				if (results != null) {
					int arrLength = results.length();
					for (int i = 0; i < arrLength; i++) {
						JSONObject appObj = readObj(results, i);
						AppInfo app = parseAppInfo(appObj);
						if (app != null) {
							model.appList.add(app);
						}
					}
				}

			}

		}

		return model;
	}

	/**
	 * Here data is an array of category objects, not an object. Each entry goes through
	 * parseCategory, and null results are skipped.
	 */
	private CategoryList parseCategories(JSONObject json) {
		CategoryList model = null;
		if (json != null) {
			model = new CategoryList();
			model.code = readString(json, "code", "");
			JSONArray data = readArr(json, "data");

			if (data != null) {

				for (int i = 0, len = data.length(); i < len; i++) {
					JSONObject categoryJson = readObj(data, i);

					AppCategory category = parseCategory(categoryJson);
					if (category != null) {
						model.categoryList.add(category);
					}

				}

			}
		}

		return model;
	}

	/**
	 * Reads code and msg from the root. When a data object is present, the method returns the card
	 * that parseGiftCard builds from it.
	 */
	private GiftCard parseGiftDetail(JSONObject json) {
		GiftCard model = null;

		if (json != null) {
			model = new GiftCard();
			model.code = readString(json, "code", "");
			model.msg = readString(json, "msg", "");

			JSONObject data = readObj(json, "data");
			if (data != null) {
				model = parseGiftCard(data);
			}

		}

		return model;
	}

	/**
	 * Maps one category. Each hotApps entry goes through parseAppInfo into model.hotApps, skipping
	 * null results.
	 */
	private AppCategory parseCategory(JSONObject json) {
		AppCategory model = null;
		if (json != null) {
			model = new AppCategory();

			model.categoryDesc = readString(json, "category_desc", "");
			model.categoryIcon = readString(json, "category_icon", "");
			model.categoryName = readString(json, "category_name", "");
			model.id = readString(json, "id", "");
			model.level = readString(json, "level", "");
			model.parentId = readString(json, "parent_id", "");

			JSONArray hotApps = readArr(json, "hotApps");

			if (hotApps != null) {
				for (int i = 0, len = hotApps.length(); i < len; i++) {
					JSONObject appJson = readObj(hotApps, i);

					AppInfo app = parseAppInfo(appJson);
					if (app != null) {
						model.hotApps.add(app);
					}

				}
			}
		}

		return model;
	}

	/**
	 * Reads the apps listed under data.list into a CollectionAppList; no attributes or totals are
	 * read for collections.
	 */
	private CollectionAppList parseCollection(JSONObject json) {
		CollectionAppList model = null;
		if (json != null) {
			model = new CollectionAppList();
			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			JSONArray collection = readArr(data, "list");

			if (collection != null) {
				int arrLength = collection.length();
				for (int i = 0; i < arrLength; i++) {
					JSONObject jo = readObj(collection, i);

					AppInfo app = parseAppInfo(jo);
					if (app != null) {
						model.appList.add(app);
					}

				}
			}

		}

		return model;
	}

	/**
	 * Shared by every parser here that reads app entries, and returns null only for a null object.
	 * All fields are strings except has_card and card_status, which are read as integers with 0 as
	 * the last argument. The keys mix snake_case and camelCase, for example appChannels and
	 * publishDate, and must match the reply exactly.
	 */
	private AppInfo parseAppInfo(JSONObject json) {
		AppInfo app = null;

		if (json != null) {
			app = new AppInfo();
			app.ageRestriction = readString(json, "age_restriction", "");
			app.appChannels = readString(json, "appChannels", "");
			app.appPlatforms = readString(json, "appPlatforms", "");
			app.appCategoryPath = readString(json, "app_category_path", "");
			app.appCurrency = readString(json, "app_currency", "");
			app.appDesc = readString(json, "app_desc", "");
			app.appDownloadUrl = readString(json, "app_download_url", "");
			app.appHomepage = readString(json, "app_homepage", "");
			app.appId = readString(json, "app_id", "");
			app.appLogo = readString(json, "app_logo", "");
			app.appImg = readString(json, "app_img", "");
			app.appName = readString(json, "app_name", "");
			app.appNewFeature = readString(json, "app_new_feature", "");
			app.appPackageName = readString(json, "app_package_name", "");
			app.appPackageSize = readString(json, "app_package_size", "");
			app.appPrice = readString(json, "app_price", "");
			app.appRate = readString(json, "app_rate", "");
			app.appTags = readString(json, "app_tags", "");
			app.gameTag = readString(json, "game_tag", "");
			app.categoryName = readString(json, "category_name", "");
			app.appTopCategory = readString(json, "app_top_category", "");
			app.appType = readString(json, "app_type", "");
			app.appVerCode = readString(json, "app_ver_code", "");
			app.appVerName = readString(json, "app_ver_name", "");
			app.auditStatus = readString(json, "audit_status", "");
			app.developerName = readString(json, "developer_name", "");
			app.developerUid = readString(json, "developer_uid", "");
			app.languages = readString(json, "languages", "");
			app.latestVersion = readString(json, "latest_version", "");
			app.totalDownload = readString(json, "total_download", "");
			app.monthDownload = readString(json, "month_download", "");
			app.onlineStatus = readString(json, "online_status", "");
			app.permissions = readString(json, "permissions", "");
			app.platformRestriction = readString(json, "platform_restriction", "");
			app.platformRestrictionName = readString(json, "platform_restriction_name", "");
			app.publishAreas = readString(json, "publishAreas", "");
			app.publishDate = readString(json, "publishDate", "");
			app.publishTime = readString(json, "publish_time", "");
			app.qipuId = readString(json, "qipu_id", "");
			app.todayDownload = readString(json, "today_download", "");
			app.totalRankCount = readString(json, "total_rank_count", "");
			app.totalRate = readString(json, "total_rate", "");
			app.appDescDetail = readString(json, "app_desc_detail", "");
			app.hasCard = readInt(json, "has_card", 0);
			app.cardStatus = readInt(json, "card_status", 0);
			app.apkUpdateTime = readString(json, "apk_update_time", "");
			app.recomType = readString(json, "recom_type", "");
			app.appSubname = readString(json, "app_subname", "");
			app.gameType = readString(json, "game_type", "");
			app.md5 = readString(json, "md5", "");
		}

		return app;
	}

	/**
	 * Maps the game section of the detail reply. create_time and update_time are read as longs
	 * with 0 as the last argument; all other fields are strings.
	 */
	private AppGameInfo parseGameInfo(JSONObject json) {
		AppGameInfo model = null;

		if (json != null) {
			model = new AppGameInfo();
			model.id = readString(json, "id", "");
			model.appId = readString(json, "app_id", "");
			model.appVerCode = readString(json, "app_ver_code", "");
			model.gameType = readString(json, "game_type", "");
			model.gameStyle = readString(json, "game_style", "");
			model.gameSubTitle = readString(json, "game_sub_title", "");
			model.gameBackground = readString(json, "game_background", "");
			model.gamePaintingStyle = readString(json, "game_painting_style", "");
			model.isHot = readString(json, "is_hot", "");
			model.tag = readString(json, "tag", "");
			model.isNewServer = readString(json, "is_newserver", "");
			model.giftUrl = readString(json, "gift_url", "");
			model.payUrl = readString(json, "pay_url", "");
			model.bbsUrl = readString(json, "bbs_url", "");
			model.guestUrl = readString(json, "guest_url", "");
			model.newServerUrl = readString(json, "new_server_url", "");
			model.status = readString(json, "status", "");
			model.searchLogo = readString(json, "search_logo", "");
			model.gameId = readString(json, "game_id", "");
			model.similarGame = readString(json, "similarGame", "");
			model.createTime = readLong(json, "create_time", 0);
			model.updateTime = readLong(json, "update_time", 0);

		}

		return model;
	}

	/**
	 * Builds the store home page from data: adverts, banner collections, two collection lists, an
	 * app banner and a recommendation block, each optional. The local collections variable is
	 * reassigned for each array in turn, so every block reads its own array just before use.
	 */
	private AppstoreIndex parseIndex(JSONObject json) {
		AppstoreIndex model = null;

		if (json != null) {
			model = new AppstoreIndex();
			model.code = readString(json, "code", "");
			JSONObject data = readObj(json, "data");

			if (data != null) {
				JSONArray advers = readArr(data, "advers");

				if (advers != null) {
					int advLength = advers.length();
					for (int i = 0; i < advLength; i++) {
						JSONObject adverObj = readObj(advers, i);
						AppstoreAdverData adverData = parseAdver(adverObj);

						if (adverData != null) {
							model.adverList.add(adverData);
						}
					}

				}

				JSONArray collections = readArr(data, "banner_collections");

				if (collections != null) {
					for (int i = 0, len = collections.length(); i < len; i++) {
						JSONObject objectJson = readObj(collections, i);
						BannerCollection collection = parseBannerCollection(objectJson);
						if (collection != null) {
							model.bannerCollectionList.add(collection);
						}
					}
				}

				// collections and inner_collection both go through parseCollectionItem but fill
				// separate lists on the model.
				collections = readArr(data, "collections");
				if (collections != null) {
					for (int i = 0, len = collections.length(); i < len; i++) {
						JSONObject objectJson = readObj(collections, i);
						CollectionItem collection = parseCollectionItem(objectJson);
						if (collection != null) {
							model.collectionList.add(collection);
						}
					}
				}

				collections = readArr(data, "inner_collection");
				if (collections != null) {
					for (int i = 0, len = collections.length(); i < len; i++) {
						JSONObject objectJson = readObj(collections, i);
						CollectionItem collection = parseCollectionItem(objectJson);
						if (collection != null) {
							model.innerCollectionList.add(collection);
						}
					}
				}

				JSONObject appbanner = readObj(data, "app_banner");
				if (appbanner != null) {
					model.appBanner = new AppBanner();
					// banner_type is read with the two-argument readInt, unlike the integer reads
					// elsewhere that pass a last argument.
					model.appBanner.bannerType = readInt(appbanner, "banner_type");

					JSONObject focusInfo = readObj(appbanner, "focusInfo");
					// parseAdver returns null when focusInfo is absent, so appBanner.focusInfo can
					// be null even when app_banner exists.
					model.appBanner.focusInfo = parseAdver(focusInfo);

					collections = readArr(appbanner, "app_detail_list");

					if (collections != null && collections.length() > 0) {
						for (int i = 0, len = collections.length(); i < len; i++) {
							JSONObject objectJson = collections.optJSONObject(i);
							AppInfo app = parseAppInfo(objectJson);
							if (app != null) {
								model.appBanner.appList.add(app);
							}
						}
					}

				}

				// The key is spelled recommand, and this block reads nothing if the spelling
				// changes. model.recommend is created only when the object exists.
				JSONObject recommand = readObj(data, "recommand");
				if (recommand != null) {
					model.recommend = new IndexRecommend();
					// When attributes is missing, area, bucket and eventId keep their
					// IndexRecommend initial values.
					JSONObject attr = readObj(recommand, "attributes");

					if (attr != null) {
						model.recommend.area = readString(attr, "area", "");
						model.recommend.bucket = readString(attr, "bucket", "");
						model.recommend.eventId = readString(attr, "event_id", "");
					}

					collections = readArr(recommand, "results");

					if (collections != null && collections.length() > 0) {
						for (int i = 0, len = collections.length(); i < len; i++) {
							JSONObject objectJson = collections.optJSONObject(i);
							AppInfo app = parseAppInfo(objectJson);
							if (app != null) {
								model.recommend.appList.add(app);
							}
						}
					}

				}
			}
		}

		return model;
	}

	/**
	 * Maps one advert, used for the advers arrays of the index and top-single replies and for the
	 * app banner's focusInfo. packageSize, appType and downloadCount are integers with 0 as the
	 * last argument; the rest are strings. Most keys are camelCase, apart from app_id, img_url and
	 * platform_id.
	 */
	private AppstoreAdverData parseAdver(JSONObject json) {
		AppstoreAdverData data = null;

		if (json != null) {
			data = new AppstoreAdverData();
			data.appId = readString(json, "app_id", "");
			data.imgUrl = readString(json, "img_url", "");
			data.platformId = readString(json, "platform_id", "");
			data.descriptionDetails = readString(json, "descriptionDetails", "");
			data.downloadUrl = readString(json, "downloadUrl", "");
			data.logoUrl = readString(json, "logoUrl", "");
			data.packageName = readString(json, "packageName", "");
			data.publishTime = readString(json, "publishTime", "");
			data.appRating = readString(json, "appRating", "");
			data.appTitle = readString(json, "appTitle", "");
			data.appVersion = readString(json, "appVersion", "");
			data.packageSize = readInt(json, "packageSize", 0);
			data.appType = readInt(json, "appType", 0);
			data.downloadCount = readInt(json, "downloadCount", 0);
		}
		return data;
	}

	/**
	 * Maps one banner collection; every field, including the type codes, is kept as a string.
	 */
	private BannerCollection parseBannerCollection(JSONObject json) {
		BannerCollection collection = null;
		if (json != null) {
			collection = new BannerCollection();
			collection.id = readString(json, "id", "");
			collection.collectionName = readString(json, "collection_name", "");
			collection.collectionType = readString(json, "collection_type", "");
			collection.collectionShowType = readString(json, "collection_show_type", "");
			collection.collectionIcon = readString(json, "collection_icon", "");
			collection.collectionDesc = readString(json, "collection_desc", "");
			collection.color = readString(json, "color", "");
			collection.collectionActivePageUrl = readString(json, "collection_active_page_url", "");
			collection.appId = readString(json, "app_id", "");
			collection.collectionTypeName = readString(json, "collection_type_name", "");
			collection.collectionShowTypeName = readString(json, "collection_show_type_name", "");

		}
		return collection;
	}

	/**
	 * Maps one collection entry for the index page. The id key is read twice, as text into id and
	 * as an integer into numericId, while type, template, category and app ids are integers.
	 */
	private CollectionItem parseCollectionItem(JSONObject json) {
		CollectionItem collection = null;

		if (json != null) {
			collection = new CollectionItem();
			collection.collectionDesc = readString(json, "collection_desc", "");
			collection.collectionIcon = readString(json, "collection_icon", "");
			collection.collectionName = readString(json, "collection_name", "");
			collection.color = readString(json, "color", "");
			collection.id = readString(json, "id", "");
			collection.numericId = readInt(json, "id", 0);
			collection.appList = readString(json, "appList", "");
			collection.collectionType = readInt(json, "collection_type", 0);
			collection.collectionShowType = readInt(json, "collection_show_type", 0);
			collection.collectionTemplateType = readInt(json, "collection_template_type", 0);
			collection.categoryId = readInt(json, "category_id", 0);
			collection.appId = readInt(json, "app_id", 0);
			collection.collectionActivePageUrl = readString(json, "collection_active_page_url", "");
			collection.recommendReason = readString(json, "recommend_reason", "");
			collection.platformName = readString(json, "platform_name", "");
			collection.deadline = readString(json, "deadline", "");

			JSONArray images = readArr(json, "collection_desc_image_list");

			if (images != null) {
				int len = images.length();

				// Each image entry is read with getString. An entry that throws JSONException is
				// printed and skipped, so descImageList can end up shorter than the array.
				for (int i = 0; i < len; i++) {
					try {
						String temp = images.getString(i);
						collection.descImageList.add(temp);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return collection;
	}

	/**
	 * Used for the res_video, res and recomvideo entries of the detail reply. videoTime is a long
	 * with 0 as the last argument.
	 */
	private AppVideoInfo parseVideo(JSONObject json) {
		AppVideoInfo video = null;

		if (json != null) {
			video = new AppVideoInfo();
			video.id = readString(json, "id", "");
			video.mediaType = readString(json, "media_type", "");
			video.mediaUrl = readString(json, "media_url", "");
			video.qipuId = readString(json, "qipu_id", "");
			video.videoImg = readString(json, "videoImg", "");
			video.videoTitle = readString(json, "videoTitle", "");
			video.mediaFullScreenUrl = readString(json, "media_full_screen_url", "");
			video.videoTime = readLong(json, "videoTime", 0);
		}

		return video;
	}

	/**
	 * Maps one forum post; post_update_time is a long with 0 as the last argument, all other
	 * fields are strings.
	 */
	private AppForumPost parsePost(JSONObject json) {
		AppForumPost post = null;

		if (json != null) {
			post = new AppForumPost();
			post.appId = readString(json, "app_id", "");
			post.forumId = readString(json, "forum_id", "");
			post.postId = readString(json, "post_id", "");
			post.postType = readString(json, "post_type", "");
			post.postName = readString(json, "post_name", "");
			post.postUrl = readString(json, "post_url", "");
			post.postUpdateTime = readLong(json, "post_update_time", 0);
			post.postTypeName = readString(json, "post_type_name", "");
		}

		return post;
	}

	/**
	 * Maps the data object of a gift card reply. Integer and long fields pass -1 as the last
	 * argument, unlike the 0 used by the other mappers. The keys card_stattime and remain_pecent
	 * are spelled as written and must stay that way to be read.
	 */
	private GiftCard parseGiftCard(JSONObject json) {
		GiftCard card = null;

		if (json != null) {
			card = new GiftCard();
			card.appId = readString(json, "app_id", "");
			card.cardId = readString(json, "card_id", "");
			card.gameId = readString(json, "game_id", "");
			card.cardName = readString(json, "card_name", "");
			card.satisfyUser = readInt(json, "satisfy_user", -1);
			card.cardFrom = readString(json, "card_from", "");
			card.bindFlag = readString(json, "bind_flag", "");
			card.maxGetNum = readInt(json, "max_get_num", -1);
			card.isCommon = readInt(json, "is_common", -1);
			card.showFlag = readInt(json, "show_flag", -1);
			card.cardClass = readString(json, "card_class", "");
			card.serverId = readString(json, "server_id", "");
			card.returnCardNums = readInt(json, "return_card_nums", -1);

			card.cardStartTime = readLong(json, "card_stattime", -1);
			card.cardEndTime = readLong(json, "card_endtime", -1);
			card.getConditionValue = readString(json, "get_condition_value", "");
			card.cardTplId = readString(json, "card_tpl_id", "");
			card.isOldCard = readInt(json, "is_old_card", -1);
			card.totalNum = readInt(json, "total_num", -1);
			card.remainNum = readInt(json, "remain_num", -1);
			card.isControl = readInt(json, "is_control", -1);
			card.isMobileMsg = readInt(json, "is_mobile_msg", -1);
			card.ruleHour = readInt(json, "rule_hour", -1);
			card.eachIpCanGet = readInt(json, "each_ip_canget", -1);
			card.showCaptcha = readInt(json, "show_captcha", -1);
			card.bindMobile = readInt(json, "bind_mobile", -1);
			card.cardCategory = readInt(json, "card_category", -1);
			card.isReceive = readInt(json, "is_receive", -1);

			JSONArray codes = readArr(json, "activation_code_list");

			// activationCodes is created only when activation_code_list exists. A JSONException
			// inside the loop ends it, keeping the codes added before it.
			if (codes != null) {
				card.activationCodes = new ArrayList<String>();
				try {
					for (int i = 0, len = codes.length(); i < len; i++) {
						JSONObject jo = codes.optJSONObject(i);
						if (jo != null) {
							String s = codes.getString(i);
							card.activationCodes.add(s);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			card.remainPercent = readString(json, "remain_pecent", "");

			JSONObject cardTpl = readObj(json, "appCardTpl");

			// parseCardTpl and parseAppInfo return null when their objects are absent, so
			// cardTemplate and appInfo may be null.
			card.cardTemplate = parseCardTpl(cardTpl);

			JSONObject cardDetail = readObj(json, "appDetailInfo");

			card.appInfo = parseAppInfo(cardDetail);
		}

		return card;
	}

	/**
	 * Reads every template field, add_tpl_time included, as a string with the two-argument
	 * readString, unlike the three-argument reads in the other mappers. Returns null when the
	 * appCardTpl object is missing.
	 */
	private CardTemplate parseCardTpl(JSONObject json) {
		CardTemplate tpl = null;
		if (json != null) {
			tpl = new CardTemplate();

			tpl.tplId = readString(json, "tpl_id");
			tpl.appId = readString(json, "app_id");
			tpl.gameId = readString(json, "game_id");
			tpl.tplName = readString(json, "tpl_name");
			tpl.tplContents = readString(json, "tpl_contents");
			tpl.getTplCondition = readString(json, "get_tpl_condition");
			tpl.useMethod = readString(json, "use_method");
			tpl.tplStatus = readString(json, "tpl_status");
			tpl.showInCenter = readString(json, "show_in_center");
			tpl.getCardTpl = readString(json, "get_card_tpl");
			tpl.homeBigImg = readString(json, "home_big_img");
			tpl.tplShowName = readString(json, "tpl_show_name");
			tpl.tplShowImg = readString(json, "tpl_show_img");
			tpl.tplRank = readString(json, "tpl_rank");
			tpl.addTplTime = readString(json, "add_tpl_time");
		}

		return tpl;
	}

	/**
	 * Shared by the recomapp and recomvideo blocks of parseDetail; reads area, bucket and event_id
	 * with the two-argument readString and returns null for a null object.
	 */
	private RecomAttributes parseRecomAttributes(JSONObject json) {
		RecomAttributes jomodel = null;
		if (json != null) {
			jomodel = new RecomAttributes();
			jomodel.area = readString(json, "area");
			jomodel.bucket = readString(json, "bucket");
			jomodel.eventId = readString(json, "event_id");
		}

		return jomodel;
	}

}
