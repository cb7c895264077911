/*
 * Adapts the app's HttpRequest to the networking library's Request and maps the results back.
 * submit builds a Request, stores it as the HttpRequest's tag and sends it asynchronously through
 * a callback made from the request's listener; cancel2 later uses that tag to cancel it. execute
 * builds and runs the Request on the calling thread and turns the library Response into an
 * HttpResponse. Private helpers convert the body, response parser, DNS resolver, method, priority
 * and errors. The callbacks copy the Request's follow-up info and performance entity back onto the
 * HttpRequest.
 */
package httpadapter;

import com.velreren.net.adapter.HttpAdapterException;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.RequestPriority;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dnspolicy.AbstractDnsPolicy;
import dnspolicy.DnsPolicy;
import app.http3.Parser;
import app.http3.DnsResolver;
import app.http3.HeaderAwareListener;
import app.http3.HttpResponse;
import app.http3.RequestDispatcher;
import app.http3.RequestEndCallback;
import app.http3.ResponseListener;
import app.http3.ValidatingParser;
import app.http2.FormBody2;
import app.http2.JsonBody;
import app.http2.MapFormBody;
import app.http2.RequestBodySpec;
import multipart.RequestParams;
import app.multipart.MultipartRequestBody;
import app.net.callback.CachedResponseCallback;
import org.velreren.net.adapter.NetworkResponse;
import player3.RequestCallback;
import app.response.LoadableConverter;
import responseparser.ResponseParser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.HttpException;

public class HttpAdapterImpl implements RequestDispatcher {

    /**
     * Builds an HttpAdapterException from the library error. The message is always copied. Every
     * field of the attached NetworkResponse is copied only when one exists. The errno comes from
     * the Request and the network time from the exception.
     */
    private HttpAdapterException convertException(HttpException exception, Request request) {
        HttpAdapterException ex = new HttpAdapterException(exception.getMessage());
        NetworkResponse response = exception.getNetworkResponse();
        if (response != null) {
            ex.content = response.content;
            ex.contentLength = response.contentLength;
            ex.data = response.data;
            ex.finalUrl = response.finalUrl;
            ex.headers = response.headers;
            ex.httpVersion = response.httpVersion;
            ex.multiHeaders = response.multiHeaders;
            ex.notModified = response.notModified;
            ex.protocolType = response.protocolType;
            ex.stringContent = response.stringContent;
            ex.statusCode = response.statusCode;
        }
        // A missing cause is stored as an empty string rather than null.
        ex.cause = exception.getCause() == null ? "" : exception.getCause().toString();
        ex.errno = request.getErrno();
        ex.networkTimeMs = exception.getNetworkTimeMs();
        return ex;
    }

    /**
     * Returns null when there is no PostBody or its body is null, and the request is then built
     * without a body. Otherwise the declared BodyType must agree with the runtime class of the
     * body. A mismatch, such as JSON_BODY holding a Map, or any type not listed, throws
     * UnsupportedOperationException.
     */
    private RequestBodySpec createRequestBody(PostBody postBody) {
        if (postBody == null || postBody.getBody() == null)
            return null;
        Object content = postBody.getBody();
        PostBody.BodyType type = postBody.getBodyType();
        RequestBodySpec requestBody = null;
        if (type == PostBody.BodyType.STRING_BODY && content instanceof String) {
            requestBody = new FormBody2((String) content);
            applyBodyContentType(postBody, requestBody);
        } else if (type == PostBody.BodyType.JSON_BODY && content instanceof String) {
            requestBody = new JsonBody((String) content);
            applyBodyContentType(postBody, requestBody);
        } else if (type == PostBody.BodyType.FORM_BODY && content instanceof Map) {
            requestBody = new MapFormBody((Map<String, String>) content);
            applyBodyContentType(postBody, requestBody);
        } else if (type == PostBody.BodyType.BYTE_ARRAY_BODY && content instanceof byte[]) {
            // The byte-array body ignores its charset and prefix setters, so the
            // applyBodyContentType call after this leaves its content type unchanged.
            requestBody = createByteArrayBody((byte[]) content);
            applyBodyContentType(postBody, requestBody);
        } else if (type == PostBody.BodyType.POST_FILE_BODY && content instanceof RequestParams) {
            // RequestParams bodies are assembled as multipart from their files and fields.
            requestBody = createFileBody((RequestParams) content);
            applyBodyContentType(postBody, requestBody);
        } else
            throw new UnsupportedOperationException("Unknown body");
        return requestBody;
    }

