package com.velreren.qytraffic.net;

import java.util.Map;

import callback3.StringCallback;
import http.RequestConfigurer;

/**
 * A POST request of the traffic client: the body is sent as given, and when it is empty the
 * parameters are sent form-encoded as the body instead of in the url.
 */
public class PostRequest extends HttpRequest {

    private String body;

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        return body == null || body.isEmpty() ? url : super.getUrl();
    }

    @Override
    public String getBody() {
        return body == null || body.isEmpty() ? encodeParams(params) : body;
    }

    public static class Builder {
        private String body;
        private String url;
        private Map<String, String> params;
        private Map<String, String> headers;
        private RequestConfigurer configurer;
        private StringCallback callback;

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder configurer(RequestConfigurer configurer) {
            this.configurer = configurer;
            return this;
        }

        public Builder callback(StringCallback callback) {
            this.callback = callback;
            return this;
        }

        /** The request, with its timeouts and retry set by the configurer (the default one when none was given). */
        public PostRequest build(boolean reportError) {
            PostRequest request = new PostRequest();
            request.body = body;
            request.url = url;
            request.params = params;
            request.headers = headers;
            request.callback = callback;
            request.reportError = reportError;
            (configurer != null ? configurer : RequestConfigurer.DEFAULT).configure(request);
            return request;
        }
    }
}
