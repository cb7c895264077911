/*
 * Holds one parsed "application/json" MediaType for OkHttp request bodies, reached through a
 * single shared instance.
 */
package http2;

import okhttp3.MediaType;

/**
 * JSON媒体类型
 */
public final class JsonMediaType {

    /**
     * JSON媒体类型实例
     */
    public static final JsonMediaType instance = new JsonMediaType();

    /**
     * JSON媒体类型
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json");

    private JsonMediaType() {

    }

    /**
     * 获取JSON媒体类型
     * @return JSON媒体类型
     */
    public final MediaType getMediaType() {
        // Returns the same parsed object on every call instead of parsing again.
        return jsonMediaType;
    }
}
