package com.velreren.qytraffic.net;

import java.util.Map;

import callback3.StringCallback;
import http.RequestConfigurer;

/**
 * A GET request of the traffic client: its parameters go into the url's query.
 */
public class GetRequest extends HttpRequest {

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getBody() {
        return null;
    }

    public static class Builder {
        private String url;
        private Map<String, String> params;
        private Map<String, String> headers;
        private RequestConfigurer configurer;
        private StringCallback callback;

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
        public GetRequest build(boolean reportError) {
            GetRequest request = new GetRequest();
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
