package com.iqiyi.video.qyplayersdk.cupid.data.model;

/**
 * One branch of a branching pre-roll ad (the pre-roll's "branchAds" list): the branch's video id,
 * its length, whether it plays by default, and its stream addresses and video ids per rate.
 */
public class BranchAd {
    public String qipuid;
    public long duration;
    /** 1 for the branch that plays when the viewer picks none. */
    public int defaultBranch;
    public String highUrl;
    public String lowUrl;
    public String jVid;
    public String bVid;
    public String gVid;
    public String cVid;
    public String m200Vid;
    public String m400Vid;
    public String m200Url;
    public String m400Url;
    public String jUrl;
    public String bUrl;
    public String gUrl;
    public String cUrl;
    public String cH264Ts;
}
