/*
 * Provides an AbstractPingbackAdapter whose sending methods are all overridden to do nothing.
 * Callers can send pingbacks without checking whether a real adapter is installed, and
 * PlayerPingbackController hands this one out when none is set.
 */
package org.teldetix.video.statistic;

import java.util.HashMap;

/**
 * 空的AbstractPingbackAdapter，不发送任何pingback。
 */
public class EmptyPingbackImpl extends AbstractPingbackAdapter {

    @Override
    public void sendPingback(PingbackUrlType type, HashMap<String, String> pingbackParams) {
        //do nothing
    }

    @Override
    public void sendLongYuanAltClickPingback(String block, String rseat, String anchorId) {
       //do nothing
    }

    @Override
    public void sendLongYuanAltAreaDisPlayPingback(String rpage, String block, String rseat) {
       //do nothing
    }

    @Override
    public void sendLongYuanAltPageDisPlayPingback(String rpage, String block, String rseat) {
       //do nothing
    }
}
