/*
 * Each call converts an HttpRequest's method, timeouts, retry count, params, headers, body and
 * parser into a Request, then runs it synchronously through execute or asynchronously through
 * sendRequest. Results come back as HttpResponse values or through the wrapped INetworkCallback.
 * The converted Request is stored as the HttpRequest's tag only on the asynchronous path, and
 * cancel looks for it there, so a request run with execute cannot be cancelled through this class.
 */
package org.velreren.baseline.adapter;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.INetworkOperator;
import app.http3.Parser;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.entity.MultiPartEntity;
import com.velreren.net.adapter.parser.StringResponseParser;

import java.util.Map;

import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.entity.FormBody;
import org.velreren.net.entity.IBody;
import org.velreren.net.entity.JsonBody;
import org.velreren.net.entity.StringBody;
import org.velreren.net.postfile.MultipartBody;

/**
 * Translates adapter-level HttpRequest objects into org.velreren.net requests and maps results and
 * callbacks back.
 */
public class QYNetworkOperator implements INetworkOperator {

    @Override
    public <T> HttpResponse<T> execute(HttpRequest<T> request) {
        Request<T> convertRequest = buildRequest(request);
        Response<T> response = convertRequest.execute();
        return toHttpResponse(response);
    }

    @Override
    public <T> void sendRequest(HttpRequest<T> request) {
        Request<T> convertRequest = buildRequest(request);
        // The tag is set before sending so a cancel issued while the request is in flight can
        // reach the converted Request.
        request.setTag(convertRequest);
        convertRequest.sendRequest(wrapCallback(request.getNetworkCallback()));
    }

    @Override
    public <T> void cancel(HttpRequest<T> request) {
        // Does nothing when the tag is absent or is some other object, as for a request only run
        // through execute.
        if (null != request.getTag() && request.getTag() instanceof Request) {
            ((Request) request.getTag()).cancel();
        }
    }

    /**
     * Build a {@link Request} to be sent.
     *
     * @param request {@link HttpRequest}
     * @return new Request
     */
    private <T> Request<T> buildRequest(HttpRequest<T> request) {
        Request.Builder<T> builder = new Request.Builder<T>()
                .url(request.getUrl())
                .method(convertMethod(request.getMethod()))
                .timeOut(request.getMaxTimeout(), request.getReadTimeout(), request.getWriteTimeout())
                .maxRetry(request.getRetryCount())
                .setBody(convertBody(request.getPostBody()))
                .setParams(request.getParams())
                .setHeaders(request.getHeaders())
                .parser(wrapParser(request.getResponseParser()));

        // Common params are added unless the caller turned them off; net-security params work the
        // other way round, added only on request.
        if (!request.isAutoAddCommonParams()) {
            builder.disableAutoAddParams();
        }
        if (request.isAutoAddNetSecParams()) {
            builder.autoAddNetSecurityParams();
        }
        return builder.build(request.getGenericClass());
    }

    /**
     * Copies result, status code, content length and error one to one; no other Response field is
     * carried over.
     */
    private <T> HttpResponse<T> toHttpResponse(Response<T> response) {
        return new HttpResponse.Builder<T>()
                .result(response.result)
                .statusCode(response.statusCode)
                .contentLength(response.contentLength)
                .exception(response.error)
                .build();
    }

    private Request.Method convertMethod(HttpRequest.Method method) {
        Request.Method convertMethod;
        // Any method without a case here falls back to GET; a null method throws
        // NullPointerException from the switch.
        switch (method) {
            case DELETE:
                convertMethod = Request.Method.DELETE;
                break;
            case GET:
                convertMethod = Request.Method.GET;
                break;
            case HEAD:
                convertMethod = Request.Method.HEAD;
                break;
            case POST:
                convertMethod = Request.Method.POST;
                break;
            case PUT:
                convertMethod = Request.Method.PUT;
                break;
            default:
                convertMethod = Request.Method.GET;
        }
        return convertMethod;
    }

