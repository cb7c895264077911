/*
 * Holds one HTTP request's URL, query parameters, form body and timeouts for HttpClient
 * implementations. Values are gathered in a Builder, whose putValue files each one into a Bundle
 * by its type. build() copies the Builder's collections into a new HttpRequest2, so keys added to
 * the Builder afterwards do not reach a built request. The getters return the request's own
 * Bundles, not copies.
 */
package app.network2;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest2 implements Request2 {
    private String url;
    private Bundle params;
    private Bundle body;
    private Map extras;
    private Map<String, byte[]> binaryParts;
    private int connectTimeout;
    private int readTimeout;

    /**
     * putAll copies the entries but not the objects they hold. The builder's url is read as it is
     * and may be null.
     */
    public HttpRequest2(Builder builder) {
        params = new Bundle();
        body = new Bundle();
        extras = new HashMap();
        binaryParts = new HashMap();
        url = builder.url;
        // extras and binaryParts are copied but have no getter.
        params.putAll(builder.params);
        body.putAll(builder.body);
        extras.putAll(builder.extras);
        binaryParts.putAll(builder.binaryParts);
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
    }

    @Override
    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public final int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public final Bundle getBody() {
        return this.body;
    }

    @Override
    public final Bundle getParams() {
        return this.params;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    /**
     * url is a public field that is set directly, while params and body are filled through
     * addParam and addBody.
     */
    public static final class Builder {
        public String url;
        Bundle params;
        Bundle body;
        Map extras;
        Map<String, byte[]> binaryParts;
        int connectTimeout;
        int readTimeout;

        /**
         * Null values are dropped silently. byte[] is stored in the bundle as a byte array.
         */
        private void putValue(Bundle bundle, String key, Object value) {
            if (value == null)
                return;
            // The checks run in this order, and the first matching type picks the Bundle method.
            // addParam("page", 2) autoboxes to Integer and uses putInt, an ArrayList falls through
            // to putSerializable, and any other object throws IllegalArgumentException. A repeated
            // key replaces the earlier value.
            if (value instanceof String)
                bundle.putString(key, value.toString());
            else if (value instanceof Integer)
                bundle.putInt(key, (Integer) value);
            else if (value instanceof Short)
                bundle.putShort(key, (Short) value);
            else if (value instanceof Character)
                bundle.putChar(key, (Character) value);
            else if (value instanceof Byte)
                bundle.putByte(key, (Byte) value);
            else if (value instanceof Long)
                bundle.putLong(key, (Long) value);
            else if (value instanceof Float)
                bundle.putFloat(key, (Float) value);
            else if (value instanceof Double)
                bundle.putDouble(key, (Double) value);
            else if (value instanceof Boolean)
                bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof byte[])
                bundle.putByteArray(key, (byte[]) value);
            else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("Unsupported params type!");
            }
        }

        /**
         * Params become query parameters in HttpUrlClient.execute.
         */
        public final Builder addParam(String key,
                                      Object value) {
            putValue(params, key, value);
            return this;
        }

        /**
         * Body entries become the form fields of the POST body.
         */
        public final Builder addBody(String key,
                                     Object value) {
            putValue(body, key, value);
            return this;
        }

        public final HttpRequest2 build() {
            return new HttpRequest2(this);
        }

        public Builder() {
            params = new Bundle();
            body = new Bundle();
            extras = new HashMap();
            binaryParts = new HashMap();
            // Timeouts are in milliseconds: 30 s to connect and 60 s to read unless changed.
            connectTimeout = 30000;
            readTimeout = 60000;
        }
    }
}
