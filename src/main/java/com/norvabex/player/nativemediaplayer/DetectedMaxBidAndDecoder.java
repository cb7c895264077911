package com.norvabex.player.nativemediaplayer;

/**
 * The highest bitstream id found playable for one codec and picture kind, and the decoder type
 * that plays it. Both stay -1 until MctoPlayerAbilityConfigUtils has probed them.
 */
public class DetectedMaxBidAndDecoder {
    public int max_bid = -1;
    public int decoder = -1;
}
