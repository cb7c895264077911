package com.velreren.ads.constants;

/**
 * SDK 广告事件，播放前，暂停，继续,贴片广告playcompleted
 *
 */
public enum  VVEvent {

    /**
     * 播放事件,开始播放时 VV_EVENT_START
     */
    START(0),
    /**
     *  播放事件,暂停播放 VV_EVENT_PAUSE
     */
    PAUSE(1),
    /**
     *  播放事件,恢复播放 VV_EVENT_RESUME
     */
    RESUME(2),

    /**
     *  播放完时 VV_EVENT_COMPLETE
     */
    COMPLETE(3);

    /**
     * Numeric code per event; there is no getter here, so callers pass their own int to
     * Cupid.onVVEvent.
     */
    private final int value;

    private VVEvent(int value) {
        this.value = value;
    }
}
