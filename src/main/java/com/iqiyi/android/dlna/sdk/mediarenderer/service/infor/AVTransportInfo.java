package com.iqiyi.android.dlna.sdk.mediarenderer.service.infor;

/**
 * The state of one AVTransport instance of the renderer, as kept in an AVTransportInfoList.
 */
public class AVTransportInfo {
}
