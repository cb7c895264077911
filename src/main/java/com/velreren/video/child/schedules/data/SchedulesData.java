/*
 * Holds one day's schedule: day index, recommended, start and end times, a check-in flag, and the
 * day's recommended videos. setPlayItems copies the videos and groups them by their "topic" value
 * into an insertion-ordered map. It then calls setShowItems, which takes the first video of each
 * topic as the shown list and counts videos whose "has_score" is "1" into starCount. getGetStarCnt
 * recounts for a single topic and overwrites that same field, so toString reports whichever count
 * ran last. Both methods rebuild the grouping from playItems when the map is empty.
 */
package com.velreren.video.child.schedules.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.item._B;

public class SchedulesData {

    private String day_index;//今天是星期几
    private String time;//推荐时间
    private String start; // 开始时间
    private String end; //结束时间
    private String has_checked; // 是否已经打卡
    private List<_B> showItems = new ArrayList<>();
    private List<_B> playItems = new ArrayList<>();//每日推荐视频
    /**
     * Topic to videos, rebuilt lazily whenever empty. starCount stays -1 until setShowItems or
     * getGetStarCnt first runs.
     */
    private Map<String, List<_B>> showMap = new HashMap<>();
    // has_score为"1"的条目数量
    private int starCount = -1;

    /**
     * LinkedHashMap keeps topics in order of first appearance, and each list keeps input order.
     * For example, topics A, B, A give {A: [1st, 3rd], B: [2nd]}. A null topic value becomes its
     * own key.
     */
    private Map<String, List<_B>> groupByTopic(List<_B> playItems) {
        Map<String, List<_B>> map = new LinkedHashMap<>();

        for (int i = 0; i < playItems.size(); i++) {
            _B item = playItems.get(i);
            String topic = item.getStrOtherInfo("topic");
            if (map.get(topic) == null) {
                map.put(topic, new ArrayList<_B>());
            }
            map.get(topic).add(item);
        }
        return map;
    }


    public String getDay_index() {
        return day_index;
    }

    public void setDay_index(String day_index) {
        this.day_index = day_index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public List<_B> getShowItems() {
        return showItems;
    }

    /**
     * Every topic list holds at least one video, because groupByTopic creates a list only when
     * adding to it, so get(0) cannot fail. For example, A: [s1 scored, s2] and B: [s3 scored]
     * yield showItems [s1, s3] and starCount 2.
     */
    public void setShowItems() {
        if (showItems.size() != 0) {
            showItems.clear();
        }
        if (showMap.entrySet().size() == 0) {
            this.showMap = groupByTopic(this.playItems);
        }
        starCount = 0;
        Iterator<Map.Entry<String, List<_B>>> iteratorMap = showMap.entrySet().iterator();
        while (iteratorMap.hasNext()) {
            Map.Entry<String, List<_B>> mapentry = iteratorMap.next();
            this.showItems.add(mapentry.getValue().get(0));
            for (int i = 0; i < mapentry.getValue().size(); i++) {
                if ("1".equals(mapentry.getValue().get(i).getStrOtherInfo("has_score"))) {
                    starCount++;
                }
            }
        }


    }

    public List<_B> getPlayItems() {
        return playItems;
    }


    /**
     * Regroups from the new videos before setShowItems runs. setShowItems only regroups when the
     * map is empty, so skipping this step would keep the old topics.
     */
    public void setPlayItems(List<_B> playItems) {
        if (this.playItems.size() != 0) {
            this.playItems.clear();
        }
        this.playItems.addAll(playItems);
        this.showMap = groupByTopic(playItems);
        setShowItems();
    }

    public String getHas_checked() {
        return has_checked;
    }

    public void setHas_checked(String has_checked) {
        this.has_checked = has_checked;
    }

    public Map<String, List<_B>> getShowMap() {
        return showMap;
    }

    /**
     * Returns the topic's video count. An unknown topic gives null from get, so the call throws
     * NullPointerException.
     */
    public int getTotalStarCnt(String topic) {
        return showMap.get(topic).size();
    }

    /**
     * Counts scored videos in one topic only, replacing the all-topic total in starCount. For
     * example, topic A with [scored, unscored] returns 1.
     */
    public int getGetStarCnt(String topic) {

        if (showMap.entrySet().size() == 0) {
            this.showMap = groupByTopic(this.playItems);
        }
        starCount = 0;
        for (int i = 0; i < showMap.get(topic).size(); i++) {
            if ("1".equals(this.showMap.get(topic).get(i).getStrOtherInfo("has_score"))) {
                starCount++;
            }
        }
        return starCount;
    }

    @Override
    public String toString() {
        return "SchedulesData{" +
                "day_index='" + day_index + '\'' +
                ", time='" + time + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", has_checked='" + has_checked + '\'' +
                ", totalStarCnt=" + showMap +
                ", getStarCnt=" + starCount +
                '}';
    }
}
