/*
 * Holds, for each star key, a list of StarPoint time ranges, plus the star currently selected.
 * getCurrentStarPoint looks up the range that contains a playback position within the selected
 * star's list.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 存放当前系列的明星，以及明星的时间点
 */
public class BigcoreStarViewPoint {

    /**
     * Keyed by the string passed to setCurrentstar; insertion order of the stars is kept.
     */
    public LinkedHashMap<String ,List<StarPoint>> points = new LinkedHashMap<String, List<StarPoint>>();
    public String currentStar="";
    public String currentStarName ="";

    public void setCurrentstar(String star_qipuids) {
        currentStar = star_qipuids;
    }
    /**
     * Returns the first point whose range holds current, bounds included (sp 10, ep 20 matches 10
     * through 20). It returns null when no star is selected, the star has no list, or no range
     * matches.
     */
    public StarPoint getCurrentStarPoint(int current) {
        StarPoint point = null;
        if (!TextUtils.isEmpty(currentStar) && points.get(currentStar)!=null) {
            if (points.get(currentStar) != null) {
                for (StarPoint p : points.get(currentStar)) {
                    if (p.getSp() <= current && p.getEp() >= current) {
                        point = p;
                        break;
                    }
                }
            }
        }
        return point;
    }
    public boolean isEmpty() {
        return StringUtils.isEmpty(points,1);
    }
}
