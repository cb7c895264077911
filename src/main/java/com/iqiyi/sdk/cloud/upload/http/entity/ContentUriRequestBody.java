package com.iqiyi.sdk.cloud.upload.http.entity;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A request body streamed from a content:// uri, with the length measured beforehand.
 */
class ContentUriRequestBody extends RequestBody {

    private final MediaType mediaType;
    private final long contentLength;
    private final Context context;
    private final String content;

    ContentUriRequestBody(MediaType mediaType, long contentLength, Context context, String content) {
        this.mediaType = mediaType;
        this.contentLength = contentLength;
        this.context = context;
        this.content = content;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(content));
        if (in == null) {
            throw new FileNotFoundException("no content at " + content);
        }
        Source source = null;
        try {
            source = Okio.source(in);
            sink.writeAll(source);
        } finally {
            if (source != null) {
                source.close();
            } else {
                in.close();
            }
        }
    }
}
