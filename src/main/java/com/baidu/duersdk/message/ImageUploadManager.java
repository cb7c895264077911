/*
 * Uploads image bytes to a fixed endpoint through an asynchronous HTTP client and reports the
 * outcome to one listener. The constructor prepares the client once. It places the current login
 * token into a persistent cookie store and hands that store to the client, along with the proxy
 * host and port when they are configured. startUpload passes the URL, the form parameters and a
 * callback to the client. The callback parses the JSON reply for the image address and tells the
 * listener whether the upload succeeded or failed.
 */
package com.baidu.duersdk.message;

import android.content.Context;

import com.baidu.duersdk.DuerSDKImpl;
import com.baidu.duersdk.constant.RobotNetConfig;
import com.baidu.duersdk.utils.AppLogger;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.con;
import com.loopj.android.http.prn;

import org.apache.http.Header;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class ImageUploadManager {

    con mAsyncClient;
    String mUrl = "https://xiaodu.baidu.com/qixi";
    private ImageUploadListener mImageUploadListener;

    private static final String TAG = "ImageUploadTask";

    public interface ImageUploadListener {

        /**
         * url holds the server's image address on success and is null on failure.
         */
        void imageUploadStatus(IMG_UPLOADSTATUS status, String url);

        enum IMG_UPLOADSTATUS {
            IMG_UPLOADSUCESS,
            IMG_UPLOADFAIL
        }
    }

    /**
     * 构造器
     *
     * @param imageUploadListener
     */
    public ImageUploadManager(Context context, ImageUploadListener imageUploadListener) {
        mImageUploadListener = imageUploadListener;
        mAsyncClient = new con();

        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(context);

        // The token is read once, at construction, so a token stored later is not reflected in
        // this cookie.
        BasicClientCookie cookie = new BasicClientCookie("BDUSS", DuerSDKImpl.getLogin().getBduss());
        cookie.setDomain("xiaodu.baidu.com");
        persistentCookieStore.addCookie(cookie);


        mAsyncClient.a(persistentCookieStore);
        // The proxy is passed only when the host is non-empty and the port is positive; an empty
        // host or a port of 0 skips it.
        if (!RobotNetConfig.PROXY_HOST.equals("") && RobotNetConfig.PROXY_PORT > 0) {
            mAsyncClient.a(RobotNetConfig.PROXY_HOST, RobotNetConfig.PROXY_PORT);
        }
    }

    public void startUpload(byte[] file) {
        RequestParams prams = new RequestParams();
        try {
            // The bytes become a String using the platform default charset before they are put
            // under the form key "file". An exception from this step is only printed, and the
            // request is still sent.
            prams.put("file", new String(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAsyncClient.a(mUrl, prams, new prn() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                // The decoded body is logged before parsing. A reply shaped like
                // {"data":{"http_url":"u"}} passes "u" to the listener, and a data object without
                // http_url passes an empty string.
                String strRes = new String(data);
                AppLogger.w(TAG, " data from pic_server : " + strRes);
                try {
                    JSONObject json = new JSONObject(strRes);
                    // A reply without a "data" object makes data2 null; the exception is caught
                    // and the listener is told the upload failed.
                    JSONObject data2 = json.optJSONObject("data");
                    String imageUrl = data2.optString("http_url");

                    if (mImageUploadListener != null) {
                        mImageUploadListener.imageUploadStatus(ImageUploadListener.IMG_UPLOADSTATUS.IMG_UPLOADSUCESS, imageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mImageUploadListener != null) {
                        mImageUploadListener.imageUploadStatus(ImageUploadListener.IMG_UPLOADSTATUS.IMG_UPLOADFAIL, null);
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                // A failed request reports IMG_UPLOADFAIL with a null URL, just like an unparsable
                // reply.
                if (mImageUploadListener != null) {
                    mImageUploadListener.imageUploadStatus(ImageUploadListener.IMG_UPLOADSTATUS.IMG_UPLOADFAIL, null);
                }
            }

            @Override
            public void onProgress(int progress, int max) {
                super.onProgress(progress, max);
            }
        });
    }


}
