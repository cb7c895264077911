/*
 * Inference result carrying a raw JSON string, stored and returned without parsing or checks.
 */
package com.iqiyi.muses.ai.postexecute.bean;

public final class InferenceResultPassThrough extends BaseInferenceResult {

    private String json;

    public final String getJson() {
        return this.json;
    }

    public final void setJson(String str) {
        this.json = str;
    }
}
