/*
 * Carries either a key2/value2 string pair or a type code with a string map, as an event of fixed
 * type 2400. The two constructors fill disjoint fields, so the unused pair or map stays null and
 * the type stays zero.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import java.util.HashMap;

/**
 * 用于更新统计数据信息
 */
public class UpdateVV2StatisticsEvent implements IStatisticsEvent {
    /**
     * These codes are static but not final, so any code can reassign them at run time.
     */
    public static int STOP_VV = 13;
    public static int COUNTDOWN_VV = 2;

    public UpdateVV2StatisticsEvent(String key2, String value2) {
        this.mKey2 = key2;
        this.mValue2 = value2;
    }

    public UpdateVV2StatisticsEvent(int type, HashMap<String, String> updateMap) {
        this.mType = type;
        this.mUpdateMap = updateMap;
    }

    private String mKey2;

    private String mValue2;

    private HashMap<String, String> mUpdateMap;

    private int mType;

    public String getKey2() {
        return mKey2;
    }

    @Override
    public int getStatisticsEventType() {
        return 2400;
    }

    public int getType() {
        return mType;
    }

    public HashMap<String, String> getUpdateMap() {
        return mUpdateMap;
    }

    public String getValue2() {
        return mValue2;
    }

    @Override
    public String toString() {
        // Prints only key2 and value2, so an event built from a type and a map shows null for
        // both.
        return "UpdateVV2StatisticsEvent{mKey2=" + mKey2 + ", mValue2='" + mValue2 + '\'' + '}';
    }
}
