package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip.PlayerNetworkTipLayerB;

/**
 * Picks the mobile-data tip layer (mask layer type 22) for the player view.
 */
public class MaskLayerNetworkManager {

    /**
     * The play-button style (B) with the free-data order entry; its status comes from the video
     * view's status.
     */
    public AbsPelraVoLayer getNetworkLayer(ViewGroup parentView, QYPelraVoLayerConfig config,
                                           IVideoViewStatus videoViewStatus) {
        PlayerNetworkTipLayerB layer = new PlayerNetworkTipLayerB(parentView, config);
        layer.setVideoViewStatus(videoViewStatus);
        return layer;
    }
}
