/*
 * Carries a statistics update of fixed type 2200 in one of three forms: an int key with a string
 * value, a key2/value2 string pair, or a SparseArray of values keyed by int. Each constructor
 * fills only its own fields and leaves the others at null or zero. The player info is never set by
 * a constructor; it comes only through setPlayerInfo.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import android.util.SparseArray;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;

/**
 * 用于更新统计数据信息
 */
public class UpdateVVStatisticsEvent implements IStatisticsEvent {

    public UpdateVVStatisticsEvent(int key, String value) {
        this.mKey = key;
        this.mValue = value;
    }

    public UpdateVVStatisticsEvent(int key, int value) {
        // Turns the int into its decimal text, so arguments of 5 and 42 store key 5 and value
        // "42".
        this(key, value + "");
    }

    public UpdateVVStatisticsEvent(String key2, String value2) {
        this.mKey2 = key2;
        this.mValue2 = value2;
    }

    public UpdateVVStatisticsEvent(SparseArray<String> vvData)  {
        // A null array leaves the field at its default of null, so getVVDatas returns null in that
        // case too.
        if (vvData != null){
            mVVDatas = vvData;
        }
    }

    private int mKey;

    private String mValue;

    private String mKey2;

    private String mValue2;

    private PlayerInfo mPlayerInfo;

    private SparseArray<String> mVVDatas;

    public int getKey() {
        return mKey;
    }

    public String getKey2() {
        return mKey2;
    }


    public PlayerInfo getPlayerInfo() {
        return mPlayerInfo;
    }

    @Override
    public int getStatisticsEventType() {
        return 2200;
    }

    public SparseArray<String> getVVDatas() {
        return mVVDatas;
    }

    public String getValue() {
        return mValue;
    }

    public String getValue2() {
        return mValue2;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        mPlayerInfo = playerInfo;
    }

    @Override
    public String toString() {
        // Shows only the key and the value; key2, value2, the array and the player info are left
        // out.
        return "UpdateVVStatisticsEvent{" + "mKey=" + mKey + ", mValue='" + mValue + '\'' + '}';
    }
}
