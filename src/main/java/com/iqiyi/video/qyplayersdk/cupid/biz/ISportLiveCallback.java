package com.iqiyi.video.qyplayersdk.cupid.biz;

/**
 * Callback a sport live overlay ad reports to; the facade only hands it on to ISportLiveBiz,
 * and nothing calls into it here, so it has no members.
 */
public interface ISportLiveCallback {
}
