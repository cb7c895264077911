/*
 * Serializable holder for a package name, which the constructor sets and a public field exposes.
 */
package org.velreren.basecore.bundlemodel;

import java.io.Serializable;

public class BundleCallbackModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public BundleCallbackModel(String packageName) {
        this.packageName = packageName;
    }
    public String packageName = "";
}
