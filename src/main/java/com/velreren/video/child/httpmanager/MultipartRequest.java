/*
 * Builds a multipart/form-data request body from parts collected with MultipartBuilder: file parts
 * from a File or a byte array first, then plain text fields. The finished body is wrapped in
 * ProgressRequestBody, which posts a ProgressData event after each write so listeners can follow
 * the upload.
 */
package com.velreren.video.child.httpmanager;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.http2.AbstractRequestBody;
import multipart.MultipartParams;

public class MultipartRequest extends AbstractRequestBody<MultipartParams> {

    public MultipartRequest(MultipartBuilder builder) {
        // The builder's MultipartParams object itself becomes value, and create reads it each time
        // it is called.
        value = MultipartBuilder.getParams(builder);
        charset = "";
        contentTypePrefix = "application/octet-stream";

    }

    @Override
    public RequestBody create() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        final List<MultipartParams.Part> files = value.getFiles();
        if (files != null && files.size() > 0) {
            for (MultipartParams.Part file : files) {
                // A File takes precedence when a part has both a File and bytes, and a part with
                // neither is skipped; every file part uses the MediaType parsed from
                // getContentType().
                if (file.getFile() != null) {
                    builder.addFormDataPart(file.getKey(), file.getFileName(),
                            RequestBody.create(MediaType.parse(getContentType()), file.getFile()));
                } else if (file.getBytes() != null) {
                    builder.addFormDataPart(file.getKey(), file.getFileName(),
                            RequestBody.create(MediaType.parse(getContentType()), file.getBytes()));
                }
            }
        }

        final Map<String, String> params = value.getParams();
        if (params != null && params.size() > 0) {
            // Text fields come after all file parts, in the map's iteration order.
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        // Each call builds a new body, and ProgressRequestBody restarts its byte counts on every
        // writeTo.
        return new ProgressRequestBody(builder.build());
    }

    public static class MultipartBuilder {
        private MultipartParams params;

        public MultipartBuilder() {
            params = new MultipartParams();
        }

        /**
         * Private static, so only code in this file can reach a builder's params, and
         * MultipartRequest's constructor does so.
         */
        private static MultipartParams getParams(MultipartBuilder builder) {
            return builder.params;
        }

        public MultipartBuilder addFile(String key, String fileFullPath, File file) {
            params.addFile(key, fileFullPath, file);
            return this;
        }

        public MultipartBuilder addBytes(String key, String fileFullPath, byte[] bytes) {
            params.addBytes(key, fileFullPath, bytes);
            return this;
        }

        public MultipartBuilder addText(String key, String text) {
            params.addParam(key, text);
            return this;
        }

        public MultipartRequest build() {
            return new MultipartRequest(this);
        }

    }

}
