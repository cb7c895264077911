/*
 * Fetches images for Fresco's pipeline over ImageNetClient. fetch records the start time, builds a
 * request for the image URI with a performance callback and a result callback, and enqueues it;
 * the client later calls back from a worker thread. The performance callback copies per-request
 * timing and connection data into the URI's pingback info, and the result callback hands the body
 * stream to Fresco or reports a failure through reportError.
 */
package image.net;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.pingback.FrescoPingbackManager;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.netstats.NetStatistics;
import player3.RequestCallback;
import com.velreren.video.child.utils.StringUtils;

public class ImageNetworkFetcher extends BaseNetworkFetcher<ImageNetworkFetcher.ImageFetchState> {

    private ImageNetClient client;

    public ImageNetworkFetcher(ImageNetClient client) {
        super();
        this.client = client;
    }

    public static class ImageFetchState extends FetchState {
        public String uri = "";
        public String callerContext = "";

        public ImageFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            super(consumer, context);
        }
    }

    @Override
    public ImageFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new ImageFetchState(consumer, context);
    }

    /**
     * Fails the Fresco callback when given an exception, then, if pingback info exists for the
     * URI, replaces its statistics with an empty NetStatistics and marks the image as fetched from
     * network rather than disk or memory. A failure can thus overwrite timing data the performance
     * callback stored earlier for the same URI.
     */
    private void reportError(Exception e, final NetworkFetcher.Callback callback, String uri) {
        if (e != null) {
            callback.onFailure(e);
        }
        FrescoPingbackManager.QYFrescoPingbackInfo info = FrescoPingbackManager.getPingbackInfo(uri);
        if (info != null) {
            NetStatistics statistics = new NetStatistics();

            info.netStatisticsEntity = statistics;
            info.fromNetwork = true;
            info.fromDisk = false;
            info.fromMemory = false;
            info.fromMemoryCache = false;
        }
    }

    @Override
    public void fetch(ImageFetchState fetchState, final NetworkFetcher.Callback callback) {
        // The URI string is the key for both the start time and the pingback info, so later
        // lookups must use the same string.
        final String uri = fetchState.getUri().toString();
        FrescoPingbackManager.setFetchStartTime(uri, System.currentTimeMillis());

        ImageRequest2.Builder builder = client.newRequest(uri);
        builder.setPerformanceCallback(new RequestCallback() {
            @Override
            public void onRequestEnd(List<HashMap<String, Object>> props) {
                if (props != null && props.size() > 0) {
                    if (props.get(0) != null && props.get(0).size() > 0) {
                        Map<String, Object> perfProps = props.get(0);
                        NetStatistics statistics = new NetStatistics();
                        statistics.url = uri;
                        if (perfProps.get("server_ip") != null) {
                            statistics.serverIp = StringUtils.toStr(perfProps.get("server_ip"), "");
                        }

                        if (perfProps.get("protov") != null) {
                            statistics.protocolVersion = StringUtils.toStr(perfProps.get("protov"), "");
                        }
                        if (perfProps.get("proto") != null) {
                            statistics.protocol = StringUtils.toStr(perfProps.get("proto"), "");
                        }

                        if (perfProps.get("biz_queue_t") != null) {
                            statistics.queueTime = StringUtils.toLong(perfProps.get("biz_queue_t"), 0L);
                        }

                        if (perfProps.get("dns_tm") != null) {
                            statistics.dnsTime = StringUtils.toLong(perfProps.get("dns_tm"), 0L);
                        }

                        if (perfProps.get("ssl_tm") != null) {
                            statistics.sslTime = StringUtils.toLong(perfProps.get("ssl_tm"), 0L);
                        }

                        if (perfProps.get("tcp_conn_tm") != null) {
                            statistics.tcpConnectTime = StringUtils.toLong(perfProps.get("tcp_conn_tm"), 0L);
                        }

                        if (perfProps.get("req_tm") != null) {
                            statistics.requestTime = StringUtils.toLong(perfProps.get("req_tm"), 0L);
                        }

                        if (perfProps.get("biz_latency_tm") != null) {
                            statistics.latencyTime = StringUtils.toLong(perfProps.get("biz_latency_tm"), 0L);
                        }

                        if (perfProps.get("biz_respbody_tm") != null) {
                            statistics.responseBodyTime = StringUtils.toLong(perfProps.get("biz_respbody_tm"), 0L);
                        }

                        if (perfProps.get("total_tm") != null) {
                            statistics.totalTime = StringUtils.toLong(perfProps.get("total_tm"), 0L);
                        }

                        if (perfProps.get("kcp") != null) {
                            statistics.kcp = StringUtils.toStr(perfProps.get("kcp"), "");
                        }
                        FrescoPingbackManager.QYFrescoPingbackInfo info = FrescoPingbackManager.getPingbackInfo(uri);
                        if (info != null) {
                            info.netStatisticsEntity = statistics;
                            info.fromNetwork = true;
                            info.fromDisk = false;
                            info.fromMemory = false;
                            info.fromMemoryCache = false;
                        }
                    }
                }
            }
        });
        builder.setCallback(new IHttpCallback<Response<InputStream>>() {
            @Override
            public void onResponse(Response<InputStream> response) {
                try {
                    if (response == null) {
                        reportError(new HttpException("response is null"), callback, uri);
                    } else {
                        if (response.isSuccess() && response.result != null) {
                            callback.onResponse(response.result, (int) response.contentLength);
                        } else if (response.isSuccess()) {
                            reportError(new IOException("response body is null"), callback, uri);
                        }
                    }
                    if (response != null && !response.isSuccess()) {
                        if (null != response.error) {
                            reportError(response.error, callback, uri);
                        } else {
                            // A failed response without its own error is reported with its status
                            // code, for example "Unexpected HTTP code 404".
                            IOException error = new IOException("Unexpected HTTP code " + response.statusCode);
                            reportError(error, callback, uri);
                        }
                    }
                } catch (IOException e) {
                    reportError(e, callback, uri);
                    e.printStackTrace();
                } finally {
                    if (response != null && response.result != null) {
                        try {
                            response.result.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                reportError(e, callback, uri);
            }
        });
        // Hands the request to the client's pool; this method returns before the request runs.
        client.enqueue(builder.build3());
    }
}
