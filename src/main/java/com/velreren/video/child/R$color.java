/*
 * Maps each named color resource to its integer ID as a static final int, for code that looks
 * colors up by ID. The constants are independent of each other: nothing here reads or combines
 * them, and the class holds no state beyond these compile-time values.
 */
package com.velreren.video.child;

public final class R$color
{

    /**
     * Private and empty, so the class serves only as a namespace for its constants and no instance
     * can be created from outside.
     */
    private R$color()
    {
    }

    /**
     * Every value here starts with 0x7f06, and the values rise in step with the alphabetical order
     * of the names, from 0x7f06001e at the top to 0x7f0606fc at the bottom.
     */
    public static final int agent_role_list_tab_selected_bg = 0x7f06001e;
    /**
     * The _nphone suffix marks a second constant beside the one without it; each is a separate ID,
     * so code choosing between them must pick the name itself.
     */
    public static final int agent_role_list_tab_selected_bg_nphone = 0x7f06001f;
    public static final int agent_role_list_tab_text_selector = 0x7f060020;
    public static final int agent_role_list_tab_unselected_text = 0x7f060021;
    public static final int agent_role_list_tab_unselected_text_nphone = 0x7f060022;
    public static final int agent_role_rank_tab_selected_bg = 0x7f060023;
    public static final int agent_role_rank_tab_selected_bg_nphone = 0x7f060024;
    public static final int agent_role_rank_tab_text_selector = 0x7f060025;
    public static final int agent_role_rank_tab_unselected_text = 0x7f060026;
    public static final int agent_role_rank_tab_unselected_text_nphone = 0x7f060027;
    /**
     * Being static final ints set from literals, these are compile-time constants that Java copies
     * into each class reading them, so a changed value reaches callers only once they are
     * recompiled too.
     */
    public static final int audio_style_color = 0x7f060046;
    public static final int book_btn_bg_orange = 0x7f060084;
    public static final int brown_txt_color = 0x7f0600b6;
    public static final int button_background_new_1 = 0x7f0600b9;
    public static final int catch_doll_machine_bg_blue = 0x7f0600d9;
    public static final int catch_doll_machine_bg_entity_blue = 0x7f0600da;
    public static final int catch_doll_machine_bg_pink = 0x7f0600db;
    public static final int catch_doll_machine_bg_yellow = 0x7f0600dc;
    public static final int centerAc_contest_info_bg_color = 0x7f0600de;
    public static final int centerAc_contest_info_tv_color = 0x7f0600df;
    public static final int centerAc_contest_title_bg_color = 0x7f0600e0;
    public static final int chocolate = 0x7f0600e2;
    /**
     * Names such as color_67251B carry hex digits in the identifier only; the ID code receives is
     * the constant's value, 0x7f060118 here, which differs from those digits.
     */
    public static final int color_67251B = 0x7f060118;
    public static final int color_8067251B = 0x7f060119;
    public static final int color_9967251B = 0x7f06011b;
    public static final int color_B3444444 = 0x7f06011c;
    public static final int common_title_mask_color = 0x7f0601d7;
    public static final int doll_game_string_gray = 0x7f060212;
    public static final int doll_text_red = 0x7f060213;
    public static final int edu_card_bg_mask_color = 0x7f060225;
    public static final int englearn_checkpt_bg1 = 0x7f06022e;
    public static final int englearn_checkpt_bg2 = 0x7f06022f;
    public static final int englearn_checkpt_bg3 = 0x7f060230;
    public static final int englearn_color_1 = 0x7f060231;
    public static final int englearn_color_2 = 0x7f060232;
    public static final int englearn_color_3 = 0x7f060233;
    public static final int englearn_color_4 = 0x7f060234;
    public static final int englearn_name_color = 0x7f060235;
    public static final int english_content_bg = 0x7f060236;
    public static final int family_item_bg = 0x7f06028f;
    public static final int family_item_name = 0x7f060290;
    public static final int filter_panel_bg = 0x7f060292;
    public static final int filter_panel_bg_new = 0x7f060293;
    public static final int green_user_trace = 0x7f0602a1;
    public static final int guide_bg1 = 0x7f0602a2;
    public static final int guide_bg2 = 0x7f0602a3;
    public static final int guide_bg3 = 0x7f0602a4;
    public static final int home_choose_age_text_selector = 0x7f0602ac;
    public static final int home_tab_text_selector = 0x7f0602ad;
    public static final int ip_detail_img_tab_text_color_selector = 0x7f0602bc;
    public static final int ip_detail_normal_tab_text_color_selector = 0x7f0602bd;
    public static final int item_background_new = 0x7f0602be;
    public static final int light_grape = 0x7f0602c2;
    public static final int light_green = 0x7f0602c4;
    public static final int light_green_user = 0x7f0602c5;
    public static final int merch_tab_item_checked_color = 0x7f0602e2;
    public static final int new_green = 0x7f060327;
    public static final int npd_tab_new_filter_selector = 0x7f06032e;
    public static final int nphone_tab_new_filter_selector = 0x7f06032f;
    /**
     * The high byte 0x7f is below 0x80, so every value stays positive as a Java int; for example
     * 0x7f060340 equals 2131100480.
     */
    public static final int p_color_14000000 = 0x7f060340;
    public static final int p_color_99444444 = 0x7f06038f;
    public static final int p_color_FF01D059 = 0x7f0603a0;
    public static final int p_color_FFDEF9DA = 0x7f0603a7;
    public static final int p_color_ccffffff = 0x7f0603c7;
    public static final int p_color_e6ffffff = 0x7f0603ed;
    public static final int p_color_fafafa = 0x7f060407;
    public static final int p_color_faffffff = 0x7f060408;
    public static final int p_color_ff0be163 = 0x7f060414;
    public static final int p_color_ff999999 = 0x7f060431;
    public static final int parent_center_top_right_tips = 0x7f06045f;
    public static final int present_tip_color = 0x7f0604d3;
    public static final int present_txt_color = 0x7f0604d4;
    public static final int present_txt_color2 = 0x7f0604d5;
    public static final int present_txt_color3 = 0x7f0604d6;
    public static final int rocket_tips_color = 0x7f060683;
    public static final int score_center_background = 0x7f060685;
    public static final int search_delete_history_text_color = 0x7f060686;
    public static final int search_hot_item_txt_color = 0x7f060687;
    public static final int search_input_lv_divider_color = 0x7f060688;
    public static final int search_key_content_bg = 0x7f060689;
    /**
     * search_tab_text_selector_new and search_tab_text_selector_pad hold adjacent values,
     * 0x7f06068b and 0x7f06068c, yet nothing ties them, so each must be referenced separately.
     */
    public static final int search_tab_text_selector_new = 0x7f06068b;
    public static final int search_tab_text_selector_pad = 0x7f06068c;
    public static final int setting_deal_divider_color = 0x7f06069e;
    public static final int setting_top_tab_border_color = 0x7f0606a0;
    public static final int setting_top_tab_normal_color = 0x7f0606a1;
    public static final int setting_top_tab_selected_color = 0x7f0606a2;
    public static final int sub_tab_new_filter_selector = 0x7f0606b1;
    public static final int tab_new_filter_selector = 0x7f0606ba;
    public static final int tab_text_selector = 0x7f0606bd;
    public static final int tab_text_selector_new = 0x7f0606be;
    public static final int topic_tab_selected_color = 0x7f0606cb;
    public static final int vip_buy_button_color = 0x7f0606de;
    public static final int viprights_tab_text_selector_new = 0x7f0606ec;
    /**
     * The list ends at 0x7f0606fc; values between entries, such as 0x7f0606fb, are not declared in
     * this class.
     */
    public static final int welcome_phone_portrait_bg = 0x7f0606f4;
    public static final int white_transparency66 = 0x7f0606fa;
    public static final int white_transparency80 = 0x7f0606fc;
}
