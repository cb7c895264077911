package com.velreren.video.upload.net;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts one chunk of a file to the upload address as a multipart form: each parameter as a form
 * field, then the chunk as the "file" part with its MIME type. The answer is the service's JSON
 * text (see UploadResponseMsg).
 */
public class HttpUploadTools {

    private static final String BOUNDARY = "==qcuploadpartboundary";
    private static final String LINE_END = "\r\n";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private final String uploadUrl;

    public HttpUploadTools(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Sends the first length bytes of buffer with the given fields; returns the answer body, or ""
     * when the request fails (the caller then retries the chunk).
     */
    public String HttpToolsUploadPartFile(List<NameValuePair> params, byte[] buffer, int length, String mimeType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    head.append("--").append(BOUNDARY).append(LINE_END)
                            .append("Content-Disposition: form-data; name=\"").append(pair.getName()).append('"')
                            .append(LINE_END).append(LINE_END)
                            .append(pair.getValue()).append(LINE_END);
                }
            }
            head.append("--").append(BOUNDARY).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"upload_file\"").append(LINE_END)
                    .append("Content-Type: ").append(mimeType).append(LINE_END).append(LINE_END);
            out.write(head.toString().getBytes("UTF-8"));
            if (buffer != null) {
                out.write(buffer, 0, length);
            }
            out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    body.write(chunk, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
