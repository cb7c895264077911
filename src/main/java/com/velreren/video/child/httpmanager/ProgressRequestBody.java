package com.velreren.video.child.httpmanager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

public class ProgressRequestBody extends RequestBody {
    private RequestBody delegate;
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    private Sink countingSink(BufferedSink sink) {
        return new ForwardingSink(sink) {
            // These counters live on the sink, and a new sink is built on each writeTo, so each
            // write starts its totals from zero.
            long written = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // A length of 0 or -1 (unknown) means isDone is reported only when the count
                // happens to equal it.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                written += byteCount;

                // Example: with a length of 1000, writes of 400 and 600 post 400/1000 and then
                // 1000/1000 with isDone true.
                ProgressData data = new ProgressData(written, contentLength, written == contentLength);
                EventBusUtils.post(new ParamBuilder<ProgressData>().
                        setLimit(4195).setValue(data));
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh sink is wrapped on every writeTo, so each call writes to the sink it is given.
        bufferedSink = Okio.buffer(countingSink(sink));
        try {
            delegate.writeTo(bufferedSink);
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
