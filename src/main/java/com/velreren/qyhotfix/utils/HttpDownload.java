/*
 * HttpURLConnection helpers for the hotfix flow: downloading a file with retries, fetching patch
 * info text, and posting a result report. downloadPatch repeats downloadFileOnce, which streams
 * the response through writeStreamToFile and treats an attempt as good only when the bytes written
 * equal the Content-Length. getPatchInfo reads a 200 response body through readStreamBytes, with
 * TLS set up from the QYHotfix certificates and headers taken from its security info. Exceptions
 * are caught and logged rather than thrown; failure shows up as -1 or null, and reportPatchResult
 * only logs.
 */
package com.velreren.qyhotfix.utils;

import android.util.Log;

import com.velreren.qyhotfix.QYHotfix;
import com.tencent.tinker.lib.util.TinkerLog;

import app.ssl.SslCertificates;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpDownload {


    /**
     * Makes at most count attempts and returns 0 on the first complete download, otherwise -1; a
     * count of 0 or less returns -1 without any request. After the n-th failure it waits 5 s plus
     * n s, so 6 s, then 7 s, including after the last attempt; an interrupt only cuts that wait
     * short and the loop goes on.
     */
    public static int downloadPatch(String url, String destDir, String destFilename, int count) {
        int index = 0;
        while (index < count) {
            int result = downloadFileOnce(url, destDir, destFilename);
            if (result == 0) {
                return result;
            }
            index++;
            try {
                int sleep = 5 * 1000 + 1000 * index;
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Posts the form body msg=<url-encoded result>; entries in params are sent as request headers,
     * not as form fields. The outcome is only logged: nothing is returned and exceptions are
     * swallowed.
     */
    @SuppressWarnings("resource")
    public static void reportPatchResult(String url, String result, Map<String, String> params) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            URL postUrl = new URL(url);
            conn = (HttpURLConnection) postUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            //Content-Type:application/x-www-form-urlencoded
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (params != null) {
                for (String key : params.keySet()) {
                    conn.setRequestProperty(key, params.get(key));
                }
            }
            out = conn.getOutputStream();
            out.write(("msg=").getBytes());
            // The one-argument URLEncoder.encode uses the platform default charset.
            out.write(URLEncoder.encode(result).getBytes());

            out.flush();
            // getOutputStream has already opened the connection, so this call adds nothing;
            // getResponseCode below sends the request and waits for the reply.
            conn.connect();

            int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                TinkerLog.i("Tinker.HttpDownload", "post report result:" + "success");
            } else {
                TinkerLog.e("Tinker.HttpDownload", "post report result:" + "fail " + conn.getResponseCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }

        }
    }


    /**
     * Returns the body as a string only for HTTP 200; any other status, an unreadable body or an
     * exception gives null.
     */
    public static String getPatchInfo(String url, QYHotfix hotfix) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL getUrl = new URL(url);
            conn = (HttpURLConnection) getUrl.openConnection();
            if (conn instanceof HttpsURLConnection) {
                // For HTTPS the server is validated with a socket factory built from
                // hotfix.getCertificates().
                SSLSocketFactory socketFactory = SslCertificates.createSocketFactory(hotfix.getCertificates(), null, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
            }
            conn.setRequestMethod("GET");

            // Each securityInfo entry is sent as a request header.
            Map<String, String> securityInfo = hotfix.getSecurityInfo();
            if (securityInfo != null) {
                for (String key : securityInfo.keySet()) {
                    conn.setRequestProperty(key, securityInfo.get(key));
                }
            }
            conn.connect();

            int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                byte[] info = readStreamBytes(is);
                // The bytes are decoded with the platform default charset.
                return info == null ? null : new String(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Copies the stream in 1 KB chunks until read reports end of stream.
     */
    private static byte[] readStreamBytes(InputStream inStream) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int len = 0;
        byte[] buf = new byte[1024];
        try {
            while ((len = inStream.read(buf)) != -1) {
                data.write(buf, 0, len);
            }
            data.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (data != null) {
                try {
                    // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                    // returns the collected data.
                    data.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // If reading failed partway, null is returned instead of the bytes collected so far.
        byte[] bytes = data.toByteArray();

        return bytes;
    }

    /**
     * Removes any earlier copy of the file, streams the body into it, and returns 0 only when the
     * written byte count equals getContentLength; a mismatch or any exception gives -1.
     */
    private static int downloadFileOnce(String url, String destDir, String destFilename) {
        Log.d("Tinker.HttpDownload", "downFile");
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            // 创建文件夹

            File savePathFile = new File(destDir);
            if (!savePathFile.exists())
                savePathFile.mkdirs();

            File destFile = new File(destDir + File.separator + destFilename);
            if (destFile.exists()) {
                Log.d("Tinker.HttpDownload", "file exists");
                destFile.delete();
            }

            // 创建下载链接
            URL urlLink = new URL(url);
            conn = (HttpURLConnection) urlLink.openConnection();

            // 获取文件大小
            int CLength = conn.getContentLength();

            is = conn.getInputStream();
            int size = writeStreamToFile(destDir, destFilename, is);
            conn.disconnect();
            if (size == CLength)
                return 0;
            else
                Log.d("Tinker.HttpDownload", "file not complete:" + size + " expect:" + CLength);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return -1;
    }

    /**
     * Returns the number of bytes written so far even when reading or writing throws, which lets
     * downloadFileOnce spot a cut-off transfer through the size mismatch.
     */
    private static int writeStreamToFile(String destDir, String destFilename, InputStream in) {
        FileOutputStream fos = null;// 文件写出流
        // 已写入的总字节数
        int total = 0;
        try {
            // 文件的保存路径+文件名
            File savePathFile = new File(destDir);
            savePathFile.mkdirs();

            final File destFile = new File(destDir + File.separator + destFilename);
            // createNewFile does nothing if the file already exists; the FileOutputStream below
            // truncates it either way.
            destFile.createNewFile();
            Log.d("Tinker.HttpDownload", "created file :" + destFile.getAbsolutePath());
            fos = new FileOutputStream(destFile);// 文件写出流

            int size = 0;
            byte[] b = new byte[1024];
            // The loop ends when read returns -1 at end of stream.
            while ((size = in.read(b)) > 0) {
                fos.write(b, 0, size);
                total += size;
            }
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // 关闭文件写出流
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return total;
    }
}
