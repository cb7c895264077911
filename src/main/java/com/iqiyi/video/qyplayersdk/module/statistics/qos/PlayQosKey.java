/*
 * Holds the parameter names that PlayQosController writes into the play_qos map, so the controller
 * and whatever reads the report share one set of names.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.qos;

public interface PlayQosKey {
    String KEY_WAIT_FOR_SURFACE = "diy_waitsurface";
    String KEY_WHEN_ERROR = "diy_when_err";
    String KEY_PRELOAD = "diy_preload";
    String KEY_COLD_LAUCH = "diy_cold_lauch";
    String KEY_FIRST_PLAY = "diy_first_play";
    String KEY_UPLOAD_VV = "diy_upload_vv";
    String KEY_HIT_CACHE = "diy_hitcache";
    String KEY_CORE_VE = "diy_core_ve";
    String KEY_VE = "ve";
    String KEY_S2 = "s2";
    String KEY_S3 = "s3";
    String KEY_S4 = "s4";
    /**
     * The tv id is sent under the key "r", not under a name that contains tvid.
     */
    String KEY_TVID = "r";
    String KEY_AID = "aid";
    String KEY_CID = "diy_cid";
    String KEY_IS_AD = "diy_isad";
    String KEY_IS_VIDEO2 = "isvideo2";
    String KEY_RENDER_START = "diy_render_start";
    String KEY_SUBTITLE_PICTURES = "diy_subtitle_pics";
    String KEY_PS2 = "ps2";
    String KEY_PS3 = "ps3";
    String KEY_PS4 = "ps4";
    String KEY_EC = "ec";
    String KEY_PLAYER = "diy_player";
    String KEY_PLAYER_TYPE = "diy_player_type";
    String KEY_V_DRM = "diy_drm";
    String KEY_RATE = "diy_rate";
    String KEY_V_AUDIOTRACK_TYPE = "diy_audio_type";
    String KEY_V_AUDIOTRACK_CHANNEL = "diy_audio_channel";
    String KEY_V_LOWDEVICE = "diy_low_dev";
    String KEY_CPU = "diy_cpu_name";
    String KEY_HU = "hu";
    String KEY_CONTENT = "diy_content";
    String KEY_UVT = "diy_uvt";
    String KEY_CUP_SOURCE = "diy_cup_source";
    String KEY_CTYPE = "diy_ctype";
    /**
     * The play address and original schema come from PlayData and are written only when a begin
     * event with play data exists.
     */
    String KEY_PLAY_ADDR = "diy_play_addr";
    String KEY_ORIGINAL_SCHEMA = "diy_schema";
}
