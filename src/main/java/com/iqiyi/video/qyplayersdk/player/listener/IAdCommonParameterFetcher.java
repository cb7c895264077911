package com.iqiyi.video.qyplayersdk.player.listener;

import android.app.Activity;
import android.view.View;

/**
 * What the ad views read from the host page: its activity, the anchor views ads attach to, and
 * the split-screen layout.
 */
public interface IAdCommonParameterFetcher {
    Activity getActivity();

    View getAnchorAdTopLayer();

    int getSplitType();

    View getSplitWebviewAnchor();

    double splitRatio();

    boolean isFoldPlayer();
}
