/*
 * Holds the grading results returned for one cid: result maps string keys to GConfig objects, and
 * mapping is a separate string-to-string map. It is a plain bean filled through setters, with a
 * toString that prints every field, nested configs included.
 */
package com.iqiyi.device.grading.network.resp;

import keep.KeepAnnotation;

import java.util.Map;

/**
 * 按 cid 返回的分级结果
 *
 */
@KeepAnnotation
public final class GData {
    private String cid;
    private Map<String, GConfig> result;
    private Map<String, String> mapping;

    public String getCid() {
        return cid;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }

    public Map<String, GConfig> getResult() {
        return result;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMapping(Map<String, String> mapping) {
        this.mapping = mapping;
    }

    public void setResult(Map<String, GConfig> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GData{" +
            "cid='" + cid + '\'' +
            ", result=" + result +
            ", mapping=" + mapping +
            '}';
    }
}
