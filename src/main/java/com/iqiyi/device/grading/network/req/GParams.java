/*
 * Assembles the body of a grading query: a client id, a mode string, the list of projects to ask
 * about, and a Spec built from the given Client.
 */
package com.iqiyi.device.grading.network.req;

import com.iqiyi.device.grading.fields.Client;

import keep.KeepAnnotation;

import java.util.List;

/**
 * 给端信息
 *
 */
@KeepAnnotation
public final class GParams {
    private String cid;
    private Spec spec;
    private List<Project> projects;
    private String mode;

    public GParams(String cid, Client client, String mode, List<Project> projects) {
        this.cid = cid;
        // Spec's constructor reads the device hardware right here, so each GParams carries a
        // snapshot taken when it was built.
        this.spec = new Spec(client);
        this.mode = mode;
        this.projects = projects;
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

    public Spec getSpec() {
        return spec;
    }
}
