/*
 * Untyped Vector of ConnectionInfo entries. getConnectionInfo casts element n, so an element of
 * another type throws ClassCastException.
 */
package com.iqiyi.android.dlna.sdk.mediarenderer.service.infor;

import java.util.Vector;

public class ConnectionInfoList extends Vector {

    //////////////////////////////////////////////////
    //	ConnectionInfo
    //////////////////////////////////////////////////

    public ConnectionInfo getConnectionInfo(int n) {
        return (ConnectionInfo) get(n);
    }

}
