/*
 * Turns a GParams into a variant whose spec is a single string. The Spec object is written to JSON
 * with Gson and that JSON is passed through InfoCodec.encode, while cid, mode and projects are
 * copied across unchanged.
 */
package com.iqiyi.device.grading.network.req;

import app.util5.InfoCodec;
import com.google.gson.Gson;

import keep.KeepAnnotation;

import java.util.List;

/**
 * 给端信息，spec 字段为转换后的字符串
 *
 */
@KeepAnnotation
public final class GParamsEt {
    private String cid;
    private String spec;
    private List<Project> projects;
    private String mode;

    public GParamsEt(GParams p) {
        this.cid = p.getCid();
        this.spec = InfoCodec.encode(new Gson().toJson(p.getSpec()));
        this.mode = p.getMode();
        // Only the list reference is copied, so this object and the source GParams share the same
        // project list.
        this.projects = p.getProjects();
    }

    public String getCid() {
        return cid;
    }

    public String getMode() {
        return mode;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public String getSpec() {
        return spec;
    }
}
