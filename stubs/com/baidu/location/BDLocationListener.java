/*
 * Stand-in for the location SDK's listener (a third-party location service, not had here): hears
 * each fix the SDK delivers.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
