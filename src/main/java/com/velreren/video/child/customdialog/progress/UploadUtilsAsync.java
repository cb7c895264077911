/*
 * Uploads a file on an AsyncTask background thread and reports the outcome to an INotifyProgress
 * listener. doInBackground picks one of two paths. With no upload URL, uploadFile sends the file
 * and every param as one multipart form through postEntity to an endpoint from BaseInfaceTask.
 * Otherwise uploadSlices posts raw byte ranges of about 5% of the file to the given URL; if it
 * returns 1, notifyUploadFinished posts the params to a finish or cancel endpoint. setCancel
 * writes a volatile flag that the slice loop and notifyUploadFinished read. notifySuccess and
 * notifyFail run on the background thread, while slice progress goes through publishProgress.
 */
package com.velreren.video.child.customdialog.progress;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.video.child.net.BaseInfaceTask;
import logging.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class UploadUtilsAsync extends AsyncTask<String, Integer, String> {
    private Map<String, Object> params;
    private String accessToken;
    private String fileId;
    private File file;
    private INotifyProgress progressListener;
    private String uploadUrl;
    private boolean uploadAfterVideo;
    /**
     * Set by setCancel from another thread and volatile so the upload thread sees the change. It
     * is separate from AsyncTask's own isCancelled() state.
     */
    private volatile boolean cancelled;
    /**
     * Denominator passed with progress updates: the file length, or the whole request body length
     * on the multipart path once uploadFile sets it.
     */
    long totalBytes;

    public interface INotifyProgress {
        void notifySuccess();

        void notifyProgress(int progress, long totalBytes);

        void notifyFail();
    }

    /**
     * params must hold access_token and file_id as Strings and isuploadaftervideo as a Boolean. If
     * that Boolean is missing, unboxing it throws a NullPointerException. context is not stored.
     */
    public UploadUtilsAsync(Context context, String uploadUrl, Map<String, Object> params, File file, INotifyProgress progressListener) {
        this.uploadUrl = uploadUrl;
        this.params = params;
        this.file = file;
        this.progressListener = progressListener;
        this.accessToken = (String) params.get("access_token");
        this.fileId = (String) params.get("file_id");
        this.uploadAfterVideo = (Boolean) params.get("isuploadaftervideo");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        totalBytes = file == null ? 0 : file.length();
        // Slices are 5% of the file, e.g. 1000 bytes gives 50-byte slices and 20 requests; a file
        // under 20 bytes gives 0, so it is sent as one whole slice.
        long sliceSize = (long) (totalBytes * 0.05);
        // The value -1 tells uploadSlices to send the whole file in one request.
        if (sliceSize == 0) sliceSize = -1;
        // An empty upload URL selects the multipart path. With a listener set, a zero-length or
        // absent file fails at once instead of being posted.
        if (TextUtils.isEmpty(this.uploadUrl)) {
            if (totalBytes == 0 && progressListener != null) {
                progressListener.notifyFail();
            } else {
                uploadFile(file, BaseInfaceTask.getActivityCenterUpload(), this.params);
            }
        } else {
            // This path needs a non-null file. Result codes: 1 means the last slice sent got a
            // 200, 2 means the file is empty, 3 means a slice failed, and 0 means the file could
            // not be read or no slice finished.
            int uploadResult = uploadSlices(fileId, this.uploadUrl, file.getAbsolutePath(), totalBytes, sliceSize, progressListener);

            // A cancel that stops the loop after an earlier slice succeeded still returns 1.
            // notifyUploadFinished then posts to the cancel endpoint instead of the finish one.
            if (uploadResult == 1) {
                //notifyServer
                notifyUploadFinished(this.uploadUrl, accessToken, fileId, this.params);
            } else if (progressListener != null) {
                progressListener.notifyFail();
            }

        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread and drops updates once AsyncTask.cancel has been called;
        // setCancel alone does not set that state.
        if (progressListener != null && !isCancelled()) {
            progressListener.notifyProgress(values[0], totalBytes);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    /**
     * Sends fileSize bytes as ranges of sliceSize bytes. Example: 1010 bytes with 50-byte slices
     * gives ranges 0-49 through 950-999, then a last range 1000-1009 of 10 bytes, for 21 POSTs.
     */
    private int uploadSlices(String fileId, String postUrl, String fileFullPath, Long fileSize, Long sliceSize, INotifyProgress progressListener) {
        Logger.i("UploadUtilsAsync", "fileSize " + fileSize);
        if (fileSize == 0) {
            return 2;
        }

        if (sliceSize == -1)
            sliceSize = fileSize;//不分片

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpResponse response;
        HttpPost httpPost;

        RandomAccessFile accessFile = null;
        Long resumePoint = 0l;
        //记录已上传字节数
        long totalUpload = 0;
        boolean selfExit = false;
        int returnValue = 0;
        try {
            accessFile = new RandomAccessFile(fileFullPath, "r");

            // readFully advances the file pointer by sliceLen, which equals sliceSize for every
            // slice except the last, so the pointer stays in step with resumePoint.
            while (resumePoint < fileSize) {
                if (this.cancelled) {
                    break;
                }
                // Holds the inclusive index of the slice's last byte, clamped to the file's last
                // byte.
                Long remainBytes = resumePoint + sliceSize - 1;
                if (remainBytes >= fileSize)
                    remainBytes = fileSize - 1;

                // Range header value with inclusive ends, for example "0-49" for the first 50
                // bytes.
                String rnageStr = resumePoint + "-" + remainBytes;

                int sliceLen = (int) (remainBytes - resumePoint + 1);

                // Counted before sending but published only after a 200. Example: the first 50 of
                // 1000 bytes reports 5.
                totalUpload += sliceLen;
                //starting to read the file slice
                byte[] bytes = new byte[sliceLen];
                accessFile.readFully(bytes, 0, sliceLen);

                // up to 5 attempts per slice
                for (int i = 0; i < 5; i++) {
                    //starting to POST one file slice to server
                    httpPost = new HttpPost(postUrl);
                    httpPost.addHeader("file_id", fileId);
                    httpPost.addHeader("file_size", fileSize + "");
                    httpPost.addHeader("range", rnageStr + "");
                    try {
                        httpPost.setEntity(new ByteArrayEntity(bytes));
                        response = httpClient.execute(httpPost);//will cost much time.
                        // Cancel is checked after the response arrives. The slice counts as sent,
                        // and the outer loop then advances and stops at its own check.
                        if (this.cancelled) {
                            Logger.i("UploadUtilsAsync", "upload is canceled");
                            httpPost.abort();
                            break;
                        } else {


                            int statusCode = response.getStatusLine().getStatusCode();
                            // A non-200 status retries the same slice with a new request; the
                            // fifth failure ends the upload with result 3.
                            if (statusCode != HttpStatus.SC_OK) {
                                Logger.e("UploadUtilsAsync", "Wrong status code returned from server: code=" + statusCode + ", fileId=" + fileId + ", range=" + rnageStr);
                                if (i == 4) {
                                    selfExit = true;
                                    returnValue = 3;
                                    break;
                                }
                            } else {
                                Logger.i("UploadUtilsAsync", "Finished to POST a file slice to server(" + postUrl + "): code=" + statusCode + ", fileId=" + fileId + ", range=" + rnageStr);
                                returnValue = 1;
                                publishProgress((int) (totalUpload * 100 / fileSize));
                                break;
                            }

                        }

                    } catch (Exception e1) {
                        // Any exception while sending ends the upload with result 3 at once,
                        // without trying the remaining attempts.
                        selfExit = true;
                        returnValue = 3;
                        break;
                    }
                }

                if (selfExit)
                    return returnValue;
                resumePoint += sliceSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = 0;
        } finally {
            try {
                // This catch also absorbs the exception raised when the file never opened and
                // accessFile is still null.
                accessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shuts down the client's connections whichever way the loop ended.
            httpClient.getConnectionManager().shutdown();
        }
        return returnValue;
    }

    /**
     * Chooses the cancel or finish endpoint from the cancelled flag. It sends access_token and
     * file_id as headers and every params entry as a UTF-8 form body, using String.valueOf to turn
     * each value, including the Boolean, into text.
     */
    private void notifyUploadFinished(String postUrl, String accessToken, String fileId, Map<String, Object> params) {

        HttpPost httpPost = null;
        if (cancelled) {
            httpPost = new HttpPost("https://upload.example/cancelupload");
        } else {
            httpPost = new HttpPost("https://upload.example/split_upload_finish");
        }

        DefaultHttpClient httpClient = new DefaultHttpClient();

        HttpResponse response = null;

        httpPost.addHeader("range_finished", "true");//notify file slices finish
        httpPost.addHeader("access_token", accessToken);
        httpPost.addHeader("file_id", fileId);

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            paramsList.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
        }
        UrlEncodedFormEntity urlEncodedFormEntity = null;
        try {
            urlEncodedFormEntity = new UrlEncodedFormEntity(paramsList, "utf-8");
            httpPost.setEntity(urlEncodedFormEntity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        httpPost.setEntity(urlEncodedFormEntity);


        try {
            response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // EntityUtils.toString reads the whole response body, which is only logged.
            Log.i("dev_user", "通知 result=" + EntityUtils.toString(response.getEntity()));
            // Reports success or failure from the status; an exception reports failure.
            if (statusCode != HttpStatus.SC_OK) {
                Log.i("dev_user", "通知失败  status=" + statusCode);
                if (progressListener != null) {
                    progressListener.notifyFail();
                }
            } else {
                Log.i("dev_user", "通知完成");
                if (progressListener != null) {
                    progressListener.notifySuccess();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (progressListener != null) {
                progressListener.notifyFail();
            }
        } finally {
            // abort() releases the request's connection whatever the outcome.
            httpPost.abort();
        }
    }

    /**
     * Builds a multipart form with the file as big_url, an optional small_url cover, then each
     * param as a text/plain UTF-8 part. postEntity sends it, with the entity wrapped so that write
     * progress reaches ClubRequestCallback.
     */
    private void uploadFile(File file, String postUrl, Map<String, Object> params) {
        HttpPost httpPost = new HttpPost(postUrl);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setCharset(Charset.forName(HTTP.UTF_8));
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        FileBody bigFileBody = new FileBody(file);

        File smallCoverImgFile = findSmallCover(file);
        if (smallCoverImgFile != null) {
            FileBody smallFileBody = new FileBody(smallCoverImgFile);
            builder.addPart("small_url", smallFileBody);
        }
        builder.addPart("big_url", bigFileBody);

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            ContentType contentType = ContentType.create(HTTP.PLAIN_TEXT_TYPE, HTTP.UTF_8);
            StringBody stringBody = new StringBody(String.valueOf(entry.getValue()), contentType);

            builder.addPart(entry.getKey(), stringBody);
        }
        HttpEntity entity = builder.build();

        httpPost.setEntity(entity);
        // Progress is then counted against the whole multipart body, not just the file.
        // getContentLength returns -1 when the length is unknown.
        totalBytes = entity.getContentLength();
        ProgressOutHttpEntity progressEntity = new ProgressOutHttpEntity(entity, new ClubRequestCallback(this));
        postEntity(postUrl, progressEntity);


    }

    /**
     * Looks for small_url.jpg in the same directory as file. Returns null when file is null or no
     * such image exists.
     */
    private File findSmallCover(File file) {
        File imgFile = null;
        if (file != null) {
            String imgPath = file.getParent();
            File smallImgFile = new File(imgPath + File.separator + "small_url.jpg");
            if (smallImgFile.exists()) {
                imgFile = smallImgFile;
            }
        }
        return imgFile;
    }

    /**
     * Uses HTTP/1.1 with a 5000 ms connect timeout. A 200 reports success and returns early. A
     * non-200 status or any exception falls through to a single notifyFail.
     */
    private String postEntity(String url, ProgressOutHttpEntity progressOutEntity) {
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);

        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(progressOutEntity);

        HttpResponse response;
        String responseStr = null;
        try {
            response = httpClient.execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                responseStr = EntityUtils.toString(response.getEntity());
                Logger.d("UploadUtilsAsync", "文件上传成功!" + responseStr);
                if (progressListener != null) {
                    progressListener.notifySuccess();
                }
                return "文件上传成功";
            } else {
                Log.e("dev_user", "文件上传no 成功!");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early success return, so the connection manager
            // is shut down then too.
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        if (progressListener != null) {
            progressListener.notifyFail();
        }
        return "文件上传失败";
    }

    /**
     * Only sets the flag and does not interrupt a request already in flight. The slice loop reads
     * it before each slice and after each response.
     */
    public void setCancel(boolean cancelled) {
        this.cancelled = cancelled;
    }


}
