/*
 * Maps internal player event keys to readable names and descriptions through two static lookup
 * tables that are filled once when the class loads. The name keys are grouped by prefix into API,
 * SDK, core and callback events, plus one unprefixed entry, while the description table holds a
 * single entry. Both lookups are plain map reads, so an unknown key gives null.
 */
package com.iqiyi.video.qyplayersdk.debug.eventrecorder;

import java.util.HashMap;
import java.util.Map;

public class PlayerEventsUtils {
    /**
     * Event key to display name. Every CORE_ key, and every API_ key except the command-invocation
     * one, maps to a name wrapped in double dashes.
     */
    private static Map<String, String> event2NameMap;
    /**
     * Event key to description text. It is filled with only the "doPlay" entry, so every other key
     * yields null.
     */
    private static Map<String, String> event2DescMap;
    static {
        // Both maps are written only in this static block during class initialization; the two
        // getters below only read them afterwards.
        event2NameMap = new HashMap<>();
        event2DescMap = new HashMap<>();
        //--------------------------------------------api-----------------------------------------------
        event2NameMap.put("API_start", "--start--");
        event2NameMap.put("API_pause", "--pause--");
        event2NameMap.put("API_stop_play_back", "--stopPlayback--");
        event2NameMap.put("API_change_video_size", "--doChangeVideoSize--");
        event2NameMap.put("API_activity_resumed", "--onActivityResumed--");
        event2NameMap.put("API_activity_stop", "--onActivityStop--");
        event2NameMap.put("API_activity_destroy", "--onActivityDestroyed--");
        event2NameMap.put("API_invoke_qyplayer_command", "invokeQYPlayerCommand");

        //--------------------------------------------sdk-----------------------------------------------
        event2NameMap.put("SDK_play_back", "playback");
        event2NameMap.put("SDK_doVPlayFullBeforePlay", "doVPlayFullBeforePlay");
        event2NameMap.put("SDK_doVPlayBeforePlay", "doVPlayBeforePlay");
        event2NameMap.put("SDK_doVPlayAfterPlay", "doVPlayAfterPlay");
        event2NameMap.put("SDK_vplay_callback", "vplayCallback");
        event2NameMap.put("SDK_on_surface_created", "onSurfaceCreated");
        event2NameMap.put("SDK_on_surface_changed", "onSurfaceChanged");
        event2NameMap.put("SDK_on_surface_destroy", "onSurfaceDestroy");

        //--------------------------------------------core-----------------------------------------------
        event2NameMap.put("CORE_invoke_mcto_player_command", "--InvokeMctoPlayerCommand--");
        event2NameMap.put("CORE_set_video_rect", "--SetVideoRect--");
        event2NameMap.put("CORE_puma_release", "--PumaRelease--");
        event2NameMap.put("CORE_puma_initialize", "--PumaInitialize--");
        event2NameMap.put("CORE_skip_title_and_tail", "--SkipTitleAndTail--");
        event2NameMap.put("CORE_pause", "--Pause--");
        event2NameMap.put("CORE_resume", "--Resume--");
        event2NameMap.put("CORE_sleep", "--Sleep--");
        event2NameMap.put("CORE_stop", "--Stop--");
        // This key has no group prefix and maps to itself.
        event2NameMap.put("onPrepared", "onPrepared");
        //--------------------------------------------callback-----------------------------------------------
        event2NameMap.put("CB_on_mcto_player_callback", "mctoCallback");
        event2NameMap.put("CB_roll_ad", "rollAdCallback");
        event2NameMap.put("CB_on_waiting", "onWaiting");

        //--------------------------------------------qos-desc-----------------------------------------------
        event2DescMap.put("doPlay", "业务方调用开播");
    }

    /**
     * Returns null for any key other than "doPlay". A null key also gives null, because HashMap
     * accepts null keys.
     */
    public static String getDescByEventKey(String eventKey) {
        return event2DescMap.get(eventKey);
    }

    /**
     * Returns the display name, or null when the key is not one of the entries put in the static
     * block.
     */
    public static String getEventNameByEventKey(String eventKey) {
        return event2NameMap.get(eventKey);
    }
}
