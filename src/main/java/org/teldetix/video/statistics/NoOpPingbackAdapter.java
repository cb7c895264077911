/*
 * Adapter whose send2 ignores its arguments, so every pingback is dropped.
 */
package org.teldetix.video.statistics;

import java.util.HashMap;

public class NoOpPingbackAdapter extends AbstractPingbackAdapter {
    @Override
    public void send2(PingbackUrlType pingbackUrlType, HashMap<String, String> pingbackParams) {

    }
}
