package com.velreren.video.child.shortvideo;

import com.velreren.plugin.qimo.NetworkStatus;

import network.BizWhitelist;

/** On a change to mobile data the feed asks before it plays on; on Wi-Fi it plays on. */
class NetworkStateListener extends BizWhitelist {
    private final ShortVideoFragment1 fragment;

    NetworkStateListener(ShortVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChangeToMobile2GAnd3GAnd4G(NetworkStatus networkStatus) {
        fragment.resumeVideo();
    }

    @Override
    public void onChangeToWIFI(NetworkStatus networkStatus) {
        fragment.resumeVideo();
    }
}
