/*
 * Process-wide snapshot of GPU details whose constructor fills only the OpenGL ES version, taken
 * from UrlParamBuilder on the first get() call. Renderer and vendor are serialized under "model"
 * and "manufacturer", and the version under "opengl".
 */
package com.iqiyi.device.grading.fields;

import app.url2.UrlParamBuilder;

import keep.KeepAnnotation;

import app.serialization.FieldName;

import app.globals.AppContext;

@KeepAnnotation
public final class GPU {

    @FieldName("model")
    private String renderer;

    @FieldName("manufacturer")
    private String vendor;

    // 保留字段，始终为 null
    private String type = null;

    @FieldName("opengl")
    private String glEsVersion;

    public static GPU get() {
        return GpuHolder.instance;
    }

    private GPU() {
        glEsVersion = UrlParamBuilder.getGlEsVersion();
    }

    public String getRenderer() {
        return renderer;
    }

    public String getVendor() {
        return vendor;
    }

    public String getType() {
        return type;
    }

    public String getGlEsVersion() {
        return glEsVersion;
    }

    /**
     * Created once through holder class initialization.
     */
    private static class GpuHolder {
        private static final GPU instance = new GPU();
    }
}
