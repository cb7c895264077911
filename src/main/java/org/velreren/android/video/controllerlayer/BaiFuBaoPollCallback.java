package org.velreren.android.video.controllerlayer;

/**
 * Told the result of polling the order state after a Baidu wallet (BaiFuBao) pay; held by
 * BaiFuBaoController.
 */
public interface BaiFuBaoPollCallback {
}
