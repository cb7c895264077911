package com.iqiyi.hcim.connector;

/**
 * Receives every whole frame (Arcane) the connection reads, whatever its business type.
 */
public interface ArcaneListener {

    void onArcaneReceive(Arcane arcane) throws Exception;
}
