package org.velreren.basecard.common.video.event;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.basecard.common.video.CardVideoPlayInfo;

/**
 * The named values a layer of a card video view sends with an event through the view's
 * {@link CardVideoEventDispatcher}: "PARAM_PAUSE_LEVEL", "PARAM_SEEK_PROGRESS",
 * "PARAM_WINDOW_MODE", the pingback's "rseat" and "PARAM_CLICK_RPAGE", the share item ...
 */
public class CardVideoEventParams {
    final Map<String, Object> values = new LinkedHashMap<>();

    /** The play info of the video the event is about, or null. */
    public CardVideoPlayInfo playInfo;

    public void setPlayInfo(CardVideoPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /** Same as {@link #putInt}; some layers use this name. */
    public void putIntParam(String key, int value) {
        putInt(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putParam(String key, Object value) {
        values.put(key, value);
    }
}
