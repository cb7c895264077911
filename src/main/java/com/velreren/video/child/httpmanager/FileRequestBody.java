/*
 * A request body that streams a file's bytes into the HTTP sink through okio, with
 * contentTypePrefix set to the octet-stream type.
 */
package com.velreren.video.child.httpmanager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import app.http2.AbstractRequestBody;

public class FileRequestBody extends AbstractRequestBody {

    private File file;
    private ProgressListener listener;

    public FileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
        contentTypePrefix = "application/octet-stream";
    }

    @Override
    public RequestBody create() {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // Null means the body itself declares no media type.
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The source is closed on either path, and any read error is printed and
                // passed on.
                try (Source source = Okio.source(file)) {
                    Buffer buf = new Buffer();
                    // Reads up to 2048 bytes at a time until read returns -1 at end of file; each
                    // write moves those bytes out of buf, so buf is empty again. For a 5000-byte
                    // file the reads give 2048, 2048 and 904 bytes, then -1.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        if (listener != null) {
                            // progress is not reported
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

            }
        };
    }

    public interface ProgressListener {
    }

}
