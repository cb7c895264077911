/*
 * Turns a detected card bitmap into a cropped card image and number, off the main thread.
 * doInBackground shrinks and JPEG-encodes the bitmap and posts it with OkHttp to get a hosted
 * image address. It then requests the crop region for that address and builds a result Bundle from
 * it, which onPostExecute hands to the activity as RESULT_OK before finishing it. Cancellation is
 * checked between stages, and the bitmap field is recycled and replaced as it is scaled and
 * cropped.
 */
package com.iqiyi.finance.bankcardscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import res.ScanDimenIds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util3.FileUtils2;

class CardImageUploadTask extends AsyncTask<Void, Integer, Bundle> {

    /**
     * Held weakly so a task that outlives the screen doesn't keep the activity alive; each use
     * checks for null.
     */
    private WeakReference<CaptureActivity> activityRef;
    /**
     * The task owns this bitmap: it is recycled when a scaled or cropped copy replaces it.
     */
    private Bitmap bitmap;
    private String authToken;
    private OkHttpClient httpClient;

    CardImageUploadTask(CaptureActivity activity, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.activityRef = new WeakReference<CaptureActivity>(activity);
        stub.IpGridRenderer.render();
        throw null;
    }

    /**
     * Builds the upload query from fixed parameters, the JPEG byte count, the activity's access
     * token and the task's auth token. The values are appended as they are, without URL encoding.
     */
    private String buildUploadUrl(String accessToken, int fileSize) {
        StringBuilder sb = new StringBuilder("https://upload.example/common_upload?calvilin_bizid=YOUR_CALVILIN_BIZ_ID");
        sb.append("&bizid=YOUR_BIZ_ID&type=prod&role=card&business_type=image&file_type=jpg");
        sb.append("&file_size=").append(fileSize);
        sb.append("&access_token=").append(accessToken);
        sb.append("&auth_token=").append(authToken);
        return sb.toString();
    }

    /**
     * Reports progress 2 and throws InterruptedException, which the catch in doInBackground turns
     * into a null result.
     */
    private void checkCancelled() throws InterruptedException {

        if (isCancelled()) {

            publishProgress(2);

            throw new InterruptedException("Cancelled.");
        }
    }

    /**
     * Any IOException leaves an empty string, so callers treat a network failure and an empty body
     * alike.
     */
    private String executeRequest(Request request) {
        String result = "";
        try {
            Response response = httpClient.newCall(request).execute();
            result = response.body().string();
        } catch (IOException ignored) {
        }
        return result;
    }