    /**
     * Changes the body's content type only when the PostBody gives a content type with encoding
     * that differs from what the body reports. For example, contentType application/json with
     * encoding GBK sets the charset to GBK and the prefix to "application/json; charset=". When
     * the two strings already match, or the PostBody gives none, the body keeps its own default.
     */
    private void applyBodyContentType(PostBody postBody, RequestBodySpec requestBody) {
        if (postBody.getContentTypeWithEncoding() != null && !postBody.getContentTypeWithEncoding().equals(requestBody.getContentType())) {
            requestBody.setCharset(postBody.getEncoding());
            requestBody.setContentTypePrefix(postBody.getContentType() + "; charset=");
        }
    }

    /**
     * Wraps the request's resolver so that the DNS policy resolves every host through
     * DnsResolver.lookup. Returns null when the request has no resolver.
     */
    private DnsPolicy createDnsPolicy(final DnsResolver interceptor) {
        if (interceptor != null) {
            return new AbstractDnsPolicy() {
                @Override
                public List<InetAddress> resolveAll(String host) {
                    return interceptor.lookup(host);
                }
            };
        }
        return null;
    }

    /**
     * Returns null when there is no listener, so the request is sent without a callback. A
     * HeaderAwareListener receives the parsed data together with the response headers; any other
     * listener receives the plain result.
     */
    private <T> IHttpCallback<T> createCallback(final HttpRequest request, final Request qRequest, ResponseListener<T> listener) {
        if (listener == null) {
            return null;
        }
        // This branch reports straight to the listener. Unlike the plain branch below, it does not
        // copy follow-up info or the performance entity onto the HttpRequest.
        if (listener instanceof HeaderAwareListener) {
            return new CachedResponseCallback<T>() {
                @Override
                public void deliver(T parsedData, Map<String, List<String>> headers) {
                    ((HeaderAwareListener) listener).onHeadersResponse(parsedData, headers);
                }

                @Override
                public void onErrorResponse(HttpException cause) {
                    listener.onError(convertException(cause, qRequest));
                }
            };
        }
        // On both success and error, follow-up info and the performance entity are written onto
        // the HttpRequest before the listener is called, so they are already present when the
        // listener runs.
        return new IHttpCallback<T>() {
            @Override
            public void onErrorResponse(HttpException cause) {
                request.setJsonArray(qRequest.getFollowUpInfo());
                request.setErrorHandler(getPerformanceEntity(qRequest));
                listener.onError(convertException(cause, qRequest));
            }

            @Override
            public void onResponse(T result) {
                request.setJsonArray(qRequest.getFollowUpInfo());
                request.setErrorHandler(getPerformanceEntity(qRequest));
                listener.onResponse(result);
            }
        };
    }

    /**
     * Any value not listed falls back to GET. A null method throws NullPointerException from the
     * switch.
     */
    private Request.Method toRequestMethod(HttpRequest.Method method) {
        switch (method) {
            case GET:
                return Request.Method.GET;
            case POST:
                return Request.Method.POST;
            case PUT:
                return Request.Method.PUT;
            case DELETE:
                return Request.Method.DELETE;
            case HEAD:
                return Request.Method.HEAD;
            default:
                return Request.Method.GET;
        }
    }

