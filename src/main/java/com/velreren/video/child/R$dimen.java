/*
 * Holds integer resource IDs for dimension resources as static final int constants, letting code
 * refer to each dimension by name. The fields are fixed literals with no logic, and the private
 * constructor blocks instantiation.
 */
package com.velreren.video.child;

public final class R$dimen
{

    private R$dimen()
    {
    }

    /**
     * Values jump from 0x7f070052 to 0x7f07009f and later from 0x7f0702db to 0x7f0704f4, so IDs
     * are not contiguous and cannot be found by adding an offset to a neighbour.
     */
    public static final int activity_horizontal_margin = 0x7f070052;
    public static final int club_active_connect_margintop = 0x7f07009f;
    public static final int club_active_item_height = 0x7f0700a0;
    public static final int club_active_item_info_height = 0x7f0700a1;
    public static final int club_active_item_info_width = 0x7f0700a2;
    public static final int club_active_item_width = 0x7f0700a3;
    public static final int club_prize_detail_width = 0x7f0700a4;
    public static final int club_rank_content_margintop = 0x7f0700a5;
    public static final int club_sign_height = 0x7f0700a6;
    public static final int club_sign_width = 0x7f0700a7;
    /**
     * The three debug_net_capture_text_ constants are consecutive, 0x7f0700b9 to 0x7f0700bb, in
     * the same order as their names.
     */
    public static final int debug_net_capture_text_body = 0x7f0700b9;
    public static final int debug_net_capture_text_caption = 0x7f0700ba;
    public static final int debug_net_capture_text_title = 0x7f0700bb;
    public static final int englearn_logo_size = 0x7f07027c;
    public static final int englearn_portrait_parent_size = 0x7f07027d;
    public static final int englearn_portrait_size = 0x7f07027e;
    public static final int home_flag_default_size = 0x7f0702a4;
    public static final int home_horizontal_space = 0x7f0702a5;
    public static final int home_vertical_space = 0x7f0702aa;
    public static final int item_pad_WH_ratio = 0x7f0702b0;
    public static final int min_height_tab_layout_default = 0x7f0702da;
    public static final int min_height_tab_layout_small = 0x7f0702db;
    public static final int present_ads_flow_height = 0x7f0704f4;
    public static final int present_ads_flow_width = 0x7f0704f5;
    public static final int present_btn_width = 0x7f0704f6;
    public static final int present_content_height = 0x7f0704f8;
    public static final int present_content_margin = 0x7f0704f9;
    /**
     * present_wraong_tip_margin and its _bottom partner are distinct IDs, 0x7f0704fc and
     * 0x7f0704fd, and referring code must spell the names exactly as declared here.
     */
    public static final int present_wraong_tip_margin = 0x7f0704fc;
    public static final int present_wraong_tip_margin_bottom = 0x7f0704fd;
    public static final int search_tips_margin = 0x7f07057c;
    public static final int sec_page_button_height_large = 0x7f07057f;
    public static final int setting_item_height = 0x7f07058e;
    public static final int setting_tab_text_padding = 0x7f070596;
    public static final int text_size_small2 = 0x7f0705a9;
    public static final int user_center_photo_margin_top = 0x7f0705be;
    public static final int user_center_photo_size = 0x7f0705bf;
    public static final int user_center_tips_height = 0x7f0705c0;
    public static final int user_center_tips_width = 0x7f0705c1;
    public static final int view_vertical_margin_10 = 0x7f0705c5;
    public static final int welcome_edit_info_width = 0x7f0705cb;
}
