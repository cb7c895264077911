/*
 * Singleton that uploads byte payloads and reports results as EventBusUtils posts built with
 * ParamBuilder, mainly under limit 100000, with an extra post under 100001 for m4a. uploadAudio
 * makes sure an "audio" access token is cached; if none is, it fetches one and calls itself again.
 * uploadFile posts the bytes with their md5. For the common_upload URL with an A00000 code it
 * reads file_id and share_url, then calls uploadWork when aid or subjectId is present, and always
 * calls uploadMeta. reset and cancelAll both clear the cached tokens, so the next upload fetches a
 * new one.
 */
package upload;

import android.text.TextUtils;

import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import app.ads.CartoonApi;
import app.globals.AppContext;
import lanmetra.RequestParams;
import app.util6.Md5Utils;
import logging.DebugLog;
import app.program.AuthorizeUrlBuilder;
import app.program.Callback2;
import app.program.TokenParser;
import uploadqueue.UploadQueue;
import uploadtask.UploadTask;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class UploadManager {

  /**
   * Created on the first getInstance call and reused after that.
   */
  private static UploadManager instance;
  /**
   * Access tokens keyed by type, e.g. "audio". fetchAccessToken fills this map, and reset and
   * cancelAll empty it.
   */
  Map<String, String> accessTokens = new HashMap<>();
  /**
   * cancelAll cancels each task in this map before clearing it; reset clears it without
   * cancelling.
   */
  private Map<String, UploadTask> uploadTasks = new HashMap<>();

  private UploadCallback callback = new UploadCallback() {
  };

  private UploadManager() {

  }

  public static UploadManager getInstance() {
    if (instance == null) {
      instance = new UploadManager();
    }
    return instance;
  }

  /**
   * Starts from the wsc parameters for the app context, adds the file fields and wraps them as a
   * JSON array holding one object. A JSONException gives "", so uploadMeta then sends an empty
   * body.
   */
  private String buildMetaJson(UploadParamData uploadParamData, String fileFormat) {
    try {
      Map<String, String> wscParams = UrlParamBuilder.getWscParams(AppContext.getContext());
      wscParams.put("wsc_cc", app.player.util.DeviceUtils2.getOperatorCode());
      wscParams.put("wsc_file_id", uploadParamData.fileId);
      wscParams.put("wsc_filename", uploadParamData.fileName);
      wscParams.put("wsc_filetitle", uploadParamData.fileName);
      wscParams.put("wsc_filevir", QyContext.l(AppContext.getContext()));
      wscParams.put("wsc_filetype", fileFormat);
      wscParams.put("wsc_filedes", "");
      JSONArray root = new JSONArray();
      JSONObject jsonObject = new JSONObject();
      for (Map.Entry<String, String> param : wscParams.entrySet()) {
        String key = param.getKey();
        String value = param.getValue();
        jsonObject.put(key, value);
      }
      root.put(jsonObject);
      String json = root.toString();
      return json;
    } catch (JSONException e) {
      return "";
    }
  }

  /**
   * Sends an authorisation request whose response TokenParser parses for the given type. A
   * non-empty result is cached under type before listener.onSuccess(null) runs, so the retry in
   * uploadAudio finds it.
   */
  private void fetchAccessToken(final String type, final Callback2 listener) {
    AuthorizeUrlBuilder builder = new AuthorizeUrlBuilder();

    CartoonRequestManager.getInstance()
        .sendWithContextAndParser(null, builder,
            new ResponseCallback<String>() {
              @Override
              public void onSuccess(int wat_id, String result) {
                if (TextUtils.isEmpty(result)) {
                  // An empty token counts as a failure and reaches listener.onFailed through
                  // onFail.
                  onFail(0, null);
                } else {
                  accessTokens.put(type, result);
                  if (listener != null) {
                    listener.onSuccess(null);
                  }
                }
              }

              @Override
              public void onFail(int wat_id, Object obj) {
                if (listener != null) {
                  listener.onFailed();
                }
              }
            }, new TokenParser(), type);
  }

  /**
   * Each value is turned into a string with toString, so every value in the map must be non-null.
   */
  private List<NameValuePair> toNameValuePairs(Map<String, Object> map) {
    List<NameValuePair> params = new ArrayList<>();
    for (Map.Entry<String, Object> et : map.entrySet()) {
      String key = et.getKey();
      BasicNameValuePair pair = new BasicNameValuePair(key, et.getValue().toString());
      params.add(pair);
    }
    return params;
  }

  public void reset() {
    if (uploadTasks == null) {
      return;
    }
    // Unlike cancelAll, this drops the tasks without calling cancel on them.
    uploadTasks.clear();
    accessTokens.clear();
    UploadQueue.getInstance().reset();
  }

  public void cancelAll() {
    if (uploadTasks == null) {
      return;
    }
    for (Map.Entry<String, UploadTask> task : uploadTasks.entrySet()) {
      String key = task.getKey();
      UploadTask uploadTask = task.getValue();
      DebugLog.logDetail("Upload.ClientServer", "wattOtherTask #I", "Scanner ID = " + key);
      uploadTask.cancel();
    }
    uploadTasks.clear();
    accessTokens.clear();
    UploadQueue.getInstance().cancelAll();
  }

  public void uploadAudio(final UploadParamData data, final String fileFormat, final int requestId,
      final Map<String, Object> extraParam, final boolean usePrivateMode) {
    // A missing or empty cached token starts a fetch; the upload restarts from the top with the
    // same arguments once the token arrives.
    String access_token = accessTokens.get("audio");
    if (TextUtils.isEmpty(access_token)) {
      fetchAccessToken("audio", new Callback2() {
        @Override
        public void onSuccess(Object obj) {
          uploadAudio(data, fileFormat, requestId, extraParam, usePrivateMode);
        }

        @Override
        public void onFailed() {
          // A failed token fetch posts an empty value under 100000, and for m4a also under 100001,
          // in the same shape uploadFile uses for its own posts.
          EventBusUtils.post(new ParamBuilder<>().setLimit(100000).setValue(""));
          if (TextUtils.equals("m4a", fileFormat)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(100001).setValue(""));
          }
        }
      });
      return;
    }
    // A map the caller passes in is changed in place: the keys below are added to it, and
    // uploadFile's success path later adds file_id, img_url, sign and more.
    Map<String, Object> map = extraParam;
    if (extraParam == null) {
      map = new HashMap<>();
    }
    map.put("access_token", access_token);
    map.put("file_type", fileFormat);
    map.put("share_type", "external");
    // Only "png" is sent as business type "image"; every other format is sent as "all".
    if (TextUtils.equals(fileFormat, "png")) {
      map.put("business_type", "image");
    } else {
      map.put("business_type", "all");
    }
    map.put("wsm_switch", "open");
    if (usePrivateMode) {
      // 180 天后过期
      map.put("share_expire", (System.currentTimeMillis() / 1000) + (180 * 24 * 60 * 60));
    }
    // uploadFile parses the response and starts the follow-up uploads only when the URL contains
    // this address.
    uploadFile("https://upload.example/common_upload", data, fileFormat, requestId, map);
  }

  public void uploadFile(final String url, final UploadParamData data,
      final String fileFormat, final int request, final Map<String, Object> params) {
    // Missing data or bytes make this a no-op; no event is posted.
    if (data == null || data.bytes == null) {
      return;
    }
    RequestParams requestParams = new RequestParams<>();
    requestParams.setMethod(2);
    requestParams.disableAutoAddParams();
    // The body map is a copy, so the bytes and md5 entries never enter the caller's params map.
    Map<String, Object> requestParams2 = new HashMap<>();
    if (params != null) {
      requestParams2.putAll(params);
    }
    // fileSize is taken from the byte array. The md5 length and the aac Content-Length header both
    // use it.
    data.fileSize = data.bytes.length;

    String fileName = data.fileAbsPath;

    final String finalFileName;
    // The file path becomes the body key for the bytes; "color.png" is used when the path is a
    // null string.
    if (TextHelper.isNullString(fileName)) {
      finalFileName = "color.png";
    } else {
      finalFileName = fileName;
    }

    boolean isFromScrawl = false;
    if (data.others != null && data.others.containsKey("isFromScrawl")) {
      // The value is cast to boolean, so the entry must hold a Boolean.
      isFromScrawl = (boolean) data.others.get("isFromScrawl");
    }

    final boolean finalHasFromScrawl = isFromScrawl;

    requestParams2.put(finalFileName, data.bytes);
    // The md5 covers the first fileSize bytes, which here is the whole array.
    requestParams2.put("file_md5", Md5Utils.md5(data.bytes, (int) data.fileSize));
    requestParams.setUrl(url);
    requestParams.setContentType("application/octet-stream");
    requestParams.setBodyMap(requestParams2);
    requestParams.setMaxRetry(3);

    // Only aac adds explicit Content-Type and Content-Length headers; other formats keep the
    // octet-stream content type.
    if ("aac".equals(fileFormat)) {
      Map<String, String> headers = new HashMap<>();
      headers.put("Content-Type", "audio/aac");
      headers.put("Content-Length", "" + data.fileSize);
      requestParams.setHeaders(headers);
    }
    CartoonRequestManager.getInstance().send(request, requestParams, new ResponseCallback<String>() {
      @Override
      public void onSuccess(int reqId, String result) {
        // For formats other than m4a, the result is posted here only when neither aid nor
        // subjectId is set; otherwise uploadWork posts it later. Example: a png with no aid posts
        // "png::<result>", and a scrawl posts "scrawl::<result>".
        if (!TextUtils.equals("m4a", fileFormat)) {
          String aid = params == null ? null : (String) params.get("aid");
          String subjectId = params == null ? null : (String) params.get("subjectId");
          if (TextHelper.isNullString(aid) && TextHelper.isNullString(subjectId)) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(100000)
                .setValue((finalHasFromScrawl ? "scrawl" : fileFormat) + "::" + result));
          }
        } else {
          EventBusUtils.post(new ParamBuilder<>().setLimit(100000).setValue(result));
          // For m4a, the raw result goes to 100000 and the result followed by "@+" and the file
          // name goes to 100001.
          EventBusUtils.post(new ParamBuilder<>().setLimit(100001).setValue(result + "@+" + finalFileName));
        }
        if (params != null && url.contains("https://upload.example/common_upload")) {
          try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            // Any code other than A00000 ends handling here with no follow-up request.
            if (TextUtils.equals("A00000", code)) {
              JSONObject dataJ = jsonObject.optJSONObject("data");
              String fileId = dataJ.optString("file_id");
              // Without a file_id, neither the work upload nor the meta upload is sent.
              if (TextHelper.isNullString(fileId)) {
                return;
              }
              // fileId is set on the object returned by clone, not on data itself.
              UploadParamData uploadParamData = (UploadParamData) data.clone();
              uploadParamData.fileId = dataJ.optString("file_id");
              String shareUrl = dataJ.optString("share_url");
              String httpInnerUrl = dataJ.optString("httpInnerUrl");
              params.put("file_id", uploadParamData.fileId);
              params.put("img_url", shareUrl);
              // sign is the md5 of the share URL concatenated with the file id.
              params.put("sign", AppUtil.md5(shareUrl + uploadParamData.fileId));
              String aid = (String) params.get("aid");
              String subjectId = (String) params.get("subjectId");
              // 带有作品信息时再上传作品
              if (!TextHelper.isNullString(aid) || !TextHelper.isNullString(subjectId)) {
                if (uploadParamData.others != null &&
                    uploadParamData.others.containsKey("img_width") &&
                    uploadParamData.others.containsKey("img_height")) {
                  params.put("img_width", uploadParamData.others.get("img_width"));
                  params.put("img_height", uploadParamData.others.get("img_height"));
                }
                params.put("httpInnerUrl", httpInnerUrl);
                // The scrawl flag is passed on, so the work result is keyed like the non-work path.
                uploadWork(finalHasFromScrawl, fileFormat, request, params);
              }
              uploadMeta(request, uploadParamData, fileFormat);
            }
          } catch (Exception e) {
            e.printStackTrace();
            EventBusUtils.post(new ParamBuilder<>().setLimit(100000).setValue(result));
            if (TextUtils.equals("m4a", fileFormat)) {
              EventBusUtils.post(new ParamBuilder<>().setLimit(100001).setValue(result + "@+" + finalFileName));
            }
          }
        }
      }

      @Override
      public void onFail(int wat_id, Object obj) {
        // Failures post "<id>::<obj>" under 100000, and for m4a also post obj followed by "@+" and
        // the file name under 100001.
        EventBusUtils.post(new ParamBuilder<>().setLimit(100000).setValue(wat_id + "::" + obj));
        if (TextUtils.equals("m4a", fileFormat)) {
          EventBusUtils.post(new ParamBuilder<>().setLimit(100001).setValue(obj + "@+" + finalFileName));
        }
      }
    });
  }

  /**
   * Posts the JSON from buildMetaJson to the meta endpoint with no callback, so its outcome is
   * never reported.
   */
  public void uploadMeta(final int request, UploadParamData uploadParamData, String fileFormat) {

    RequestParams requestParams = new RequestParams<>();
    requestParams.setMethod(2);
    requestParams.setContentType("application/json");
    requestParams.disableAutoAddParams();
    String jsonBody = buildMetaJson(uploadParamData, fileFormat);
    requestParams.setBody(jsonBody);
    requestParams.setMaxRetry(3);
    requestParams.setUrl("https://upload.example/upload_meta");
    CartoonRequestManager.getInstance().send(request, requestParams, null);
  }

  /**
   * Posts the params as form pairs to the club work endpoint. Success posts "scrawl::<result>" or
   * "<format>::<result>", the same shape as uploadFile's non-work path; failure posts
   * "<id>::<obj>".
   */
  public void uploadWork(final boolean hasFromScrawl, final String fileFormat, final int request,
      Map<String, Object> params) {
    RequestParams requestParams = new RequestParams<>();
    requestParams.setMethod(2);
    requestParams.disableAutoAddParams();

    List<NameValuePair> params2 = new ArrayList<>();

    // With null params, an empty parameter list is sent.
    if (params != null) {
      params2 = toNameValuePairs(params);
    }
    requestParams.setUrl(CartoonApi.baseUrl() + "activity/club/uploadWorkV2");
    requestParams.setParams(params2);
    requestParams.setMaxRetry(3);
    CartoonRequestManager.getInstance().send(request, requestParams, new ResponseCallback<String>() {
      @Override
      public void onSuccess(int reqId, String result) {
        DebugLog.log("tag111", "finalIsFromScrawl = " + hasFromScrawl);
        EventBusUtils.post(new ParamBuilder<>()
            .setLimit(100000)
            .setValue((hasFromScrawl ? "scrawl" : fileFormat) + "::" + result)
        );
      }

      @Override
      public void onFail(int wat_id, Object obj) {
        EventBusUtils.post(new ParamBuilder<>()
            .setLimit(100000)
            .setValue(wat_id + "::" + obj));
      }
    });
  }
}
