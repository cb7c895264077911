/*
 * Value pair of a storage type and its total size, with constants given for internal and external
 * types. Each instance is built by its caller rather than shared.
 */
package com.iqiyi.device.grading.fields;

import keep.KeepAnnotation;

@KeepAnnotation
public final class Storage {

    public static final String TYPE_INTERNAL = "internal";
    public static final String TYPE_EXTERNAL = "external";

    private String type;
    private float total;

    public Storage(String type, float total) {
        this.type = type;
        this.total = total;
    }

    public float getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }
}
