package com.baidu.duersdk.longconnect;

/**
 * Stand-in for the DuerOS SDK (not in this build): the long-connection message listener type; nothing here delivers to it.
 */
public interface LonconnectLisener {
}
