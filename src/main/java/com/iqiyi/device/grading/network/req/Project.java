/*
 * Describes one project the query asks about: a project string, an int version and an alias, whose
 * FieldName annotations give them the keys p, v and alias.
 */
package com.iqiyi.device.grading.network.req;

import keep.KeepAnnotation;

import app.serialization.FieldName;

/**
 * 要查询的项目信息
 *
 */
@KeepAnnotation
public final class Project {
    @FieldName("p")
    private String project;
    @FieldName("v")
    private int version;

    @FieldName("alias")
    private String alias;

    public Project(String project, int version, String alias) {
        this.project = project;
        this.version = version;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public String getProject() {
        return project;
    }

    public int getVersion() {
        return version;
    }

}