    @SuppressWarnings("unchecked")
    private IBody convertBody(PostBody body) {
        IBody convertBody = null;
        // A missing PostBody or a null payload gives a null IBody, so the request goes out with no
        // body.
        if (body != null && body.getBody() != null) {
            Object sourceBody = body.getBody();
            PostBody.BodyType bodyType = body.getBodyType();
            // Each body type must arrive with the matching Java payload: String for STRING_BODY
            // and JSON_BODY, Map for FORM_BODY, byte[] for BYTE_ARRAY_BODY, MultiPartEntity for
            // POST_FILE_BODY.
            if (bodyType == PostBody.BodyType.STRING_BODY
                    && sourceBody instanceof String) {
                StringBody stringBody = new StringBody((String) sourceBody);
                applyContentType(body, stringBody);
                convertBody = stringBody;
            } else if (bodyType == PostBody.BodyType.JSON_BODY
                    && sourceBody instanceof String) {
                JsonBody jsonBody = new JsonBody((String) sourceBody);
                applyContentType(body, jsonBody);
                convertBody = jsonBody;
            } else if (bodyType == PostBody.BodyType.FORM_BODY
                    && sourceBody instanceof Map) {
                FormBody formBody = new FormBody((Map) sourceBody);
                applyContentType(body, formBody);
                convertBody = formBody;
            } else if (bodyType == PostBody.BodyType.BYTE_ARRAY_BODY
                    && sourceBody instanceof byte[]) {
                convertBody = convertBytes((byte[]) sourceBody);
                applyContentType(body, convertBody);
            } else if (bodyType == PostBody.BodyType.POST_FILE_BODY
                    && sourceBody instanceof MultiPartEntity) {
                convertBody = convertMultipart((MultiPartEntity) sourceBody);
                applyContentType(body, convertBody);
            } else {
                // A mismatch, such as JSON_BODY with a Map payload, throws here instead of sending
                // a body of the wrong kind.
                throw new UnsupportedOperationException("Unknown body");
            }
        }
        return convertBody;
    }

    private void applyContentType(PostBody originBody, IBody convertBody) {
        // Overrides only when the source declares a content type with encoding that differs from
        // the converted body's own; e.g. type application/json with encoding UTF-8 becomes
        // "application/json; charset=UTF-8".
        if (originBody.getContentTypeWithEncoding() != null &&
                !originBody.getContentTypeWithEncoding().equals(convertBody.getContentType())) {
            convertBody.setParamsEncoding(originBody.getEncoding());
            convertBody.setContentType(originBody.getContentType() + "; charset=" + originBody.getEncoding());
        }
    }

    private IBody convertBytes(byte[] bytes) {
        return new ByteArrayBody(this, bytes);
    }

    private IBody convertMultipart(MultiPartEntity multiPartEntity) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Files are added first, then text fields; a null list is skipped, and text fields follow
        // the map's key iteration order.
        if (multiPartEntity.getFileList() != null) {
            for (MultiPartEntity.FileInfo fileInfo : multiPartEntity.getFileList()) {
                builder.addFileInfo(fileInfo.getFileKey(), fileInfo.getFileName(), fileInfo.getFile());
            }
        }
        if (multiPartEntity.getTextMap() != null){
            for (String pair : multiPartEntity.getTextMap().keySet()){
                builder.addParams(pair , multiPartEntity.getTextMap().get(pair));
            }
        }
        return builder.build();
    }

    private <T> IHttpCallback<T> wrapCallback(INetworkCallback<T> callback) {
        // A null callback yields a null IHttpCallback, so the request is sent with nothing to
        // notify.
        if (callback == null) {
            return null;
        }
        return new CallbackAdapter(this, callback);
    }

    private <T> IResponseConvert<T> wrapParser(Parser<T> parser) {
        if (parser == null) {
            return null;
        }
        // StringResponseParser instances get the string converter; every other parser goes through
        // ParserResponseConvert.
        return parser instanceof StringResponseParser
                ? new StringResponseConvert(this, parser)
                : new ParserResponseConvert(this, parser);
    }
}
