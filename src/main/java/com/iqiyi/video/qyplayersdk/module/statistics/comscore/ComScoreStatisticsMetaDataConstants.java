/*
 * Holds the metadata keys under which the player's video and ad details are put into the maps sent
 * to the ComScore reporter.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.comscore;

public class ComScoreStatisticsMetaDataConstants
{
    /** 视频id */
    public static final String NS_ST_CI = "ns_st_ci";

    /**
     * The video metadata builder always writes an empty value here, and it does the same for
     * NS_ST_TEP and NS_ST_SN.
     */
    public static final String NS_ST_PU = "ns_st_pu";

    public static final String NS_ST_TEP = "ns_st_tep";

    public static final String NS_ST_SN = "ns_st_sn";

    /**
     * Always sent as "0" when a video starts.
     */
    public static final String NS_ST_IA = "ns_st_ia";

    /**
     * Always sent with the fixed value sampleplayer.
     */
    public static final String NS_ST_ST = "ns_st_st";

    /** 视频Cid */
    public static final String C4 = "c4";

    /** 时长，单位为ms */
    public static final String NS_ST_CL = "ns_st_cl";

    /** 专辑名 */
    public static final String NS_ST_PR = "ns_st_pr";

    /** 专辑id */
    public static final String NS_ST_TPR = "ns_st_tpr";

    /** 视频类型 */
    public static final String NS_ST_GE = "ns_st_ge";

    /** 是否整集 */
    public static final String NS_ST_CE = "ns_st_ce";

    /** 视频副标题 */
    public static final String NS_ST_EP = "ns_st_ep";

    /** 集数 */
    public static final String NS_ST_EN = "ns_st_en";
	
	public static final String NS_ST_DDT = "ns_st_ddt";
	
	public static final String NS_ST_TDT = "ns_st_tdt";
}
