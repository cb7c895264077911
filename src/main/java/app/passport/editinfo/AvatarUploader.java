package app.passport.editinfo;

import android.os.Handler;

import com.iqiyi.passportsdk.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.passport2.PassportBridge;
import http3.Callback2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import passport.util.PBUtils;
import passport.util.PassportLog;
import passport.util.PassportPrefs;

/**
 * Uploads a local picture as the account's avatar: the file goes to the upload server as a
 * multipart form, the reply's data.picurl is then set as the account icon. uploadAndNotify
 * reports to the handler set through setHandler: what 1 with the icon URL, or what 2 with the
 * server's error text ("P00181#..." for a refused icon) or null.
 */
public class AvatarUploader {
    private static final String TAG = "AvatarUploader";
    private static final String UPLOAD_URL = "https://upload.example/common_upload";
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAIL = 2;

    private static volatile OkHttpClient client;

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Uploads the picture and sets it as the account icon. In full-info mode (the profile page)
     * the icon is also written to the user kept on the device, as the simplified editors save it
     * with the rest of their form.
     */
    public void uploadAndNotify(String path, final boolean fullInfo, String authcookie) {
        uploadAvatar(path, authcookie, new Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                final String icon = parsePicUrl(String.valueOf(reply));
                if (PBUtils.isNullOrEmpty(icon)) {
                    notifyHandler(UPLOAD_FAIL, null);
                    return;
                }
                PassportExtraApi.modify_icon(icon, new Callback2<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        if (fullInfo) {
                            PassportPrefs.setIconHidden(false);
                            UserInfo user = PassportBridge.getUserInfoCopy();
                            user.getLoginResponse().icon = icon;
                            PassportBridge.saveUser(user);
                        }
                        notifyHandler(UPLOAD_SUCCESS, icon);
                    }

                    @Override
                    public void onFailed(Object error) {
                        notifyHandler(UPLOAD_FAIL, error instanceof String ? error : null);
                    }
                });
            }

            @Override
            public void onFailed(Object error) {
                notifyHandler(UPLOAD_FAIL, null);
            }
        });
    }

    private void notifyHandler(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * Posts the picture at path with the user's auth cookie; the callback gets the reply as JSON,
     * or onFailed with the reason (missing file, network error, HTTP error, reply not JSON). The
     * callback runs on the network thread.
     */
    public static void uploadAvatar(String path, String authcookie, final Callback2<JSONObject> callback) {
        File file = PBUtils.isNullOrEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            PassportLog.d(TAG, "no picture at %s", path);
            if (callback != null) {
                callback.onFailed("no file");
            }
            return;
        }
        HttpUrl url = HttpUrl.get(UPLOAD_URL).newBuilder()
                .addQueryParameter("authcookie", authcookie == null ? "" : authcookie)
                .addQueryParameter("business_type", "image")
                .addQueryParameter("file_type", fileType(path))
                .addQueryParameter("share_type", "external")
                .build();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.get("image/" + fileType(path)), file))
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PassportLog.d(TAG, "upload failed: %s", e.getMessage());
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        if (callback != null) {
                            callback.onFailed("http " + response.code());
                        }
                        return;
                    }
                    JSONObject reply = new JSONObject(responseBody.string());
                    if (callback != null) {
                        callback.onSuccess(reply);
                    }
                } catch (IOException | JSONException e) {
                    PassportLog.d(TAG, "bad upload reply: %s", e.getMessage());
                    if (callback != null) {
                        callback.onFailed(e);
                    }
                }
            }
        });
    }

    /**
     * The uploaded picture's URL: data.picurl of a reply with code "A00000"; null for any other
     * reply or text that is no JSON.
     */
    public static String parsePicUrl(String reply) {
        if (PBUtils.isNullOrEmpty(reply)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply);
            if (!"A00000".equals(json.optString("code"))) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null || !data.has("picurl")) {
                return null;
            }
            return data.optString("picurl");
        } catch (JSONException e) {
            PassportLog.d(TAG, "parsePicUrl:%s", e.getMessage());
            return null;
        }
    }

    private static String fileType(String path) {
        String lower = path.toLowerCase();
        return lower.endsWith(".png") ? "png" : lower.endsWith(".webp") ? "webp" : "jpeg";
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (AvatarUploader.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
