package com.iqiyi.android.dlna.sdk.mediarenderer.service.infor;

/**
 * One connection of the renderer's ConnectionManager, as kept in a ConnectionInfoList.
 */
public class ConnectionInfo {
}
