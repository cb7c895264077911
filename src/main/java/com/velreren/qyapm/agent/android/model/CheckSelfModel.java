/*
 * A record pairing a list of modified file names with a package key, on top of the plugin context;
 * there are no setters.
 */
package com.velreren.qyapm.agent.android.model;

import java.util.ArrayList;

public class CheckSelfModel extends BasePlugModel {

    private ArrayList<String> modifiedFiles;
    private String packageKey;

    public CheckSelfModel(ArrayList<String> modifiedFiles,String packageKey) {
        // The list reference is stored as given, so later changes made through the caller's list
        // also appear in this model.
        this.modifiedFiles = modifiedFiles;
        this.packageKey = packageKey;
    }

    public ArrayList<String> getModifiedFiles() {
        return modifiedFiles;
    }

    public String getPackageKey() {
        return packageKey;
    }
}
