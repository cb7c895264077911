/*
 * String keys for tracking events and screens. Most values equal their field names, but a few
 * differ, so any lookup must use the value.
 */
package com.velreren.video.child.common;

public class CartoonPingbackContants {
    public static final String dhw_Home_AD = "dhw_Home_AD";
    public static final String dhw_Home_Back = "dhw_Home_Back";
    public static final String dhw_f_search = "dhw_f_search";
    public static final String dhw_p_cyc = "dhw_p_cyc";
    public static final String dhw_p_cycC = "dhw_p_cycC";
    public static final String dhw_p_dowp = "dhw_p_dowp";
    public static final String dhw_p_morb = "dhw_p_morb";
    public static final String dhw_p_next = "dhw_p_next";
    public static final String dhw_p_pri = "dhw_p_pri";
    public static final String dhw_p_str = "dhw_p_str";
    public static final String dhw_player = "dhw_player";
    /**
     * The values of this constant and the next use "dhw_play_", not the "dhw_player_" of their
     * field names.
     */
    public static final String dhw_player_current = "dhw_play_current";
    public static final String dhw_player_playlist = "dhw_play_list";
    public static final String dhw_Pla_Light = "dhw_Pla_Light";
    public static final String dhw_Pla_report= "dhw_Pla_report";
    /**
     * These two fragment keys use the "qbb_h_" prefix rather than the "dhw_" one.
     */
    public static final String home_wind_fragment = "qbb_h_tools";
    public static final String home_category_fragment = "qbb_h_category";
}
