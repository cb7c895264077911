/*
 * Holds fixed display layouts for item metadata: each static array lists, slot by slot, which
 * MetaType fills a position. Three-slot layouts put TITLE or DESC first and pad an unused last
 * slot with DEFAULT. Five-slot layouts put TITLE first and DURATION third.
 */
package org.teldetix.video.android.bitmapfun.ui;

public class MetaTools
{

    private static MetaType[] updateTimeMeta = { MetaType.TITLE, MetaType.UPDATE_TIME, MetaType.DEFAULT };
    private static MetaType[] tvTypeActorMeta = { MetaType.TITLE, MetaType.TV_TYPE, MetaType.MAIN_ACTOR };
    private static MetaType[] guesterMeta = { MetaType.TITLE, MetaType.GUSTER, MetaType.DEFAULT };
    private static MetaType[] summaryTvTypeMeta = { MetaType.TITLE, MetaType.SUMMARY, MetaType.TV_TYPE };

    private static MetaType[] summaryMeta = { MetaType.TITLE, MetaType.SUMMARY, MetaType.DEFAULT };
    private static MetaType[] tvTypeMeta = { MetaType.TITLE, MetaType.TV_TYPE, MetaType.DEFAULT };
    private static MetaType[] tvTypeUpdateMeta = { MetaType.TITLE, MetaType.TV_TYPE, MetaType.UPDATE_TIME };
    private static MetaType[] uploadUserMeta = { MetaType.TITLE, MetaType.UPLOAD_USER, MetaType.DEFAULT };
    /**
     * In the five-slot layouts the second slot is either NULL or TIME_COMMENT. NULL also fills the
     * fifth slot where no trailing value is shown.
     */
    private static MetaType[] offsiteMeta = { MetaType.TITLE, MetaType.NULL, MetaType.DURATION, MetaType.OFFSITE, MetaType.NULL };
    private static MetaType[] uploadUserPlayMeta = { MetaType.TITLE, MetaType.NULL, MetaType.DURATION, MetaType.UPLOAD_USER, MetaType.PLAY_TIMES };

    private static MetaType[] tvTypeActorDurationMeta = { MetaType.TITLE, MetaType.TIME_COMMENT, MetaType.DURATION, MetaType.TV_TYPE, MetaType.MAIN_ACTOR };
    private static MetaType[] guesterPlayMeta = { MetaType.TITLE, MetaType.TIME_COMMENT, MetaType.DURATION, MetaType.GUSTER, MetaType.PLAY_TIMES };
    private static MetaType[] tvTypePlayMeta = { MetaType.TITLE, MetaType.TIME_COMMENT, MetaType.DURATION, MetaType.TV_TYPE, MetaType.PLAY_TIMES };
    
    private static MetaType[] descGuesterMeta = { MetaType.DESC, MetaType.GUSTER, MetaType.DEFAULT };

    /**
     * The kinds of value a layout slot can hold; DEFAULT and NULL act as fillers rather than data.
     */
    public static enum MetaType
    {
        DEFAULT, TITLE, UPDATE_TIME, PLAY_TIMES, TV_TYPE, MAIN_ACTOR, GUSTER, SUMMARY, UPLOAD_USER, DURATION, OFFSITE, TIME_COMMENT, NULL, DESC,
    }

}
