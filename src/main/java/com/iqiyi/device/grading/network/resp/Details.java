/*
 * Holds one detail entry of a grading result: a code, value and title, a float named gray, allow
 * and block string lists and a string map. It is a plain bean filled through setters, with a
 * toString for logging. GConfig keeps a list of these and builds its result key from their code
 * and value.
 */
package com.iqiyi.device.grading.network.resp;

import keep.KeepAnnotation;

import java.util.List;
import java.util.Map;

@KeepAnnotation
public final class Details {
    /**
     * code and value are the only fields GConfig.resultKey reads, written as code=value; a null in
     * either is appended as the text null.
     */
    private String code;
    private String value;
    private String title;
    /**
     * gray is a primitive float, so an instance never filled through setGray reports 0.0.
     */
    private float gray;
    private List<String> allow;
    private List<String> block;
    private Map<String, String> data;

    public List<String> getAllow() {
        return allow;
    }

    public List<String> getBlock() {
        return block;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }

    public float getGray() {
        return gray;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setAllow(List<String> allow) {
        this.allow = allow;
    }

    public void setBlock(List<String> block) {
        this.block = block;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setGray(float gray) {
        this.gray = gray;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Details{" +
            "code='" + code + '\'' +
            ", value='" + value + '\'' +
            ", title='" + title + '\'' +
            ", gray=" + gray +
            ", allow=" + allow +
            ", block=" + block +
            ", data=" + data +
            '}';
    }
}
