/*
 * Defines integer codes for click events as constants in two nested groups: one extends the base
 * DEFAULT event group and the other extends the base CUSTOM group. The codes carry no behavior of
 * their own; code that raises or filters events compares an event's integer against these
 * constants. Every field is a static final int set from a literal, so each value is a compile-time
 * constant. Such a value is copied into each class that reads it, so a changed value takes effect
 * there only after those callers are recompiled.
 */
package com.velreren.card.common.constant;

import org.velreren.basecore.card.event.EventType;

/**
 * Extends EventType so that one class name reaches both the inherited event types and the two code
 * groups declared below.
 */
public class ClickType extends EventType {

    /**
     * Codes in this group rise from 1 to 9979 with gaps, and no value appears twice. Because of
     * that, every constant here can be its own case label in a single switch. A field here with
     * the same name as one in the base DEFAULT group hides the inherited field when read through
     * this class.
     */
    public class DEFAULT extends EventType.DEFAULT {
        /**
         * Numbers such as 1 to 8 also appear in CUSTOM, so a code on its own does not say which
         * group it belongs to. The caller has to know the group from the event it is handling.
         */
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
        public static final int TYPE_5 = 5;
        public static final int TYPE_6 = 6;
        public static final int TYPE_7 = 7;
        public static final int TYPE_8 = 8;
        public static final int TYPE_9 = 9;
        public static final int TYPE_10 = 10;
        public static final int TYPE_11 = 11;
        public static final int TYPE_12 = 12;
        public static final int TYPE_13 = 13;
        public static final int TYPE_14 = 14;
        public static final int TYPE_15 = 15;
        public static final int TYPE_16 = 16;
        public static final int TYPE_17 = 17;
        public static final int TYPE_18 = 18;
        public static final int TYPE_19 = 19;
        public static final int TYPE_20 = 20;
        public static final int TYPE_21 = 21;
        public static final int TYPE_22 = 22;
        public static final int TYPE_23 = 23;
        /**
         * Values 24 and 25 are not defined here, so an event carrying 24 matches no constant in
         * this group.
         */
        public static final int TYPE_26 = 26;
        public static final int TYPE_27 = 27;
        public static final int TYPE_35 = 35;
        public static final int TYPE_36 = 36;
        public static final int TYPE_37 = 37;
        /**
         * 右上角分类按钮
         */
        public static final int TYPE_46 = 46;
        /**
         * 左上角搜索
         */
        public static final int TYPE_47 = 47;
        /**
         * 左上角水滴
         */
        public static final int TYPE_48 = 48;
        /**
         * Values 38 to 45 before the constants above and 49 to 53 here are unused in this group. A
         * new constant placed in a gap keeps the list ascending, but it must not repeat a value
         * already present if both are used in one switch.
         */
        public static final int TYPE_54 = 54;
        public static final int TYPE_55 = 55;
       /**
         * 弹出的底部按钮
         */
        public static final int TYPE_59 = 59;
        public static final int TYPE_60 = 60;
        public static final int TYPE_61 = 61;
        public static final int TYPE_64 = 64;
        public static final int TYPE_65 = 65;
        public static final int TYPE_66 = 66;
        public static final int TYPE_67 = 67;
        public static final int TYPE_68 = 68;
        public static final int TYPE_69 = 69;
        public static final int TYPE_70 = 70;
        /**
         * The run jumps from 70 to 78, leaving 71 to 77 undefined in this group.
         */
        public static final int TYPE_78 = 78;
        public static final int TYPE_79 = 79;
        /**页头的tab*/
        public static final int TYPE_80 = 80;
        public static final int TYPE_81 = 81;
        public static final int TYPE_83 = 83;
        public static final int TYPE_84 = 84;
        public static final int TYPE_85 = 85;
        public static final int TYPE_86 = 86;
        public static final int TYPE_93 = 93;
        public static final int TYPE_94 = 94;
        public static final int TYPE_95 = 95;
        /**pagetab*/
        public static final int TYPE_96 = 96;
        public static final int TYPE_98 = 98;
        public static final int TYPE_100 = 100;
        public static final int TYPE_101 = 101;
        public static final int TYPE_102 = 102;
        public static final int TYPE_103 = 103;
        public static final int TYPE_113 = 113;
        public static final int TYPE_114 = 114;
        public static final int TYPE_115 = 115;
        public static final int TYPE_117 = 117;
        public static final int TYPE_118 = 118;
        public static final int TYPE_122 = 122;
        public static final int TYPE_123 = 123;
        public static final int TYPE_124 = 124;
        public static final int TYPE_125 = 125;
        public static final int TYPE_126 = 126;
        public static final int TYPE_129 = 129;
        public static final int TYPE_130 = 130;
        /**顶部置灰*/
        public static final int TYPE_131 = 131;
        public static final int TYPE_132 = 132;
        public static final int TYPE_134 = 134;
        /**点击首页刷新*/
        public static final int TYPE_135 = 135;
        /**开屏分割线，右上方语音点击*/
        public static final int TYPE_8888 = 8888;
        /**
         * The values 8888, 8889, 9978 and 9979 lie far above the ascending run that ends at 135.
         * Values added to that run cannot collide with them until it passes 8887.
         */
        public static final int TYPE_8889 = 8889;
        /**开屏屏蔽图片点击*/
        public static final int TYPE_9978 = 9978;
        /**
         * This is the largest code in DEFAULT. It is still below 10000, the TYPE_EMPTY value in
         * CUSTOM.
         */
        public static final int TYPE_9979 = 9979;

    }

