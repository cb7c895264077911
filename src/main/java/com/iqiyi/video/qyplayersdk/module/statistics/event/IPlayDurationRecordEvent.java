/*
 * Names seventeen record-type codes, as ints from 100 to 1700 in steps of 100. As interface fields
 * they are implicitly public static final. Several of the values, such as 700, 800 and 1100, also
 * appear as event-type codes in this package, so the two sets must not be mixed.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

public interface IPlayDurationRecordEvent {

    int BEGIN_PLAY_VIDEO = 100;
    int PLAYING_EVENT = 200;
    int HDR_RATE_DEGRADE = 300;
    int AD_STATE_CHANGE_EVENT = 400;
    int AD_DATA_SOURCE_EVENT = 500;
    int ON_MOVIE_START_EVENT = 600;
    int PAUSE_EVENT = 700;
    int STOP_EVENT = 800;
    int UPDATE_RATE_AUDIO_DURATION = 900;
    int VR_DURATION_EVENT = 1000;
    int RATE_CHANGE_EVENT = 1100;
    int AUDIO_TRACK_CHANGE_EVENT = 1200;
    int IQ_HIMERO_MODE_CHANGE_EVENT = 1300;
    int PLAY_BACKGROUND_EVENT = 1400;
    int SURFACE_CREATE_EVENT = 1500;
    int SURFACE_DESTROY_EVENT = 1600;
    int AUDIO_MODE_CHANGE_EVENT = 1700;
}
