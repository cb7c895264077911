/*
 * Uploads one local file as a raw octet-stream POST with OkHttp and reports progress, result and
 * errors through UploadStateObservable. upload checks the task first, then octets wraps the file
 * in ProgressRequestBody and enqueues the call. Each written chunk updates the task's quantity
 * before a progress notice goes out. The JSON code in the response decides the outcome: a finished
 * notice, with share_url, file_id and file_path copied into the task, or an error notice with a
 * numeric code.
 */
package app.upload2;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.order.OrderParams;

import iqiyi.upload.UploadLog;
import iqiyi.upload.UploadUrlBuilder;

import upload.observer.UploadStateObservable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one task at a time; a new upload replaces task and call, while callbacks of an older call
 * still report against the task that call was started for.
 */
public class FileUploader {
    private static FileUploader instance;
    private OkHttpClient client;
    private Call call;
    private OrderParams task;

    /**
     * Replaced on every octets call; only the latest body is held here.
     */
    private ProgressRequestBody body;

    private FileUploader() {
        client = new OkHttpClient();// 创建OkHttpClient
    }

    public static FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public void upload(OrderParams task) {
        this.task = task;
        // Both an order id and a price are needed, and price holds the local file path read below.
        // If either is missing, or the file does not exist, error 102 is reported and nothing is
        // sent.
        if (!TextUtils.isEmpty(this.task.getOrderId())
                && !TextUtils.isEmpty(this.task.getPrice())) {
            // 判断文件是否存在
            File file = new File(this.task.getPrice());
            if (!file.exists()) {

                UploadStateObservable.getInstance().notifyUploadError(
                        this.task.getStatus(), this.task, 102);
                return;
            }

            octets(file);
        } else {
            UploadStateObservable.getInstance().notifyUploadError(
                    this.task.getStatus(), this.task, 102);
        }
    }

    /**
     * 二进制流类型
     */
    private void octets(final File file) {
        final OrderParams uploadTask = this.task;
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/octet-stream"), file);
        body = new ProgressRequestBody(
                requestBody, new ProgressRequestBody.ProgressListener() {
            @Override
            public void onProgress(int percent, long contentLength, boolean done) {
                // The percent comes from ProgressRequestBody as bytes written times 100 over the
                // content length; for example, 2500 of 10000 bytes gives 25.
                uploadTask.setQuantity(percent);
                UploadStateObservable.getInstance().notifyUploadProgress(
                        uploadTask.getStatus(), uploadTask);
            }
        });
        String baseUrl = UploadUrlBuilder.buildUploadUrl(task);
        Request request;
        try {
            // 创建Request
            request = new Request.Builder().url(baseUrl)
                    .post(body).build();
        } catch (Throwable e) {
            UploadLog.error("UploadRequest", "URL = " + baseUrl);
            UploadLog.error("UploadRequest", "Throwable = " + e.toString());
            throw e;
        }

        call = client.newCall(request);//创建 Call 对象
        // 将Request封装为Call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, including cancellation, report error 210.
                UploadStateObservable.getInstance().notifyUploadError(
                        uploadTask.getStatus(), uploadTask, 210);
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // Only a 2xx reply with a body is parsed; anything else closes the body and
                // reports 202.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    String result;
                    try {
                        result = response.body().string();
                        if (result != null) {
                            JSONObject strObject = new JSONObject(result);
                            // optString yields "" for a missing key, so a reply without a code
                            // falls to the 211 branch. A success reply without data makes new
                            // JSONObject("") throw, which reports 203.
                            String code = strObject.optString("code");
                            String msg = strObject.optString("msg");
                            String data = strObject.optString("data");
                            UploadLog.debugWithTag("UploadRequest", msg);
                            if ("A00000".equals(code)) {// 上传成功
                                JSONObject obj = new JSONObject(
                                        data);
                                // Absent fields become empty strings; for data {"file_id":"f1"},
                                // the task gets signature f1 while remark and extra stay "".
                                uploadTask.setRemark(obj.optString("share_url", ""));
                                uploadTask.setSignature(obj.optString("file_id", ""));
                                uploadTask.setExtra(obj.optString("file_path", ""));

                                UploadStateObservable.getInstance().notifyUploadFinished(
                                        uploadTask.getStatus(), uploadTask);
                            } else if ("A00001".equals(code)) {
                                UploadStateObservable.getInstance().notifyUploadError(
                                        uploadTask.getStatus(), uploadTask,
                                        205);
                            } else {
                                UploadStateObservable.getInstance().notifyUploadError(
                                        uploadTask.getStatus(), uploadTask,
                                        211);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UploadStateObservable.getInstance().notifyUploadError(
                                uploadTask.getStatus(), uploadTask,
                                203);
                    } catch (IOException e) {
                        // Reading the body can fail partway through; that is reported with the
                        // same 210 as a network failure.
                        UploadStateObservable.getInstance().notifyUploadError(
                                uploadTask.getStatus(), uploadTask, 210);
                    }
                } else {
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    UploadStateObservable.getInstance().notifyUploadError(
                            uploadTask.getStatus(), uploadTask, 202);
                }
            }
        });

    }

}
