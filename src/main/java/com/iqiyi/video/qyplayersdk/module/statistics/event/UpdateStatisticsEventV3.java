/*
 * Carries two string maps, the vv2 map and the vv2 new map, as an event of fixed type 2401. Both
 * maps are stored by reference, so later changes the caller makes to them show through the
 * getters.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import java.util.HashMap;

/**
 * 用于更新统计数据信息
 */
public class UpdateStatisticsEventV3 implements IStatisticsEvent {

    public UpdateStatisticsEventV3(HashMap<String, String> vv2Map, HashMap<String, String> vv2newMap) {
        this.mVV2Map = vv2Map;
        this.mVV2NewMap = vv2newMap;
    }

    private HashMap<String, String> mVV2Map;

    private HashMap<String, String> mVV2NewMap;

    @Override
    public int getStatisticsEventType() {
        return 2401;
    }

    public HashMap<String, String> getVV2Map() {
        return mVV2Map;
    }

    public HashMap<String, String> getVV2NewMap() {
        return mVV2NewMap;
    }

    @Override
    public String toString() {
        // The text begins with UpdateVVStatisticsEvent instead of this class's name, so log
        // searches for this event must use that prefix.
        return "UpdateVVStatisticsEvent{" + "mVV2Map =" + mVV2Map + ", mVV2NewMap= " + mVV2NewMap + '}';
    }
}
