package com.baidu.duersdk.location;

/**
 * Stand-in for the DuerOS SDK (not in this build): the location update listener type; no location module here calls it.
 */
public interface LocationListener {
}
