package org.velreren.basecore.bundlemodel;

/**
 * One installed bundle file, as {@link org.velreren.basecore.bundleUtils.BundleInstallUtils} keeps
 * them in its list. No caller reads a bundle file's details yet, so it has no members.
 */
public class BundleFileModel {
}
