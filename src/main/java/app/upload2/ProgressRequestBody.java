package app.upload2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps another request body and reports write progress as a percentage.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * 实际的待包装请求体
     **/
    private final RequestBody body;
    /**
     * 进度回调接口
     **/
    private final ProgressListener listener;
    /**
     * 包装完成的BufferedSink
     **/
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody body,
                        ProgressListener listener) {
        super();
        this.body = body;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // A fresh sink is wrapped on every writeTo, so a retried write goes to the sink it
            // is given and its progress starts from zero.
            //包装完成的BufferedSink
            this.sink = Okio.buffer(wrapSink(sink));
            //写入
            body.writeTo(this.sink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            this.sink.flush();
            // Closing here ends the stream; a later writeTo wraps a new sink.
            this.sink.close();
        } catch (IllegalStateException e) {
            // An IllegalStateException is logged and swallowed, so the upload is not failed by
            // this body.
            e.printStackTrace();
        }
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            private int lastPercent;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                try {
                    // Once 100 percent has been reported, further writes are dropped without being
                    // forwarded.
                    if (lastPercent == 100) {
                        return;
                    }
                    super.write(source, byteCount);
                    // A length of zero is re-queried on every write; an unknown length of -1 is
                    // cached and gives negative percentages.
                    if (contentLength == 0) {
                        //获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    //增加当前写入的字节数
                    bytesWritten += byteCount;
                    if (contentLength == 0) {
                        lastPercent = 0;
                    } else {
                        // For example 512 of 2048 bytes gives 25; the long math avoids overflow
                        // before the division.
                        lastPercent = (int) (bytesWritten * 100L / contentLength);
                    }
                    //回调
                    listener.onProgress(lastPercent, contentLength, bytesWritten == contentLength);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 实现对写入进度的监听
     */
    public interface ProgressListener {
        /**
         * 进度回调
         *
         * @param percent       之前写的字节数已占总长度的百分比
         * @param contentLength 总长度
         * @param done          是否写完
         */
        void onProgress(int percent, long contentLength, boolean done);
    }
}