    /**
     * Codes in this group start at 0, unlike DEFAULT, which starts at 1. They rise to 52, except
     * TYPE_EMPTY at 10000, which leaves a wide margin before new codes could reach it. Names here
     * hide same-named fields of the base CUSTOM group when read through this class.
     */
    public class CUSTOM extends EventType.CUSTOM {
        /**
         * Zero is a real code in this group, so a caller cannot treat 0 as meaning "no event"
         * here. TYPE_EMPTY is the separate value for that case.
         */
        public static final int TYPE_0   = 0;
        public static final int TYPE_1   = 1;
        public static final int TYPE_2   = 2;
        public static final int TYPE_3   = 3;
        public static final int TYPE_4   = 4;
        public static final int TYPE_5   = 5;
        public static final int TYPE_6   = 6;
        public static final int TYPE_7   = 7;
        public static final int TYPE_8   = 8;
        /**
         * Values 9, 12, 15, 23 and 24 are not defined in this group, so an incoming 9 matches none
         * of these constants.
         */
        public static final int TYPE_10  = 10;
        public static final int TYPE_11  = 11;
        public static final int TYPE_13  = 13;
        public static final int TYPE_14  = 14;
        public static final int TYPE_16  = 16;
        public static final int TYPE_17  = 17;
        public static final int TYPE_18  = 18;
        public static final int TYPE_19  = 19;
        public static final int TYPE_20  = 20;
        public static final int TYPE_21  = 21;
        public static final int TYPE_22  = 22;
        /** 选中位置发生变化 */
        public static final int TYPE_25  = 25;
        public static final int TYPE_26  = 26;
        public static final int TYPE_27  = 27;
        /** 搜索图标 */
        public static final int TYPE_28  = 28;
        /** 历史搜索 */
        public static final int TYPE_29  = 29;
        /** 热搜词 */
        public static final int TYPE_30  = 30;
        /** 搜索发现词 */
        public static final int TYPE_31  = 31;
        /** 猜你喜欢 */
        public static final int TYPE_32  = 32;
        /** 关键词卡片 */
        public static final int TYPE_33  = 33;
        /** 删除历史记录 */
        public static final int TYPE_34  = 34;
        /** 选择作用域 */
        public static final int TYPE_35  = 35;
        /** 作用域选择器被点击 */
        public static final int TYPE_36  = 36;
        /** 人脸搜索服务图标点击 */
        public static final int TYPE_37  = 37;
        /** 人脸搜索结果音频播放/结束 */
        public static final int TYPE_38  = 38;
        /** 人脸搜索整个页面的点击, for CardEventFilter */
        public static final int TYPE_39  = 39;
        /** 播放/暂停按钮显示/隐藏 */
        public static final int TYPE_40  = 40;
        /** 播放/暂停按钮显示/隐藏 */
        public static final int TYPE_41  = 41;
        /** 热搜词标签 */
        public static final int TYPE_42  = 42;
        /**
         * 播放暂停按钮
         */
        public static final int TYPE_43 = 43;
        /**
         * 字幕发送
         */
        public static final int TYPE_44 = 44;
        /**
         * 组件字幕item点击
         */
        public static final int TYPE_45 = 45;
        /**
         * 作用域字段被点击
         */
        public static final int TYPE_46 = 46;

        /**
         * 人脸搜索波浪区域点击
         */
        public static final int TYPE_47 = 47;

        /**
         * 人脸搜索结果区域点击
         */
        public static final int TYPE_48 = 48;

        /**
         * 人脸取消按钮
         */
        public static final int TYPE_49 = 49;
        /**
         * 人脸隐私说明按钮
         */
        public static final int TYPE_50 = 50;
        /**
         * 人脸定制服务点击
         */
        public static final int TYPE_51 = 51;
        /**
         * 人脸上传服务点击
         */
        public static final int TYPE_52 = 52;

        /**
         * 没有数据
         */
        public static final int TYPE_EMPTY = 10000;
    }
}
