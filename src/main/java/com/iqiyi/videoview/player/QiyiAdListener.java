package com.iqiyi.videoview.player;

import com.iqiyi.video.qyplayersdk.cupid.listener.AdDefaultListener;

/**
 * The player view's ad listener: the SDK's default ad callbacks (show policy, anchors, split
 * layout, pause-ad audio, download queries), which the app overrides as needed.
 */
public class QiyiAdListener extends AdDefaultListener {
}
