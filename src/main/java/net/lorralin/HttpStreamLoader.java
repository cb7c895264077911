/*
 * Loads image data over HTTP with a shared OkHttpClient, sending a no-store cache directive on
 * each request. download queues the call and reports the body stream or an error through
 * DownloadCallback2. fetchStream blocks the calling thread and returns the raw body stream, or
 * null on any failure.
 */
package net.lorralin;

import java.io.IOException;
import java.io.InputStream;

import imageloader.ImageDownloader;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpStreamLoader implements ImageDownloader {

    private OkHttpClient client;

    public HttpStreamLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void download(final String url, final DownloadCallback2 callback) {
        try {
            final CacheControl noCache = new CacheControl.Builder().noStore().build();
            final Request request = new Request.Builder()
                .cacheControl(noCache)
                .url(url)
                .get()
                .build();

            // enqueue runs these callbacks on OkHttp's dispatcher threads, not on the caller's
            // thread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    try {
                        if (!response.isSuccessful()) {
                            callback.onFailure(new IOException("Unexpected Http Code:" + response));
                            return;
                        }
                        if (body == null) {
                            callback.onFailure(new IOException("Unexpected HttpStream body is null"));
                            return;
                        }
                        long size = body.contentLength();
                        // contentLength is -1 when the length is unknown, as with a chunked
                        // response; that is passed on as 0.
                        if (size < 0) {
                            size = 0;
                        }
                        InputStream stream = body.byteStream();
                        // The stream is only valid inside callback.onResponse, because the finally
                        // block closes the body as soon as it returns. If onResponse throws,
                        // onFailure is called as well.
                        callback.onResponse(stream, (int) size);
                    } catch (Exception e) {
                        callback.onFailure(e);
                    } finally {
                        if (body != null) {
                            try {
                                body.close();
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as a URL that Request.Builder.url rejects
            // with IllegalArgumentException, reach the callback instead of the caller.
            callback.onFailure(e);
        }
    }

    @Override
    public InputStream fetchStream(String url) {
        final CacheControl noCache = new CacheControl.Builder().noStore().build();
        final Request request = new Request.Builder()
            .cacheControl(noCache)
            .url(url)
            .get()
            .build();

        final Response response;
        try {
            // execute blocks, and Android throws NetworkOnMainThreadException if this runs on the
            // main thread.
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body == null) {
                    return null;
                }

                // The caller owns the returned stream and must close it to release the connection.
                return body.byteStream();
            }
            // A failed response is closed here and null is returned.
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
