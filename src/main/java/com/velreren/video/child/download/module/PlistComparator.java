/*
 * Orders DownloadObject items by ascending episode, so episode 3 sorts before 7 because 3 - 7 is
 * negative.
 */
package com.velreren.video.child.download.module;

import java.util.Comparator;

import org.velreren.video.module.download.exbean.DownloadObject;

public class PlistComparator implements Comparator<DownloadObject> {
    @Override
    public int compare(DownloadObject o1, DownloadObject o2) {
        return o1.episode - o2.episode;
    }
}
