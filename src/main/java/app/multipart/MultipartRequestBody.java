/*
 * Turns a FormData into an OkHttp multipart/form-data body. The Builder fills a fresh FormData,
 * build hands it to the constructor as value, and create adds the file parts and then the text
 * fields to a MultipartBody. Every file part gets the same content type from getContentType(),
 * which is set up here with the octet-stream prefix and an empty charset.
 */
package app.multipart;

import android.text.TextUtils;

import app.http2.AbstractRequestBody;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequestBody extends AbstractRequestBody<FormData> {


    public MultipartRequestBody(MultipartRequestBody.Builder builder) {
        this.value = builder.data;
        charset = "";
        contentTypePrefix = "application/octet-stream";
    }

    @Override
    public RequestBody create() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        List<FormData.FormPart> files = value.getFiles();
        if (files != null && files.size() > 0) {
            for (FormData.FormPart file : files) {
                if (file.file != null) {
                    // A part that has a File is sent from that file; the byte array is used only
                    // when file is null, and a part with neither is skipped.
                    builder.addFormDataPart(file.name, file.fileName, RequestBody.create(MediaType.parse(getContentType()), file.file));
                } else if (file.bytes != null) {
                    builder.addFormDataPart(file.name, file.fileName, RequestBody.create(MediaType.parse(getContentType()), file.bytes));
                }
            }
        }
        Map<String, String> fields = value.getFormFields();
        if (fields != null && fields.size() > 0) {
            for (String key : fields.keySet()) {
                // Field order follows the HashMap's key iteration, not the order the fields were
                // added.
                builder.addFormDataPart(key, fields.get(key));
            }
        }
        return builder.build();
    }

    public static class Builder {

        private FormData data;

        public Builder() {
            data = new FormData();
        }

        public Builder addFile(String name, String fileName, File file) {
            data.addFile(name, fileName, file);
            return this;
        }

        public Builder addBytes(String name, String fileName, byte[] bytes) {
            data.addBytes(name, fileName, bytes);
            return this;
        }

        public Builder addField(String field, String value) {
            // Fields with a null or empty name or value are dropped here, while addFile and
            // addBytes add parts without any check.
            if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(value)) {
                this.data.addField(field, value);
            }
            return this;
        }

        public MultipartRequestBody build() {
            return new MultipartRequestBody(this);
        }
    }

}