    /**
     * Chooses one of three converter shapes and returns null when no parser is given.
     * ResponseParser is tested first, so a parser that is both a ResponseParser and a
     * ValidatingParser takes the loadable path.
     */
    private <T> IResponseConvert<T> createResponseConverter(final Parser<T> parser) {
        if (parser == null) {
            return null;
        }
        if (parser instanceof ResponseParser) {
            return new LoadableConverter<T>() {
                @Override
                public T loadData(String url, String id) throws IOException {
                    try {
                        return ((ResponseParser<T>) parser).loadData(url, id);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }

                @Override
                public boolean isSuccessData(T data) {
                    return ((ResponseParser<T>) parser).isSuccessData(data);
                }

                @Override
                public T convert(byte[] data, String mime) throws IOException {
                    try {
                        return parser.parse(data, mime);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            };
        } else if (parser instanceof ValidatingParser) {
            return new IResponseConvert<T>() {
                @Override
                public T convert(byte[] data, String mime) throws Exception {
                    return parser.parse(data, mime);
                }

                @Override
                public boolean isSuccessData(T data) {
                    return ((ValidatingParser<T>) parser).isSuccessData(data);
                }
            };
        }
        // Plain parsers count any non-null result as success, so a parse that returns null is
        // reported as unsuccessful data.
        return new IResponseConvert<T>() {
            @Override
            public T convert(byte[] data, String mime) throws Exception {
                return parser.parse(data, mime);
            }

            @Override
            public boolean isSuccessData(T data) {
                return data != null;
            }
        };
    }

    /**
     * Adapts a RequestEndCallback to the library's RequestCallback and forwards the list of
     * per-request maps unchanged. Returns null when no callback is supplied.
     */
    private RequestCallback createPerformanceCallback(final RequestEndCallback callback) {
        if (callback != null) {
            return new RequestCallback() {
                @Override
                public void onRequestEnd(List<HashMap<String, Object>> headers) {
                    callback.onRequestEnd(headers);
                }
            };
        }
        return null;
    }

    /**
     * Unlisted priorities map to NORMAL. A null priority throws NullPointerException from the
     * switch.
     */
    private Request.Priority toRequestPriority(RequestPriority priority) {
        switch (priority) {
            case LOW:
                return Request.Priority.LOW;
            case NORMAL:
                return Request.Priority.NORMAL;
            case HIGH:
                return Request.Priority.HIGH;
            case IMMEDIATE:
                return Request.Priority.IMMEDIATE;
            default:
                return Request.Priority.NORMAL;
        }
    }

    /**
     * The listener is reached only through the callback built here. When the HttpRequest has no
     * listener, a null callback is sent.
     */
    @Override
    public <T> void submit(HttpRequest<T> request) {
        Request<T> qRequest = buildRequest(request);
        // The tag is stored before sending, so cancel2 can find the Request even while the send is
        // in progress.
        request.setTag(qRequest);
        qRequest.sendRequest(createCallback(request, qRequest, request.getCallback()));
    }

    /**
     * Cancels only when the tag holds a library Request, which submit stores. With no tag or any
     * other tag, the call has no effect.
     */
    @Override
    public <T> void cancel2(HttpRequest<T> request) {
        if (request.getTag() != null && request.getTag() instanceof Request) {
            ((Request) request.getTag()).cancel();
        }
    }

    /**
     * Runs on the calling thread and copies follow-up info back before returning. Unlike submit,
     * it sets no tag, so cancel2 cannot reach a request that was only run here.
     */
    @Override
    public <T> HttpResponse<T> execute(HttpRequest<T> request) {
        Request<T> qRequest = buildRequest(request);
        Response<T> response = qRequest.execute();
        request.setJsonArray(qRequest.getFollowUpInfo());
        return toHttpResponse(response);
    }

    /**
     * Copies the HttpRequest settings into a Request.Builder and converts the body, parser, DNS
     * resolver, priority and performance callback through the helpers above. It then applies the
     * conditional options below before building with the request's generic class.
     */
    private <T> Request<T> buildRequest(HttpRequest<T> request) {
        Request.Builder<T> requestBuilder = new Request.Builder<T>()
                .url(request.getUrl())
                .method(toRequestMethod(request.getMethod()))
                .timeOut(request.getRetryCount(), request.getMaxTimeout(), request.getReadTimeout())
                .maxRetry(request.getCacheTime())
                .setBody(createRequestBody(request.getPostBody()))
                .setParams(request.getParams())
                .setHeaders(request.getHeaders())
                .parser(createResponseConverter(request.getResponseParser()))
                .retryOnSslError(request.shouldRetry())
                .setDnsPolicy(createDnsPolicy(request.getInterceptor()))
                .priority(toRequestPriority(request.getPriority()))
                .addTraceId(request.isUseCache())
                .reqSn(request.isFollowRedirect())
                .addNetSecIpPort(request.isSync())
                .setRequestPerformanceDataCallback(createPerformanceCallback(request.getErrorListener()));
        // When shouldCache is false, the builder is told not to add its automatic parameters.
        if (!request.shouldCache()) {
            requestBuilder.disableAutoAddParams();
        }
        // Zero skips the gateway option. A value of 1 calls sendByGateway(true, true), and any
        // other non-zero value, for example 2, calls sendByGateway(false, true).
        if (request.getRetryDelay() != 0) {
            requestBuilder.sendByGateway(request.getRetryDelay() == 1, true);
        }
        // When isDebugEnabled is true, the builder's callBackOnWorkThread option is switched on.
        if (request.isDebugEnabled()) {
            requestBuilder.callBackOnWorkThread();
        }
        return requestBuilder.build(request.getGenericClass());
    }

    /**
     * Headers are null when the response has no cache entry; otherwise they are that entry's
     * multi-value headers.
     */
    private <T> HttpResponse<T> toHttpResponse(Response<T> response) {
        return new HttpResponse.Builder<T>()
                .setData(response.result)
                .setStatusCode(response.statusCode)
                .setDurationMs(response.contentLength)
                .setException(response.error)
                .setErrorMessage(response.finalUrl)
                .setHeaders(response.cacheEntry == null ? null : response.cacheEntry.multiValueHeaders)
                .build();
    }

    /**
     * Builds a body for raw bytes whose content type is fixed at
     * application/x-www-form-urlencoded; charset=UTF-8. Both setters are empty, so nothing passed
     * to them changes the content type or the charset.
     */
    private RequestBodySpec createByteArrayBody(final byte[] buffer) {
        return new RequestBodySpec() {
            @Override
            public String getContentType() {
                //default content type
                return "application/x-www-form-urlencoded; charset=" + getCharset();
            }

            @Override
            public String getCharset() {
                return "UTF-8";
            }

            @Override
            public void setCharset(String charset) {

            }

            @Override
            public void setContentTypePrefix(String typePrefix) {

            }

            // The array is captured by reference, so any change made to it before create runs
            // appears in the sent body.
            @Override
            public RequestBody create() {
                return RequestBody.create(MediaType.parse(getContentType()), buffer);
            }
        };
    }

    /**
     * Builds a multipart body from RequestParams, adding files first and then plain fields. Either
     * collection may be null, and it is then skipped.
     */
    private RequestBodySpec createFileBody(RequestParams body) {
        MultipartRequestBody.Builder builder = new MultipartRequestBody.Builder();
        if (body.getFiles() != null) {
            for (RequestParams.Part file : body.getFiles()) {
                // A part with a File is added as a file even if it also has bytes. A part with
                // neither is dropped.
                if (file.getFile() != null) {
                    builder.addFile(file.getKey(), file.getFileName(), file.getFile());
                } else if (file.getBytes() != null) {
                    builder.addBytes(file.getKey(), file.getFileName(), file.getBytes());
                }
            }
        }
        if (body.getParams() != null) {
            for (String key : body.getParams().keySet()) {
                builder.addField(key, body.getParams().get(key));
            }
        }
        return builder.build();
    }

    /**
     * Returns the performance listener's entity, or null when the Request has no listener. The
     * plain callback then stores that value as the error handler.
     */
    private Map<String, Object> getPerformanceEntity(Request request) {
        if (request.getPerformanceListener() != null) {
            return request.getPerformanceListener().getEntity();
        }
        return null;
    }
}
