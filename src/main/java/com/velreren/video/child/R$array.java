/*
 * Holds integer resource IDs for array resources as named constants, with no logic or state beyond
 * those fixed values.
 */
package com.velreren.video.child;

public final class R$array
{

    /**
     * Private and empty, so the class acts only as a namespace and no instance can be created from
     * outside it.
     */
    private R$array()
    {
    }

    public static final int google_colors = 0x7f030002;
    public static final int movie_focus_bottom_gradient_colors = 0x7f030004;
    public static final int movie_focus_bottom_gradient_positions = 0x7f030005;
    public static final int movie_focus_top_gradient_colors = 0x7f030006;
    public static final int movie_focus_top_gradient_colors_phone = 0x7f030007;
    public static final int movie_focus_top_gradient_positions = 0x7f030008;
    public static final int setting_feedbacktype = 0x7f03000e;
    public static final int vip_info_card_gradient_colors = 0x7f03000f;
    public static final int vip_info_card_gradient_colors_nphone = 0x7f030010;
    public static final int vip_info_card_gradient_positions = 0x7f030011;
    public static final int vip_info_card_gradient_positions_nphone = 0x7f030012;
}
