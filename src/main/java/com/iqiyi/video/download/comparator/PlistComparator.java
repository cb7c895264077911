/*
 * Orders DownloadObjects by ascending episode using subtraction, e.g. episode 3 against 7 gives
 * -4, so 3 sorts first.
 */
package com.iqiyi.video.download.comparator;

import java.util.Comparator;

import org.velreren.video.module.download.exbean.DownloadObject;

public class PlistComparator implements Comparator<DownloadObject> {
    @Override
    public int compare(DownloadObject downloadObject, DownloadObject downloadObject2) {
        return downloadObject.episode - downloadObject2.episode;
    }
}
