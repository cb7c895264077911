/*
 * Builds a multipart form upload body for OkHttp. The nested Builder collects file parts, taken
 * from a File or a byte array, and plain text fields into one MultiPartEntity. build passes that
 * entity to the constructor, which adopts it as the body with an octet-stream content type. create
 * turns the entity into a FORM-type MultipartBody, adding every file part before any text field,
 * and wraps the result in a ProgressRequestBody.
 */
package com.velreren.video.child.httpmanager;

import com.velreren.net.adapter.entity.MultiPartEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.velreren.net.entity.BaseBody;

public class CartoonMultipartBody extends BaseBody<MultiPartEntity> {

    public CartoonMultipartBody(Builder builder) {
        super();
        // The builder's entity is taken as is, not copied, so further add calls on the same
        // Builder after build change this body too.
        this.mBody = builder.entity;
        this.mEncoding = "";
        // create uses this one media type for every file part, whatever the file name or real
        // content.
        this.mContentType = "application/octet-stream";
    }

    @Override
    public RequestBody create() {
        MultipartBody.Builder mutiPartbuilder = new MultipartBody.Builder();
        //设置模式为  表单模式
        mutiPartbuilder.setType(MultipartBody.FORM);
        List<MultiPartEntity.FileInfo> fileInfos = mBody.getFileList();
        // A null or empty file list skips straight to the text fields; an empty form is still
        // built and returned.
        if (fileInfos != null && fileInfos.size() > 0) {
            for (MultiPartEntity.FileInfo cartoonFile : fileInfos) {
                //判断文件的存在性
                if (cartoonFile.getFile() != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(this.getContentType()), cartoonFile.getFile());
                    mutiPartbuilder.addFormDataPart(cartoonFile.getFileKey(), cartoonFile.getFileName(), requestBody);
                } else if (cartoonFile.getBytes() != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse(this.getContentType()), cartoonFile.getBytes());
                    mutiPartbuilder.addFormDataPart(cartoonFile.getFileKey(), cartoonFile.getFileName(), requestBody);
                }
            }
        }
        Map<String, String> params = mBody.getTextMap();
        if (params != null && params.size() > 0) {
            // Text fields are added in the iteration order of the map getTextMap returns.
            for (String key : params.keySet()) {
                mutiPartbuilder.addFormDataPart(key, params.get(key));
            }
        }
        return new ProgressRequestBody(mutiPartbuilder.build());
    }

    /**
     * Request body builder.
     */
    public static class Builder {

        /**
         * Each Builder owns exactly one entity, created in its constructor.
         */
        private MultiPartEntity entity;

        public Builder() {
            this.entity = new MultiPartEntity();
        }

        public Builder addFileInfo(String key, String fileName, byte[] partData) {
            entity.addFileInfo(key, fileName, partData);
            return this;
        }

        public Builder addFileInfo(String key, String fileName, File documentPartData) {
            entity.addFileInfo(key, fileName, documentPartData);
            return this;
        }

        public Builder addParams(String key, String value) {
            entity.addText(key, value);
            return this;
        }

        public CartoonMultipartBody build() {
            return new CartoonMultipartBody(this);
        }
    }
}
