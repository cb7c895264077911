package org.velreren.android.video.controllerlayer;

/**
 * Told the outcome of a pay through the Baidu wallet (BaiFuBao); held by BaiFuBaoController.
 */
public interface BaiFuBaoCallback {
}
