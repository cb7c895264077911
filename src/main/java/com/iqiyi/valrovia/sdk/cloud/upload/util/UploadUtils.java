/*
 * Static helpers for the cloud upload flow. Most build a URL or a RequestParams for one server
 * step: authorising a user, requesting a file id, uploading a picture, finishing an upload,
 * registering an uploaded video, cancelling an upload, and updating file metadata. Other helpers
 * get a file's extension, sniff an image's real type from its first bytes, infer an upload type
 * from a path, and produce a video cover image. getUploadSimpleUrl ties several of these together:
 * it validates its inputs, maps the upload type to a business type, lets the sniffed image type
 * override the given or extension-derived type, and joins the query through appendParams. The only
 * shared state is the static date formatter read by getCurrentTime.
 */
package com.iqiyi.valrovia.sdk.cloud.upload.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iqiyi.valrovia.sdk.cloud.upload.api.common.entity.UploadData;
import com.iqiyi.valrovia.sdk.cloud.upload.api.consts.UploadFileType;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleData;
import com.iqiyi.valrovia.sdk.cloud.upload.api.entity.UploadSimpleResult;
import com.iqiyi.valrovia.sdk.cloud.upload.http.consts.HttpMethod;
import com.iqiyi.valrovia.sdk.cloud.upload.http.entity.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadUtils {

	/**
	 * Shared by every getCurrentTime call; the pattern yields year-month-day hour:minute:second
	 * plus milliseconds, in the default locale.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.getDefault());

	/**
	 * Fixed endpoint used only by postCancelUpload.
	 */
	private static String buildCancelUploadUrl() {
		String rootcanceluploadurl = "http://upload.example/"
				+ "cancelupload";

		return rootcanceluploadurl;
	}

	/**
	 * Returns the text after the last dot, or null for an empty name, a name with no dot, or a
	 * trailing dot. Example "clip.mp4": position 4 < 8 - 1, so "mp4". For "clip.", position 4
	 * equals 5 - 1, so null. ".hidden" gives "hidden".
	 */
	private static String getFileExtension(String filename) {
		String fileExtension = null;
		if (TextUtils.isEmpty(filename)) {
			return fileExtension;
		}
		int position = filename.lastIndexOf(".");
		if (position >= 0 && position < filename.length() - 1) {
			fileExtension = filename.substring(position + 1);
		}
		return fileExtension;
	}

	/**
	 * Produces two uppercase hex digits per byte and returns null for null or empty input.
	 */
	private static String bytesToHex(byte[] src) {
		StringBuilder builder = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}
		String hex;
		for (int i = 0; i < src.length; i++) {
			// Bytes are signed, so the mask is needed: without it, byte -1 would give "ffffffff"
			// instead of "ff".
			int v = src[i] & 0xFF;
			hex = Integer.toHexString(v);
			hex = hex.toUpperCase();
			// Single-digit values get a leading zero so every byte takes exactly two characters,
			// e.g. 0x0A becomes "A" and then "0A".
			if (hex.length() < 2) {
				builder.append(0);
			}
			builder.append(hex);
		}
		return builder.toString();
	}

	public static String appendParams(String baseUrl, List<NameValuePair> params) {
		if (params == null || params.size() == 0) {
			return baseUrl;
		}
		if (TextUtils.isEmpty(baseUrl)) {
			return baseUrl;
		}

		// The common-upload base already ends in '?', so this check keeps the mark from being
		// doubled.
		if (!baseUrl.endsWith("?")) {
			baseUrl += "?";
		}

		String urlParams = URLEncodedUtils.format(params, "UTF-8");
		return baseUrl + urlParams;
	}

	private static String buildFileInfoUrl() {
		String rootfileinfourl = "https://openapi.example"
				+ "/api/file/info";
		return rootfileinfourl;
	}

	/**
	 * Authorisation GET. Each string argument passes through ApplicationUtils.getNotNullValue, the
	 * int source is turned into text by concatenation, and agenttype is fixed at "115".
	 */
	public static RequestParams getAccessTokenParams(String authcookie,
			String deviceId, int source, String atoken) {

		String url = "http://community.example/apis/e/user/authorize.action";

		RequestParams params = new RequestParams(url, HttpMethod.GET);
		params.addQueryParam("authcookie",
				ApplicationUtils.getNotNullValue(authcookie));
		params.addQueryParam("device_id",
				ApplicationUtils.getNotNullValue(deviceId));
		params.addQueryParam("source", source + "");
		params.addQueryParam("atoken", ApplicationUtils.getNotNullValue(atoken));
		params.addQueryParam("agenttype", "115");
		return params;
	}

	/**
	 * The checks run in order image, video, audio, and the first match wins. A null or unmatched
	 * type is logged and yields null, which getUploadSimpleUrl treats as a validation failure.
	 */
	public static String getBussinessType(UploadFileType uploadFileType) {
		String bussinessType = null;
		if (uploadFileType != null && uploadFileType.isImage()) {
			bussinessType = "image";
		} else if (uploadFileType != null && uploadFileType.isVideo()) {
			bussinessType = "video";
		} else if (uploadFileType != null && uploadFileType.isAudio()) {
			bussinessType = "audio";
		} else {
			LogUtils.loge("getBussinessType uploadFileType error");
		}
		return bussinessType;
	}

	/**
	 * All seven pairs are added in a fixed order whatever their values. uploadData must be
	 * non-null, since its getters are called directly.
	 */
	public static String getCommonUploadURL(UploadData uploadData) {
		// 获得公共url
		final String PUIC_URL =
				"http://secupload.example/common_upload?";
		final String ACCESS_TOKEN = "access_token";
		final String ROLE = "role";
		final String LOCATION = "location";
		final String FILE_TYPE = "file_type";
		final String SHARE_TYPE = "share_type";
		final String BUSINESS_TYPE = "business_type";
		final String SHARE_EXPIRE = "share_expire";

		List<NameValuePair> queryParams = new ArrayList<NameValuePair>();

		queryParams.add(new BasicNameValuePair(ACCESS_TOKEN,
				ApplicationUtils.getNotNullValue(uploadData.getAccessToken())));
		queryParams.add(new BasicNameValuePair(ROLE, ApplicationUtils
				.getNotNullValue(uploadData.getRole())));
		queryParams.add(new BasicNameValuePair(LOCATION, ApplicationUtils
				.getNotNullValue(uploadData.getLocation())));
		queryParams.add(new BasicNameValuePair(FILE_TYPE, ApplicationUtils
				.getNotNullValue(uploadData.getFileType())));
		queryParams.add(new BasicNameValuePair(SHARE_TYPE, ApplicationUtils
				.getNotNullValue(uploadData.getShareType())));
		queryParams.add(new BasicNameValuePair(BUSINESS_TYPE, ApplicationUtils
				.getNotNullValue(uploadData.getFileCategory())));
		queryParams.add(new BasicNameValuePair(SHARE_EXPIRE, ApplicationUtils
				.getNotNullValue(uploadData.getShareExpire())));
		return appendParams(PUIC_URL, queryParams);
	}

	/**
	 * Formats the current moment with the shared static formatter.
	 */
	public static String getCurrentTime() {
		Date curDate = new Date(System.currentTimeMillis());
		return dateFormat.format(curDate);
	}

	/**
	 * Unlike the GET builders, this POST puts its fields in the request entity through
	 * addEntityStringParam. The business values and share_expire "0" are fixed; only fileId, uid
	 * and authCookie vary.
	 */
	public static RequestParams getFinishNewUpload(String fileId, String uid, String authCookie) {

		String getUploadFileUrl = "http://upload.example"
				+ "/papaqi_upload_finish";

		RequestParams requestParams = new RequestParams(getUploadFileUrl,
				HttpMethod.POST);
		requestParams.addEntityStringParam("bizid",
				"paopao_prod");
		requestParams.addEntityStringParam("type",
				"prod");
		requestParams.addEntityStringParam("file_id", fileId);
		requestParams.addEntityStringParam("businessType",
				"video");
		requestParams.addEntityStringParam("share_type", "public");
		requestParams.addEntityStringParam("share_expire", "0");
		requestParams.addEntityStringParam("auth_token",
				authCookie);
		requestParams.addEntityStringParam("uid", uid);

		return requestParams;
	}

	/**
	 * Reads up to four header bytes, turns them into hex and matches them against known
	 * signatures; the first match wins. Any failure to open or read, including a null path, yields
	 * null.
	 */
	public static String getImageType(String filapath) {
		String realImageType = null;
		String hex = null;

		FileInputStream is = null;
		try {
			is = new FileInputStream(filapath);
			// 4 bytes cover the longest signature checked below
			byte[] src = new byte[4];
			// The byte count returned by read is not checked. A file shorter than four bytes
			// leaves the remaining slots zero, so the hex string is still eight characters.
			is.read(src, 0, src.length);
			hex = bytesToHex(src);
		} catch (Exception e) {
			hex = null;
		}finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}
		}

		// A null hex string means the read failed, so no type can be detected.
		if (hex == null) {
			return realImageType;
		}
		// The prefixes differ in length: three bytes for jpg, two for bmp and four for the others.
		if (hex.startsWith("FFD8FF")) {
			realImageType = "jpg";
		}else if (hex.startsWith("89504E47")) {
			realImageType = "png";
		}else if (hex.startsWith("47494638")) {
			realImageType = "gif";
		}else if (hex.startsWith("424D")) {
			realImageType = "bmp";
		}else if (hex.startsWith("49492A00")) {
			realImageType = "tif";
		}
		return realImageType;
	}

	/**
	 * Requests a new upload file id for an mp4 video together with its cover. The long sizes go
	 * through the addQueryParam overload that takes numbers, and bizid, type, file_type, location
	 * and role are fixed.
	 */
	public static RequestParams getNewUploadFileId(long fileLen,
			String authCookie, String coverFileType, long coverfileLen,
			String faccessToken, String uid) {

		String getUploadFileUrl = "http://upload.example"
				+ "/papaqi_request_upload";

		RequestParams requestParams = new RequestParams(getUploadFileUrl,
				HttpMethod.GET);
		requestParams.addQueryParam("bizid", "paopao_prod");
		requestParams.addQueryParam("type", "prod");
		requestParams.addQueryParam("file_type",
				"mp4");
		requestParams.addQueryParam("file_size", fileLen);
		requestParams
				.addQueryParam("location", "jy");
		requestParams.addQueryParam("auth_token", authCookie);

		requestParams.addQueryParam("cover_file_type", coverFileType);
		requestParams.addQueryParam("cover_file_size", coverfileLen);
		requestParams.addQueryParam("access_token", faccessToken);
		requestParams.addQueryParam("role", "paopao");
		requestParams.addQueryParam("uid", uid);
		return requestParams;
	}

	/**
	 * 得到录制完成后存储的视频背景图
	 */
	public static String getPaoPaoDefaultVideoCover(Context context,
			String outputFile, Bitmap bitmap) {
		// Tries two cover sources in priority order: a frame taken from the video file, then the
		// bitmap passed in. The temporary cover path comes from ApplicationUtils, and file stays
		// null unless outputFile names an existing file.
		LogUtils.logd("getPaoPaoVideoCover enter");
		File file = null;
		if (FileUtils.isFile(outputFile)) {
			file = new File(outputFile);
		}

		// 从视频文件中获取封面，优先级高
		String defaultPicPath = ApplicationUtils.getVideoCoverTempPath(context,
				file);
		LogUtils.logd("getPaoPaoDefaultVideoCover tempPath= " + defaultPicPath);
		// 保存失败则删除临时文件
		if (file != null
				&& !MultimediaFileUtils.saveVideoCover(file.getAbsolutePath(),
				defaultPicPath, true)) {
			FileUtils.deleteFile(defaultPicPath);
		}

		// 如果从视频获取封面失败，则保存传入的缩略图，优先级低
		if (!FileUtils.isFile(defaultPicPath) && bitmap != null) {
			if (!MultimediaFileUtils.saveBitmapToJpgfile(bitmap,
					defaultPicPath)) {
				FileUtils.deleteFile(defaultPicPath);
			}
		}

		// The method returns either the path of an existing file or null.
		if (!FileUtils.isFile(defaultPicPath)) {
			defaultPicPath = null;
		}
		// 返回图片的路径
		return defaultPicPath;
	}

	/**
	 * 泡泡视频上传成功后，通知平台注册该用户的视频
	 */
	public static RequestParams getRegisterPaoPaoParams(
			UploadSimpleData uploadSimpleData,
			UploadSimpleResult uploadVideoResult,
			UploadSimpleResult uploadCoverResult,
			String appId) {
		// Returns null after logging if any check fails: the video or cover result lacks a file id
		// or share URL, the data lacks client version, atoken or device id, or the user id is not
		// positive.
		LogUtils.logi("getRegisterPaoPaoUrl enter");
		RequestParams requestParams = null;
		if (null == uploadVideoResult
				|| TextUtils.isEmpty(uploadVideoResult.getFileId())
				|| TextUtils.isEmpty(uploadVideoResult.getShareUrl())) {
			LogUtils.loge("getRegisterPaoPaoUrl fileResult error");
			return requestParams;
		}
		if (null == uploadCoverResult
				|| TextUtils.isEmpty(uploadCoverResult.getFileId())
				|| TextUtils.isEmpty(uploadCoverResult.getShareUrl())) {
			LogUtils.loge("getRegisterPaoPaoUrl coverResult error");
			return requestParams;
		}

		if (null == uploadSimpleData
				|| TextUtils.isEmpty(uploadSimpleData.getClientVersion())
				|| TextUtils.isEmpty(uploadSimpleData.getAtoken()) || TextUtils.isEmpty(uploadSimpleData.getDeviceId())  ) {
			LogUtils.loge("getRegisterPaoPaoUrl data error");
			return requestParams;
		}

		if (uploadSimpleData.getUserId() <= 0) {
			LogUtils.loge("getRegisterPaoPaoUrl getUserId error");
			return requestParams;
		}

		// duration is added only when positive and info only when non-empty, so videoMeta may be
		// just "{}". Exceptions are only printed, so whatever was put before a failure is still
		// sent.
		JSONObject videoMetaJson = new JSONObject();
		try {
			if(uploadSimpleData.getVideoDuration() > 0){
				videoMetaJson.put("duration", uploadSimpleData.getVideoDuration());
			}
			if(! TextUtils.isEmpty(uploadSimpleData.getVideoInfo())){
				videoMetaJson.put("info", uploadSimpleData.getVideoInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String registerUrl = "http://community.example/apis/e/paopao/video/notice.action";

		requestParams = new RequestParams(registerUrl, HttpMethod.GET);

		// The authcookie parameter is filled from the appId argument.
		requestParams.addQueryParam("authcookie", ApplicationUtils.getNotNullValue(appId));
		requestParams.addQueryParam("device_id", ApplicationUtils.getNotNullValue(uploadSimpleData.getDeviceId()));
		requestParams.addQueryParam("atoken", ApplicationUtils.getNotNullValue(uploadSimpleData.getAtoken()));
		requestParams.addQueryParam("agenttype", "115");


		requestParams.addQueryParam("videoId", ApplicationUtils.getNotNullValue(uploadVideoResult.getFileId()));
		requestParams.addQueryParam("videoUrl", ApplicationUtils.getNotNullValue(uploadVideoResult.getShareUrl()));

		requestParams.addQueryParam("coverId", ApplicationUtils.getNotNullValue(uploadCoverResult.getFileId()));
		requestParams.addQueryParam("coverUrl", ApplicationUtils.getNotNullValue(uploadCoverResult.getShareUrl()));

		// getSourceType() is dereferenced, so it must be non-null here.
		requestParams.addQueryParam("source", ApplicationUtils.getNotNullValue(uploadSimpleData.getSourceType().getValue() + ""));
		requestParams.addQueryParam("videoMeta", ApplicationUtils.getNotNullValue(videoMetaJson.toString()));
		// The version needs no null guard because it was checked non-empty above.
		requestParams.addQueryParam("version", uploadSimpleData.getClientVersion());
		requestParams.addQueryParam("uid", ApplicationUtils.getNotNullValue(uploadSimpleData.getUserId() + ""));
		requestParams.addQueryParam("pid", ApplicationUtils.getPositiveValue(uploadSimpleData.getGroupId()));

		requestParams.addQueryParam("wallId", ApplicationUtils.getPositiveValue(uploadSimpleData.getWallId()));
		requestParams.addQueryParam("feedId", ApplicationUtils.getPositiveValue(uploadSimpleData.getFeedId()));
		return requestParams;
	}

	/**
	 * Keeps the given type unless it is null or the default. In that case the type is inferred
	 * from the path, checking video, image and audio in that order. If none match, the original
	 * value, possibly null or default, is returned.
	 */
	public static UploadFileType getUploadFileType(UploadFileType uploadFileType, String filepath) {
		UploadFileType newUploadFileType = uploadFileType;
		if(uploadFileType == null || uploadFileType.isDefault()){
			if(MultimediaFileUtils.isVideoFileType(filepath)){
				newUploadFileType = UploadFileType.UPLOAD_FILE_TYPE_VIDEO;
			}else if (MultimediaFileUtils.isImageFileType(filepath)) {
				newUploadFileType = UploadFileType.UPLOAD_FILE_TYPE_IMAGE;
			}else if (MultimediaFileUtils.isAudioFileType(filepath)) {
				newUploadFileType = UploadFileType.UPLOAD_FILE_TYPE_AUDIO;
			}
			LogUtils.logd("getUploadFileType set newUploadFileType = " + newUploadFileType);
		}
		LogUtils.logd("getUploadFileType newUploadFileType = " + newUploadFileType);
		return newUploadFileType;
	}

	/**
	 * 构建上传图片的请求参数
	 */
	public static RequestParams getUploadPicParams(String fileId, String filepath, String uid, String authCookie) {
		// A POST whose fields travel as query parameters; the entity carries only the file, added
		// without a parameter name.
		String getUploadPicUrl = "http://upload.example"
				+ "/papaqi_upload";
		RequestParams requestParams = new RequestParams(getUploadPicUrl,
				HttpMethod.POST);
		requestParams.addQueryParam("bizid",
				"paopao_prod");
		requestParams.addQueryParam("type",
				"prod");
		requestParams.addQueryParam("file_id", fileId);
		requestParams.addQueryParam("share_type", "public");
		requestParams.addQueryParam("share_expire", 0);
		requestParams.addQueryParam("auth_token", authCookie);
		requestParams.addQueryParam("uid", uid);
		requestParams.addEntityFileParam(null, filepath);
		return requestParams;
	}

	/**
	 * 获取分片上传最简单的uploadurl
	 */
	public static String getUploadSimpleUrl(String inuploadfilepath,
			String fileType, UploadSimpleData uData,
			UploadFileType uploadFileType, String authToken, boolean uploadVideo, boolean fallback) {
		// Returns null after logging on the first failed check. uData must be non-null. A null
		// uploadFileType makes getBussinessType return null, so the method returns before
		// uploadFileType.isVideo() is reached.
		String url = null;
		if (!FileUtils.isFile(inuploadfilepath)) {
			LogUtils.loge("getUploadSimpleUrl filePath error");
			return url;
		}
		if (TextUtils.isEmpty(uData.getAuthCookie())) {
			LogUtils.loge("getUploadSimpleUrl getAuthCookie error");
			return url;
		}
		if (TextUtils.isEmpty(uData.getShareType())) {
			LogUtils.loge("getUploadSimpleUrl getShareType error");
			return url;
		}

		File file = new File(inuploadfilepath);
		String bussinessType = getBussinessType(uploadFileType);
		if (TextUtils.isEmpty(bussinessType)) {
			LogUtils.loge("getUploadSimpleUrl bussinessType error");
			return url;
		}

		if (uData.getUserId() <= 0) {
			LogUtils.loge("getUploadSimpleUrl getUserId error");
			return url;
		}

		// Video uploads additionally require the access token, a video name and a description.
		if (uploadFileType.isVideo()) {
			if (TextUtils.isEmpty(authToken)) {
				LogUtils.loge("getUploadSimpleUrl accessToken error");
				return url;
			}

			if (TextUtils.isEmpty(uData.getVideoName())) {
				LogUtils.loge("getUploadSimpleUrl getVideoName error");
				return url;
			}
			if (TextUtils.isEmpty(uData.getVideoDescription())) {
				LogUtils.loge("getUploadSimpleUrl getVideoDescription error");
				return url;
			}
		}

		String filename = file.getName();
		// The sniffed header type takes priority over the caller's type or the extension. Example:
		// "photo.png" with no fileType gives "png"; if the header starts FFD8FF, realFileType is
		// "jpg" and replaces it. Non-image files sniff to null, so the extension stays.
		String realFileType = getImageType(inuploadfilepath);
		fileType = TextUtils.isEmpty(fileType) ? getFileExtension(filename)
				: fileType;

		// An undeterminable type is sent as an empty file_type rather than aborting.
		if (TextUtils.isEmpty(fileType)) {
			LogUtils.loge("getUploadUrl fileType is empty !!!");
			fileType = "";
		}

		if (!TextUtils.isEmpty(realFileType)) {
			if (realFileType.equals(fileType)) {
				LogUtils.loge("realFileType is equal fileType = "
						+ realFileType);
			} else {
				LogUtils.loge("realFileType is not equal fileType , "
						+ "realFileType = " + realFileType + ", fileType = "
						+ fileType);
				fileType = realFileType;
			}
		}

		String simpleFileUrl = null;
		String simpleEdgeFileUrl = null;
		List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
		queryParams.add(new BasicNameValuePair("file_type", fileType));
		queryParams.add(new BasicNameValuePair("file_size", String
				.valueOf(file.length())));
		queryParams.add(new BasicNameValuePair("auth_token", uData
				.getAuthCookie()));
		queryParams.add(new BasicNameValuePair("business_type",
				bussinessType));
		queryParams.add(new BasicNameValuePair("share_type", uData
				.getShareType()));
		// share_target is sent only when present.
		if (!TextUtils.isEmpty(uData.getShareTarget())) {
			queryParams.add(new BasicNameValuePair("share_target",
					uData.getShareTarget()));
		}
		queryParams.add(new BasicNameValuePair("share_expire",
				String.valueOf(uData.getShareExpirtUnixTime())));
		queryParams.add(new BasicNameValuePair("uid",
				String.valueOf(uData.getUserId())));

		if (uploadFileType.isVideo()) {
			queryParams.add(new BasicNameValuePair("access_token",
					ApplicationUtils.getNotNullValue(authToken)));
			queryParams.add(new BasicNameValuePair("file_name",
					ApplicationUtils.getNotNullValue(uData.getVideoName())));
			queryParams.add(new BasicNameValuePair("description",
					ApplicationUtils.getNotNullValue(uData
							.getVideoDescription())));
		}
		// The stored value is parsed as JSON and its "audit_image_cuts" member is sent. optString
		// gives "" when the key is absent; on a parse failure the pair is skipped and the URL is
		// still built.
		if (uData.getAuditImageCuts() != null) {
			String auditImageCuts = null;
			LogUtils.logd("AudiImageCuts = " + uData.getAuditImageCuts());
			try {
				auditImageCuts = new JSONObject(uData.getAuditImageCuts())
						.optString("audit_image_cuts");
				LogUtils.logd("audit_image_cuts" + " = "
						+ auditImageCuts);
				queryParams
						.add(new BasicNameValuePair("audit_image_cuts",
								ApplicationUtils
										.getNotNullValue(auditImageCuts)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Video uploads go to the edge host. Other uploads go to the media host, and fallback=1 is
		// appended when fallback is set.
		if (uploadVideo) {
				simpleEdgeFileUrl = "http://edgeupload.example"
						+ "/paopao_upload";
		} else {
			if (!uploadVideo && fallback) {
				simpleFileUrl = "http://mediaupload.example"
						+ "/paopao_upload";
				queryParams.add(new BasicNameValuePair("fallback", "1"));
			} else {
				simpleFileUrl = "http://mediaupload.example"
						+ "/paopao_upload";
			}
		}

		if (uploadVideo) {
			url = appendParams(simpleEdgeFileUrl, queryParams);
		} else {
			url = appendParams(simpleFileUrl, queryParams);
		}
		
		LogUtils.logd("getUploadSimpleUrl : " + url);
		return url;
	}

	/*
	 * 
	 * 取消上传结果上报
	 */
	public static RequestParams postCancelUpload(Context context,
			String fileId, String accessToken) {
		// Cancel is reported as a POST carrying status 2, the file id and, when present, the
		// access token as request headers.
		String url = buildCancelUploadUrl();

		RequestParams requestParams = new RequestParams(url, HttpMethod.POST);
		requestParams.addHeaderParam("status", 2);
		if (!TextUtils.isEmpty(accessToken)) {
			requestParams.addHeaderParam("access_token", accessToken);
		}
		requestParams.addHeaderParam("file_id", fileId);
		return requestParams;
	}

	/*
	 * 
	 * 更新文件元信息
	 */
	public static RequestParams postMetaInfo(Context context,
			String accessToken, UploadSimpleData uploadData) {
		String url = buildFileInfoUrl();
		// Builds the metadata update as a GET. The tags, file_type, private_policy and
		// behaviour_type locals stay null, so their branches add nothing.
		RequestParams requestParams = new RequestParams(url, HttpMethod.GET);

		String fileId = uploadData.getFileId();
		String title = uploadData.getVideoName();
		String description = uploadData.getVideoDescription();
		String tags = null;
		String file_type = null;
		String private_policy = null;
		String behaviour_type = null;
		String imgUrl = null;
		String auditImageCuts = null;

		// 封面图片
		imgUrl = uploadData.getPicUpoadUrl();
		auditImageCuts = uploadData.getAuditImageCuts();

		requestParams.addQueryParam("access_token", accessToken);
		requestParams.addQueryParam("file_id", fileId);
		requestParams.addQueryParam("file_name", title);
		requestParams.addQueryParam("description", description);

		if (!TextUtils.isEmpty(tags)) {
			requestParams.addQueryParam("tags", tags);
		}
		if (!TextUtils.isEmpty(file_type)) {
			requestParams.addQueryParam("file_type", file_type);
		}
		if (!TextUtils.isEmpty(private_policy)) {
			requestParams.addQueryParam("private_policy",
					private_policy);
		}
		if (!TextUtils.isEmpty(behaviour_type)) {
			requestParams.addQueryParam("behaviour_type",
					behaviour_type);
		}
		String auditImageCutsValue = null;
		// Only a non-empty "audit_image_cuts" member is sent; a parse failure skips it.
		if (!TextUtils.isEmpty(auditImageCuts)) {
			try {
				auditImageCutsValue = new JSONObject(auditImageCuts)
						.optString("audit_image_cuts");
				if (!TextUtils.isEmpty(auditImageCutsValue)) {
					requestParams.addQueryParam("audit_image_cuts",
							auditImageCutsValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// img_url is sent only when no audit cut value was extracted. Example:
		// {"audit_image_cuts":"a"} suppresses it, while JSON without that key yields "" and lets
		// img_url through.
		if (!TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(auditImageCutsValue)) {
			requestParams.addQueryParam("img_url", imgUrl);
		}

		return requestParams;
	}

}
