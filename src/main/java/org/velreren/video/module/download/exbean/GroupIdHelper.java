/*
 * Maps download info to a group id, but groupIdOf returns null for every argument.
 */
package org.velreren.video.module.download.exbean;

public final class GroupIdHelper {

    public static String groupIdOf(DownloadInfo downloadFileObj) {
        return null;
    }
}