    /**
     * Scales the bitmap down to 640 px wide, keeping the aspect ratio, then encodes it as JPEG at
     * quality 90. For example, 1920x1080 becomes 640x360, since 1080*640/1920 = 360. Narrower
     * bitmaps are encoded as they are. Returns null for a missing or recycled bitmap or any
     * failure.
     */
    private byte[] compressBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        byte[] jpgBytes = null;
        final int width = 640;
        int height;
        ByteArrayOutputStream jpgOutputStream = null;
        try {
            int originWidth = bitmap.getWidth();
            int originHeight = bitmap.getHeight();
            if (originWidth > width) {
                int originHeight1 = originHeight * width / originWidth;
                height = originHeight1;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, width, height, false);
                // createScaledBitmap may return the same object, and recycling it then would break
                // the compress below.
                if (scaledBitmap != this.bitmap) {

                    this.bitmap.recycle();
                    this.bitmap = scaledBitmap;
                }
            }
            jpgOutputStream = new ByteArrayOutputStream();
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpgOutputStream);
            jpgBytes = jpgOutputStream.toByteArray();
        } catch (Throwable ignored) {
        } finally {
            FileUtils2.closeQuietly(jpgOutputStream);
        }
        return jpgBytes;
    }

    /**
     * Widens the server's crop region to the aspect ratio of the on-screen frame (screen width
     * minus padding on both sides, over the style height), centring the growth on the region. For
     * a 1000x500 frame and a 400x300 region, 1000*300 > 500*400, so the width becomes 1000*300/500
     * = 600 and x moves left by 100.
     */
    private Bundle buildResultBundle(CropRegion region) {

        //将接口返回的裁剪的区域影射到前端
        CaptureActivity activity = activityRef.get();

        if (activity == null) {
            return null;
        }

        //取真实的带有偏移.page_padding的值
        Resources res = activity.getResources();
        int page_padding = res.getDimensionPixelSize(ScanDimenIds.page_padding);
        DisplayMetrics dm = res.getDisplayMetrics();
        int targetWidth = dm.widthPixels - page_padding * 2;
        int styleHeight = res.getDimensionPixelSize(ScanDimenIds.style_height);

        //将接口的值 映射到前端
        int x = region.x;
        int y = region.y;
        int width = region.width;
        int height = region.height;

        //适配不同屏幕宽高 使目标区域根据偏移之后 显示内容完美显示
        if (targetWidth * height > styleHeight * width) {
            int targetWidth2 = targetWidth * height / styleHeight;
            x -= (targetWidth2 - width) / 2;
            width = targetWidth2;
        } else {
            int targetHeight = styleHeight * width / targetWidth;
            y -= (targetHeight - height) / 2;
            height = targetHeight;
        }

        // If the widened region leaves the bitmap, the server's region is used instead. Because
        // the check uses >=, a region ending exactly on the edge is also rejected.
        if (y < 0
                || y + height >= bitmap.getHeight()
                || x < 0
                || x + width >= bitmap.getWidth()) {

            x = region.x;
            y = region.y;
            width = region.width;
            height = region.height;
        }

        // createBitmap can return the source itself, so the source is recycled only when a real
        // copy was made.
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (croppedBitmap != bitmap) {
            bitmap.recycle();
            bitmap = null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra.number", region.number);
        bundle.putParcelable("extra.bitmap", croppedBitmap);
        return bundle;
    }

    private CropRegion requestCropInfo(String url) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("authCookie", authToken);
        params.put("version", "1.0.0");
        params.put("url", url);
        stub.IpGridRenderer.render();
        throw null;
    }

    /**
     * 上传图片
     */
    private String uploadImage(byte[] jpgBuffer) {
        // Returns the uploaded image's inner address. It returns an empty string when the activity
        // is gone, the call fails, the body isn't JSON, or the code field isn't the expected
        // success value.
        String result = "";
        CaptureActivity activity = activityRef.get();
        if (activity == null) {
            return result;
        }
        String url = buildUploadUrl(activity.getAccessToken(), jpgBuffer.length);
        // FORCE_NETWORK keeps OkHttp from answering the request from its cache.
        Request requestPicBody = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("image/jpeg"), jpgBuffer))
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();
        result = executeRequest(requestPicBody);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if ("A00000".equals(json.optString("code"))) {
                    json = json.getJSONObject("data");
                    // getJSONObject throws instead of returning null when data is missing, which
                    // lands in the JSONException branch.
                    result = null == json ? "" : json.optString("httpInnerUrl", "");
                } else {
                    result = "";
                }
            } catch (JSONException je) {
                result = "";
            }
        }
        return result;
    }

    /**
     * Progress values mark the stages: 1 means no JPEG, 10 upload starting, 11 uploaded, 12 upload
     * failed, and 20 and 22 surround the crop request; onProgressUpdate ignores them. Any
     * exception, cancellation included, ends in a null result.
     */
    @Override
    protected Bundle doInBackground(Void... params) {

        try {

            checkCancelled();
            byte[] jpgBuffer = compressBitmap();
            if (null == jpgBuffer) {

                publishProgress(1);
                return null;
            }

            checkCancelled();

            // Built only after the cheap checks pass; executeRequest uses it for the network
            // calls.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            publishProgress(10);

            String url = uploadImage(jpgBuffer);

            if (TextUtils.isEmpty(url)) {

                publishProgress(12);
                return null;
            }

            publishProgress(11);
            checkCancelled();

            publishProgress(20);

            CropRegion region = requestCropInfo(url);

            publishProgress(22);
            if (region != null) {
                return buildResultBundle(region);
            }

        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(Bundle result) {

        if (isCancelled()) {

            return;
        }

        CaptureActivity activity = activityRef.get();
        // The result is applied only while the activity is resumed, so a paused screen is left
        // untouched.
        if (activity != null && activity.getResumed()) {

            activity.loadingView.setVisibility(View.GONE);
            if (null == result) {

                stub.IpGridRenderer.render();
                throw null;
            }
            Intent intent = new Intent();
            intent.putExtras(result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        // Cleared after a result is delivered or skipped, so the task can't reach the activity
        // again.
        activityRef.clear();
    }

    /**
     * x, y, width and height index into the task's bitmap, and number is passed on as
     * extra.number.
     */
    private static class CropRegion {
        int code;
        int x;
        int y;
        int width;
        int height;
        String number;
    }
}
