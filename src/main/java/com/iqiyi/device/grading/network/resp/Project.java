/*
 * Identifies which project, branch and revision a returned GConfig belongs to. The FieldName
 * annotations map the keys pid, code, v, bid and rev onto id, name, version, branchId and
 * revision, so each Java name differs from its key.
 */
package com.iqiyi.device.grading.network.resp;

import keep.KeepAnnotation;

import app.serialization.FieldName;

@KeepAnnotation
public final class Project {
    @FieldName("pid")
    private String id;
    @FieldName("code")
    private String name;
    @FieldName("v")
    private int version;
    /**
     * branchId and revision open GConfig.resultKey as branchId.revision, so they decide how
     * configs sort against each other.
     */
    @FieldName("bid")
    private String branchId;
    @FieldName("rev")
    private int revision;

    public String getBranchId() {
        return branchId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRevision() {
        return revision;
    }

    public int getVersion() {
        return version;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Used by GConfig.toString whenever a config is logged.
        return "Project{" +
            "name='" + name + '\'' +
            ", id='" + id + '\'' +
            ", version=" + version +
            ", branchId='" + branchId + '\'' +
            ", revision=" + revision +
            '}';
    }
}
