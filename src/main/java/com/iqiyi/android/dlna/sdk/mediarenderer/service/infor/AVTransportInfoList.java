/*
 * Untyped Vector of AVTransportInfo entries. getAVTransportInfo casts element n, so an element of
 * another type throws ClassCastException.
 */
package com.iqiyi.android.dlna.sdk.mediarenderer.service.infor;

import java.util.Vector;

public class AVTransportInfoList extends Vector {

    //////////////////////////////////////////////////
    //	AVTransportInfo
    //////////////////////////////////////////////////

    public AVTransportInfo getAVTransportInfo(int n) {
        return (AVTransportInfo) get(n);
    }

}
