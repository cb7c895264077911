package org.teldetix.video.cartoon.dlna;

import java.util.Comparator;

import org.teldetix.video.data.DlanPlayDataCenter;

/**
 * Orders TV-side rates by code, highest first (a null rate last); DlanTools then moves the fast
 * rate (96) from the top to the end.
 */
public class DlanVideoRateComparator implements Comparator<DlanPlayDataCenter.DlanVideoRate> {

    @Override
    public int compare(DlanPlayDataCenter.DlanVideoRate a, DlanPlayDataCenter.DlanVideoRate b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        return Integer.compare(b.vd, a.vd);
    }
}
