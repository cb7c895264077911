/*
 * Builds request URLs for app store album lists and album details, then parses the JSON reply into
 * result objects. getUrl records the requested AppstoreAlbumType in a field, and paras reads that
 * field to pick the parser, so on one instance getUrl must run before paras. Both list parsing and
 * detail parsing go through parseCollection, and detail parsing also maps each app entry with
 * parseApp. Missing keys fall back to the empty-string or zero defaults passed to the inherited
 * read helpers.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.common.UrlProvider;
import logging.DebugLog;
import org.velreren.android.corejar.model.AlbumCollection;
import org.velreren.android.corejar.model.AlbumDetailResult;
import org.velreren.android.corejar.model.AlbumListResult;
import org.velreren.android.corejar.model.AppInfo;
import com.velreren.video.child.utils.StringUtils;

public class IfaceAppstoreAlbum extends BaseIfaceDataTask {

	public enum AppstoreAlbumType {
		ALBUMS,
		ALBUMS_DETAIL,
		DEFAULT;
	}

	/**
	 * Shared between getUrl and paras. It stays null until getUrl finds a type in params[0].
	 */
	private AppstoreAlbumType albumType;
	
	@Override
	protected int getMethod() {
		return 4198;
	}

	@Override
	protected String getUrl(Context context, Object... params) {
		 StringBuffer buffer = new StringBuffer();
			// params[0] must be an AppstoreAlbumType. Any other input, or DEFAULT, leaves the
			// buffer empty, and the method returns an empty URL.
			if(!StringUtils.isEmptyArray(params, 1)){
				if(params[0]!=null && params[0] instanceof AppstoreAlbumType){
					albumType = (AppstoreAlbumType) params[0];
					switch (albumType) {
					case ALBUMS:
						buffer.append(UrlProvider.getAlbumsBaseUrl());
						buffer.append("albums.action?");
						buffer.append("agent_type=33");
						buffer.append("&").append("type=4");
						break;
					case ALBUMS_DETAIL:
						buffer.append(UrlProvider.getCollectionBaseUrl());
						// Detail requests read the collection id, page and size from params[1] to
						// params[3] and append them unencoded. For example, (ALBUMS_DETAIL, "12",
						// "1", "20") gives the collection base URL followed by
						// collection.action?collection_id=12&page=1&size=20.
						String collectionId = StringUtils.getStringFromParas(params, 1);
						String page = StringUtils.getStringFromParas(params, 2);
						String size = StringUtils.getStringFromParas(params, 3);
						buffer.append("collection.action?");
						buffer.append("collection_id").append("=").append(collectionId);
						buffer.append("&").append("page").append("=").append(page);
						buffer.append("&").append("size").append("=").append(size);
						break;
					default:
						break;
					}
				}
			}
			String url = buffer.toString();
			DebugLog.log("AbsIfaceDataTask", " album url = " + url);
			return url;
	}

	@Override
	public Object paras(Context context, Object result) {
		Object obj = null;
		// A null or non-string result skips parsing and returns null.
		if(result!=null && result instanceof String){
			String json = (String) result;
			if(DebugLog.isDebug()){
				DebugLog.log("AbsIfaceDataTask", "result = " + json);
			}
			try {
				JSONObject jsonObj = new JSONObject(json);
				// If getUrl never set albumType, switching on null throws NullPointerException.
				// The catch below turns that into a null return, as it does for malformed JSON;
				// DEFAULT also returns null.
				switch (albumType) {
				case ALBUMS:
					obj = parseAlbumList(jsonObj);
					break;
				case ALBUMS_DETAIL:
					obj = parseAlbumDetail(jsonObj);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				DebugLog.log("AbsIfaceDataTask", "e = " + e);
			}
		}else{
			DebugLog.log("AbsIfaceDataTask", "paras error :" + result);
		}
		return obj;
	}
	
	/**
	 * Returns null only for a null object. Otherwise code and msg come from the top level, and
	 * each element of the data array becomes an AlbumCollection.
	 */
	private AlbumListResult parseAlbumList(JSONObject json){
		AlbumListResult result = null;
		if(json!=null){
			result = new AlbumListResult();
			JSONArray sourceList = readArr(json, "data");
			result.code = readString(json, "code");
			result.msg = readString(json, "msg");
			if(sourceList!=null){
				for(int i=0;i<sourceList.length();i++){
					// Elements that readObj returns as null produce no collection and are skipped,
					// so the album count can be smaller than the array length.
					AlbumCollection temp = parseCollection(readObj(sourceList, i));
					if(temp!=null){
						result.albums.add(temp);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * code and msg are read from the top level, while total, album and list come from the nested
	 * data object. Without data the result holds only code and msg.
	 */
	private AlbumDetailResult parseAlbumDetail(JSONObject json){
		AlbumDetailResult result = null;
		if(json!=null){
			result = new AlbumDetailResult();
			JSONObject data = readObj(json, "data");
			result.code = readString(json, "code");
			result.msg = readString(json, "msg");
			if(data!=null){
				result.total = readInt(data, "total", 0);
				result.album = parseCollection(readObj(data, "album"));
				
				JSONArray appList = readArr(data, "list");
				if(appList!=null){
					for(int i=0;i<appList.length();i++){
						// Null app entries are skipped the same way as in parseAlbumList.
						AppInfo app = parseApp(readObj(appList, i));
						if(app!=null){
							result.apps.add(app);
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Maps one collection object, passing an empty string as the default for text fields and 0 for
	 * numeric ones.
	 */
	private AlbumCollection parseCollection(JSONObject json){
		AlbumCollection collection = null;
		if(json!=null){
			collection = new AlbumCollection();
			collection.collectionDesc = readString(json, "collection_desc","");
			collection.collectionIcon = readString(json, "collection_icon","");
			collection.collectionName = readString(json, "collection_name","");
			collection.color = readString(json, "color","");
			collection.id = readString(json, "id","");
			// The id key is read twice: as text into id, and as a number into numericId with 0 as
			// the fallback.
			collection.numericId = readInt(json, "id",0);
			collection.appList = readString(json, "appList","");
			collection.collectionSimpleDesc = readString(json, "collection_simple_desc","");
			collection.collectionTypeName = readString(json, "collection_type_name","");
			collection.collectionShowTypeName = readString(json, "collection_show_type_name","");
			collection.updateTime = readString(json, "update_time","");
			collection.appTotalCount = readInt(json, "app_total_count",0);
			collection.collectionType = readInt(json, "collection_type",0);
			collection.collectionShowType = readInt(json, "collection_show_type",0);
			collection.collectionTemplateType = readInt(json, "collection_template_type",0);
			
			collection.categoryId = readInt(json, "category_id",0);
			collection.appId = readInt(json, "app_id",0);
			collection.collectionActivePageUrl = readString(json, "collection_active_page_url","");
			collection.recommendReason = readString(json, "recommend_reason","");
			collection.platformName = readString(json, "platform_name","");
			collection.deadline = readString(json, "deadline","");
			JSONArray images = readArr(json, "collection_desc_image_list");
			// Each image URL is read separately. An element that fails getString is printed and
			// skipped, and the rest are still added.
			if(images!=null){
				int count = images.length();
				for(int i=0;i<count;i++){
					try {
						collection.descImageList.add(images.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return collection;
	}
	
	/**
	 * Maps one app entry key by key. The keys mix camelCase and snake_case and must match the
	 * reply exactly. Every field is a string except has_card and card_status, which are read as
	 * integers defaulting to 0.
	 */
	private AppInfo parseApp(JSONObject json){
		AppInfo app = null;
		if(json!=null){
			app = new AppInfo();
			app.ageRestriction = readString(json, "age_restriction","");
			app.appChannels = readString(json, "appChannels","");
			app.appPlatforms = readString(json, "appPlatforms","");
			app.appCategoryPath = readString(json, "app_category_path","");
			app.appCurrency = readString(json, "app_currency","");
			app.appDesc = readString(json, "app_desc","");
			app.appDownloadUrl = readString(json, "app_download_url","");
			app.appHomepage = readString(json, "app_homepage","");
			app.appId = readString(json, "app_id","");
			app.appLogo = readString(json, "app_logo","");
			app.appName= readString(json, "app_name","");
			app.appNewFeature =  readString(json, "app_new_feature","");//更新信息
			app.appPackageName =  readString(json, "app_package_name","");//packageName
			app.appPackageSize = readString(json, "app_package_size","");
			app.appPrice = readString(json, "app_price","");
			app.appRate = readString(json, "app_rate","");//app评分

			app.appTags = readString(json, "app_tags","");//app标签
			app.gameTag =  readString(json, "game_tag","");//游戏标签

			app.categoryName =  readString(json, "category_name","");
			app.appTopCategory = readString(json, "app_top_category","");
			app.appType =  readString(json, "app_type","");
			app.appVerCode = readString(json, "app_ver_code","");
			app.appVerName= readString(json, "app_ver_name","");
			app.auditStatus =  readString(json, "audit_status","");
			app.developerName =  readString(json, "developer_name","");//开发商
			app.developerUid =  readString(json, "developer_uid","");
			app.languages =  readString(json, "languages","");//语言

			app.latestVersion = readString(json, "latest_version","");
			app.totalDownload =  readString(json, "total_download","");//下载量
			app.monthDownload = readString(json, "month_download","");
			app.onlineStatus =  readString(json, "online_status","");
			app.permissions = readString(json, "permissions","");
			app.platformRestriction = readString(json, "platform_restriction","");
			app.platformRestrictionName =  readString(json, "platform_restriction_name","");
			app.publishAreas = readString(json, "publishAreas","");
			app.publishDate =  readString(json, "publishDate","");
			app.publishTime =  readString(json, "publish_time","");//上线日期

			app.qipuId = readString(json, "qipu_id","");
			app.todayDownload =  readString(json, "today_download","");
			app.totalRankCount = readString(json, "total_rank_count","");
			app.totalRate =  readString(json, "total_rate","");
			app.appDescDetail =  readString(json, "app_desc_detail","");

			app.hasCard =  readInt(json, "has_card",0);
			app.cardStatus =  readInt(json, "card_status",0);
			app.apkUpdateTime = readString(json, "apk_update_time","");//apk更新
			app.recomType = readString(json, "recom_type","");
			app.appSubname =  readString(json, "app_subname","");//副标题
			app.gameType =  readString(json, "game_type","");//游戏类型
			app.md5 = readString(json, "md5","");
		
		}
		return app;
	}
}
