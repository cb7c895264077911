package com.iqiyi.finance.bankcardscan.camera.open;

/**
 * Which way a camera faces, in the order of Camera.CameraInfo.facing (0 back, 1 front), so
 * values()[info.facing] gives the facing of a camera.
 */
public enum CameraFacing {
    BACK,
    FRONT
}
