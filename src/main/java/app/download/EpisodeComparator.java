/*
 * Orders download objects by ascending episode number, returning the difference of the two episode
 * values as the comparison result.
 */
package app.download;

import java.util.Comparator;

import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * 集数大小排序 升序排序
 */
public class EpisodeComparator implements Comparator<DownloadObject> {
    @Override
    public int compare(DownloadObject obj1, DownloadObject obj2) {
        return (obj1.episode - obj2.episode);
    }
}
