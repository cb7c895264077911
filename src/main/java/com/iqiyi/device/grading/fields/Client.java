/*
 * Immutable pair of the client version and its gray version, serialized under the names "v" and
 * "gray_v".
 */
package com.iqiyi.device.grading.fields;

import keep.KeepAnnotation;

import app.serialization.FieldName;

@KeepAnnotation
public final class Client {

    /**
     * 客户端版本
     */
    @FieldName("v")
    private String version;

    /**
     * 客户端灰度版本号
     */
    @FieldName("gray_v")
    private String grayVersion;

    /**
     * Either value may be passed as null; it is stored as is.
     */
    public Client(String version, String grayVersion) {
        this.version = version;
        this.grayVersion = grayVersion;
    }

    public String getGrayVersion() {
        return grayVersion;
    }

    public String getVersion() {
        return version;
    }
}
