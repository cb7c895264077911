/*
 * Stand-in for the Baidu ad SDK's request parameters (the ad network's SDK is not served here):
 * it only keeps the placement id and the extras it is built with.
 */
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {

    private final String adPlaceId;
    private final Map<String, String> extras;

    private RequestParameters(Builder builder) {
        this.adPlaceId = builder.adPlaceId;
        this.extras = new HashMap<>(builder.extras);
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public static class Builder {
        private String adPlaceId;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setAdPlaceId(String adPlaceId) {
            this.adPlaceId = adPlaceId;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
