/*
 * Uploads image bytes to a remote upload service and then reports metadata about the file. The
 * icon path runs from uploadChildIcon to uploadMemberIcon, which reads the icon file. It then goes
 * to uploadWithToken, which fetches an access token and puts it into the business parameters.
 * Finally uploadFile sends the bytes with their MD5 and, on success, fires a separate metadata
 * request. Results reach callers only through ResponseCallback, and uploadMemberIcon narrows a
 * successful response down to its share URL.
 */
package app.util6;

import android.text.TextUtils;

import app.globals.AppContext;
import logging.Logger2;
import app.program.AuthorizeUrlBuilder;
import app.program.TokenParser;
import app.url2.UrlParamBuilder;
import lanmetra.RequestParams;

import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.model.FamilyMember;
import com.velreren.video.child.model.UsercontrolDataNew;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class ImageUploader {

    /**
     * check whether local file is missing
     **/
    public static boolean isFileMissing(String filePath) {
        // Any path that exists counts as present, including a directory.
        File f = new File(filePath);
        return !f.exists();
    }

    /**
     * Returns without calling callback when there is nothing to send. The body holds the caller's
     * params, the raw bytes keyed by fileAbsPath (or a default name when that is empty), and their
     * MD5 hex digest. fileSize is set to the byte count before hashing, so the digest covers the
     * whole array.
     */
    public static void uploadFile(UploadParamData uploadParam, Map<String, Object> params, ResponseCallback<String> callback) {
        if (uploadParam == null || uploadParam.bytes == null) {
            return;
        }
        RequestParams requestParams = new RequestParams<>();
        requestParams.setMethod(2);
        requestParams.disableAutoAddParams();

        Map<String, Object> bodyParams = new HashMap<>();
        if (params != null) {
            // Copied into a new map, so the entries added below do not change the caller's map.
            bodyParams.putAll(params);
        }
        uploadParam.fileSize = uploadParam.bytes.length;
        String fileName = uploadParam.fileAbsPath;
        if (TextHelper.isNullString(fileName)) {
            fileName = "icon.png";
        }
        bodyParams.put(fileName, uploadParam.bytes);
        bodyParams.put("file_md5", md5Hex(uploadParam.bytes, (int) uploadParam.fileSize));

        String uploadUrl = "https://secupload.iqiyi.com/common_upload";
        requestParams.setUrl(uploadUrl);
        requestParams.setContentType("application/octet-stream");
        requestParams.setBodyMap(bodyParams);
        requestParams.setMaxRetry(3);
        CartoonRequestManager.getInstance().send(0, requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if (callback != null) {
                    callback.onSuccess(code, data);
                }
                // Metadata is reported only on success and only after the caller's callback has
                // run; its own result is not passed back.
                reportUploadMeta(0, uploadParam, "png");
            }

            @Override
            public void onFail(int code, Object msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Hashes the first size bytes and writes each digest byte as two lowercase hex digits, high
     * nibble first, for 32 characters in all. Masking with 0xF0 before the shift removes the sign
     * extension of a negative byte: byte -1 (0xFF) gives indexes 15 and 15, so "ff". Returns null
     * if the digest fails.
     */
    private static String md5Hex(byte[] buffer, int size) {
        char digits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buffer, 0, size);
            byte[] tmp = messageDigest.digest();

            int l = tmp.length;
            char[] out = new char[l * 2];
            for (int i = 0, j = 0; i < l; i++) {
                byte u = tmp[i];
                out[j++] = digits[(0xF0 & u) >>> 4];
                out[j++] = digits[0xF & u];
            }
            return new String(out);
        } catch (Exception e) {
            Logger2.error("family", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * report upload file info
     **/
    public static void reportUploadMeta(int id, UploadParamData uploadParam, String extension) {
        // Sends the metadata as a JSON body with no callback, so no caller sees whether it worked.
        // id goes to the request manager unchanged; uploadFile passes 0.
        RequestParams requestParams = new RequestParams<>();
        requestParams.setMethod(2);
        requestParams.setContentType("application/json");
        requestParams.disableAutoAddParams();
        String body = buildMetaParams(uploadParam, extension);
        requestParams.setBody(body);
        requestParams.setMaxRetry(3);
        String uploadUrl = "https://secupload.iqiyi.com/upload_meta";
        requestParams.setUrl(uploadUrl);
        CartoonRequestManager.getInstance().send(id, requestParams, null);
    }

    /**
     * Starts from the map UrlParamBuilder returns for the app context and adds the wsc_ file
     * fields, with fileName filling both name and title. All entries become one JSON object inside
     * a one-element array, such as [{"wsc_filetype":"png",...}]. A JSONException yields an empty
     * body.
     */
    private static String buildMetaParams(UploadParamData param, String extension) {
        try {
            Map paramsMap = UrlParamBuilder.getWscParams(AppContext.getContext());
            paramsMap.put("wsc_cc", app.player.util.DeviceUtils2.getOperatorCode());
            paramsMap.put("wsc_file_id", param.fileId);
            paramsMap.put("wsc_filename", param.fileName);
            paramsMap.put("wsc_filetitle", param.fileName);
            paramsMap.put("wsc_filevir", QyContext.l(AppContext.getContext()));
            paramsMap.put("wsc_filetype", extension);
            paramsMap.put("wsc_filedes", "");

            JSONArray arr = new JSONArray();
            JSONObject obj = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) paramsMap.entrySet()) {
                obj.put((String) entry.getKey(), entry.getValue());
            }
            arr.put(obj);
            return arr.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * upload user or children icon
     **/
    public static void uploadMemberIcon(FamilyMember member, ResponseCallback<String> cb) {
        // A null member ends the call quietly, and cb is never invoked.
        if (member == null) {
            return;
        }
        Logger2.debug("family","upload = " + member.getIcon());
        UploadParamData upload = new UploadParamData();
        // If these bytes are null, the token is still fetched, but uploadFile then returns early
        // and cb is never called.
        byte[] icon = FileUtils2.readFileBytes(member.getIcon());
        upload.bytes = icon;
        uploadWithToken(upload, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject dataObj = new JSONObject(data);
                    // Success needs code A00000 and a non-empty data.share_url; anything else
                    // passes the raw response to onFail. If the data object is missing,
                    // optJSONObject returns null, and the exception that follows is caught and
                    // also routed to onFail.
                    if (TextUtils.equals("A00000", dataObj.optString("code"))) {
                        String shareUrl = dataObj.optJSONObject("data").optString("share_url");
                        if (cb != null && !TextHelper.isNullString(shareUrl)) {
                            cb.onSuccess(code, shareUrl);
                        } else {
                            // This calls the wrapper's own onFail, which logs and forwards to cb;
                            // when cb is null, even a valid share URL ends up here.
                            onFail(code, data);
                        }
                    } else {
                        onFail(code, data);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onFail(code, data);
                }
            }

            @Override
            public void onFail(int code, Object msg) {
                Logger2.debug("family","upload onFail = " + msg);
                if (cb != null) {
                    cb.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Converts the child record to a FamilyMember and delegates; a null result is handled by the
     * null check in uploadMemberIcon.
     */
    public static void uploadChildIcon(UsercontrolDataNew.ChildData child, ResponseCallback<String> cb) {
        FamilyMember member = UserControlDataOperator.getInstance().toFamilyMember(child);
        uploadMemberIcon(member, cb);
    }

    /**
     * The token request must finish first, because its result becomes the access_token field of
     * the upload body. TokenParser turns the response into a string, and an empty result counts as
     * failure with code 0 and a null message.
     */
    private static void uploadWithToken(final UploadParamData upload, final ResponseCallback<String> cb) {
        // get access_token
        AuthorizeUrlBuilder builder = new AuthorizeUrlBuilder();
        CartoonRequestManager.getInstance().sendWithContextAndParser(null, builder, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String data) {
                if (TextUtils.isEmpty(data)) {
                    onFail(0, null); // token fail
                    return;
                }
                // start upload
                Map<String, Object> bizParams = new HashMap<>();
                // These fields go into the upload body together with the file bytes and the MD5
                // that uploadFile adds.
                bizParams.put("access_token", data);
                bizParams.put("file_type", "png");
                bizParams.put("share_type", "external");
                bizParams.put("business_type", "image");
                bizParams.put("wsm_switch", "open");
                uploadFile(upload, bizParams, cb);
            }

            @Override
            public void onFail(int code, Object msg) {
                if (cb != null) {
                    cb.onFail(code, msg);
                }
            }
        }, new TokenParser(), "png");
    }

}
