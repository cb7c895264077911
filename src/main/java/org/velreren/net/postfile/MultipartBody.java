package org.velreren.net.postfile;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.entity.IBody;

/**
 * A multipart/form-data request body: text fields and files, in the order they were added.
 */
public class MultipartBody implements IBody {

    private final okhttp3.MultipartBody body;

    private MultipartBody(okhttp3.MultipartBody body) {
        this.body = body;
    }

    @Override
    public String getContentType() {
        MediaType type = body.contentType();
        return type == null ? "multipart/form-data" : type.toString();
    }

    @Override
    public RequestBody create() {
        return body;
    }

    public static class Builder {

        private final List<Object[]> parts = new ArrayList<>();

        /** A text field. */
        public Builder addParams(String name, String value) {
            parts.add(new Object[]{name, value});
            return this;
        }

        /** A file field, sent under fileName with the type its name suggests. */
        public Builder addFileInfo(String name, String fileName, File file) {
            parts.add(new Object[]{name, fileName, file});
            return this;
        }

        public MultipartBody build() {
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder()
                    .setType(okhttp3.MultipartBody.FORM);
            for (Object[] part : parts) {
                if (part.length == 2) {
                    builder.addFormDataPart((String) part[0], (String) part[1]);
                } else {
                    String fileName = (String) part[1];
                    String type = URLConnection.guessContentTypeFromName(fileName);
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    builder.addFormDataPart((String) part[0], fileName, RequestBody.create(mediaType, (File) part[2]));
                }
            }
            return new MultipartBody(builder.build());
        }
    }
}
