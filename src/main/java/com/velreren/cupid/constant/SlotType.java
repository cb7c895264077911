/*
 * Enumerates ad slot positions with integer codes from -1 (unknown) to 10, read through value().
 */
package com.velreren.cupid.constant;

/**
 * 广告位类型
 */
public enum SlotType {

    SLOT_TYPE_UNKNOWN(-1),     //未知

    SLOT_TYPE_PAGE(0),         //页面

    SLOT_TYPE_PRE_ROLL(1),     //贴片广告-片头广告

    SLOT_TYPE_MID_ROLL(2),     //贴片广告-暂未使用

    SLOT_TYPE_POST_ROLL(3),    //贴片广告-片尾广告

    SLOT_TYPE_CORNER(4),       //角标广告位，目前兼容老的广告位类型，未使用

    SLOT_TYPE_MARK(5),         //水印广告位，目前兼容老的广告位类型，未使用

    SLOT_TYPE_PAUSE(6),        //暂停广告-结束播放界面

    SLOT_TYPE_TOOLBAR(7),      //工具条广告-右侧工具条

    SLOT_TYPE_VIEWPOINT(8),    //右侧白色热点，可从左侧滑入

    SLOT_TYPE_OVERLAY(9),      //角标广告

    SLOT_TYPE_COMMON_OVERLAY(10);     //通用角标广告

    /**
     * Because UNKNOWN is -1, each code is one less than its constant's ordinal() (COMMON_OVERLAY:
     * ordinal 11, code 10), so compare codes with value().
     */
    private int value;

    private SlotType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

}
