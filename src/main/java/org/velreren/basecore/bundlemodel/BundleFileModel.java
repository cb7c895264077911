package org.velreren.basecore.bundlemodel;

/**
 * One installed bundle file, as {@link org.velreren.basecore.bundleUtils.BundleInstallUtils} keeps
 * them: the file's path and the MD5 it was installed with (stored under the bundle's MD5 key), so
 * a changed bundle can be told from the installed one.
 */
public class BundleFileModel {

    public String path;
    public String md5;

    public BundleFileModel(String path, String md5) {
        this.path = path;
        this.md5 = md5;
    }
}
