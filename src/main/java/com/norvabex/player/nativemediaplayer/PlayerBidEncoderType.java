package com.norvabex.player.nativemediaplayer;

public class PlayerBidEncoderType {
    // bid with h264
    public  DetectedMaxBidAndDecoder normal_h264  = new DetectedMaxBidAndDecoder();
    // bid with h265
    public  DetectedMaxBidAndDecoder normal_h265  = new DetectedMaxBidAndDecoder();
    //bid with av1
    public  DetectedMaxBidAndDecoder normal_av1  = new DetectedMaxBidAndDecoder();
    // bid with h266
    public  DetectedMaxBidAndDecoder normal_h266  = new DetectedMaxBidAndDecoder();
    // bid with h264 vertical
    public  DetectedMaxBidAndDecoder vertial_h264  = new DetectedMaxBidAndDecoder();
    // bid with h265 vertical
    public  DetectedMaxBidAndDecoder vertial_h265  = new DetectedMaxBidAndDecoder();
    //bid with av1 vertical
    public  DetectedMaxBidAndDecoder vertial_av1  = new DetectedMaxBidAndDecoder();

    /**
     * Field names differ in spelling: vertial_* for three codecs, vertical_h266, and Pano_H266
     * with capitals.
     */
    public  DetectedMaxBidAndDecoder vertical_h266  = new DetectedMaxBidAndDecoder();

    //bid with H264 pano
    public  DetectedMaxBidAndDecoder pano_h264  = new DetectedMaxBidAndDecoder();
    //bid with H265 pano
    public  DetectedMaxBidAndDecoder pano_h265  = new DetectedMaxBidAndDecoder();
    //bid with av1 pano
    public  DetectedMaxBidAndDecoder pano_av1  = new DetectedMaxBidAndDecoder();
    //bid with H266 pano
    public  DetectedMaxBidAndDecoder Pano_H266  = new DetectedMaxBidAndDecoder();

    /**
     * Starts at -1; no code in this class ever changes it. Being volatile, a write by one thread
     * is visible to readers on other threads.
     */
    public volatile int data_valid = -1;

    @Override
    public String toString() {
        // Only normal and vertical max_bid values are written out; pano entries are left out. The
        // output is a JSON-shaped string with h265 listed before h264.
        return "{"
                + "\"h265\":" + normal_h265.max_bid + ","
                + "\"h264\":" + normal_h264.max_bid + ","
                + "\"av1\":" + normal_av1.max_bid + ","
                + "\"h266\":" + normal_h266.max_bid + ","
                + "\"v_h265\":" + vertial_h265.max_bid + ","
                + "\"v_h264\":" + vertial_h264.max_bid + ","
                + "\"v_av1\":" + vertial_av1.max_bid + ","
                + "\"v_h266\":" + vertical_h266.max_bid
                + "}";
    }
}
