/*
 * Request2 whose getAutoAddParams is final and false, so disableAutoAddParams changes nothing.
 */
package org.teldetix.video.playernetwork.httprequest;

public class NoAutoParamsRequest<T> extends Request2<T> {
    @Override
    public final boolean getAutoAddParams() {
        return false;
    }
}
