package com.iqiyi.android.dlna.sdk.demo.dmr;

public final class R {
    private R() {
    }

    public static final class Id {
        public static int action0;
        public static int action_container;
        public static int action_divider;
        public static int action_image;
        public static int action_text;
        public static int actions;
        public static int async;
        public static int blocking;
        public static int bottom;
        public static int cancel_action;
        public static int chronometer;
        public static int end;
        public static int end_padder;
        public static int forever;
        public static int icon;
        public static int icon_group;
        public static int info;
        public static int italic;
        public static int left;
        public static int line1;
        public static int line3;
        public static int media_actions;
        public static int none;
        public static int normal;
        public static int notification_background;
        public static int notification_main_column;
        public static int notification_main_column_container;
        public static int right;
        public static int right_icon;
        public static int right_side;
        public static int start;
        public static int status_bar_latest_event_content;

        public static int tag_transition_group;
        public static int tag_unhandled_key_event_manager;
        public static int tag_unhandled_key_listeners;
        public static int text;
        public static int text2;
        public static int time;
        public static int title;
        public static int top;

        private Id() {
        }
    }

    public static final class layout {
        public static int activity_dmr;
        public static int notification_action;
        public static int notification_action_tombstone;
        public static int notification_media_action;
        public static int notification_media_cancel_action;
        public static int notification_template_big_media;
        public static int notification_template_big_media_custom;
        public static int notification_template_big_media_narrow;
        public static int notification_template_big_media_narrow_custom;
        public static int notification_template_custom_big;
        public static int notification_template_icon_group;
        public static int notification_template_lines_media;
        public static int notification_template_media;
        public static int notification_template_media_custom;
        public static int notification_template_part_chronometer;
        public static int notification_template_part_time;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name;
        public static int hello_world;
        public static int menu_settings;
        public static int status_bar_notification_info_overflow;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme;
        public static int AppTheme;
        public static int TextAppearance_Compat_Notification;
        public static int TextAppearance_Compat_Notification_Info;
        public static int TextAppearance_Compat_Notification_Info_Media;
        public static int TextAppearance_Compat_Notification_Line2;
        public static int TextAppearance_Compat_Notification_Line2_Media;
        public static int TextAppearance_Compat_Notification_Media;
        public static int TextAppearance_Compat_Notification_Time;
        public static int TextAppearance_Compat_Notification_Time_Media;
        public static int TextAppearance_Compat_Notification_Title;
        public static int TextAppearance_Compat_Notification_Title_Media;
        public static int Widget_Compat_NotificationActionContainer;
        public static int Widget_Compat_NotificationActionText;
        public static int Widget_Support_CoordinatorLayout;

        private style() {
        }
    }

    public static final class attr {
        public static int alpha;
        public static int coordinatorLayoutStyle;
        public static int font;
        public static int fontProviderAuthority;
        public static int fontProviderCerts;
        public static int fontProviderFetchStrategy;
        public static int fontProviderFetchTimeout;
        public static int fontProviderPackage;
        public static int fontProviderQuery;
        public static int fontStyle;
        public static int fontVariationSettings;
        public static int fontWeight;
        public static int keylines;
        public static int layout_anchor;
        public static int layout_anchorGravity;
        public static int layout_behavior;
        public static int layout_dodgeInsetEdges;
        public static int layout_insetEdge;
        public static int layout_keyline;
        public static int statusBarBackground;
        public static int ttcIndex;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter;
        public static int notification_icon_bg_color;

        public static int notification_material_background_media_default_color;

        public static int primary_text_default_material_dark;

        public static int ripple_material_light;

        public static int secondary_text_default_material_dark;
        public static int secondary_text_default_material_light;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material;

        public static int compat_button_inset_vertical_material;
        public static int compat_button_padding_horizontal_material;
        public static int compat_button_padding_vertical_material;

        public static int compat_control_corner_material;

        public static int compat_notification_large_icon_max_height;

        public static int compat_notification_large_icon_max_width;

        public static int notification_action_icon_size;

        public static int notification_action_text_size;

        public static int notification_big_circle_margin;
        public static int notification_content_margin_start;

        public static int notification_large_icon_height;
        public static int notification_large_icon_width;
        public static int notification_main_column_padding_top;
        public static int notification_media_narrow_margin;

        public static int notification_right_icon_size;

        public static int notification_right_side_padding_top;

        public static int notification_small_icon_background_padding;

        public static int notification_small_icon_size_as_large;

        public static int notification_subtext_size;
        public static int notification_top_pad;

        public static int notification_top_pad_large_text;

        public static int subtitle_corner_radius;
        public static int subtitle_outline_width;

        public static int subtitle_shadow_offset;
        public static int subtitle_shadow_radius;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_launcher;

        public static int notification_action_background;

        public static int notification_bg;

        public static int notification_bg_low;

        public static int notification_bg_low_normal;

        public static int notification_bg_low_pressed;

        public static int notification_bg_normal;

        public static int notification_bg_normal_pressed;

        public static int notification_icon_background;

        public static int notification_template_icon_bg;

        public static int notification_template_icon_low_bg;
        public static int notification_tile_bg;

        public static int notify_panel_notification_icon_bg;

        private drawable() {
        }
    }

    public static final class integer {
        public static int cancel_button_image_alpha;

        public static int status_bar_notification_info_maxnum;

        private integer() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 2;
        public static int CoordinatorLayout_Layout_android_layout_gravity;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int[] CoordinatorLayout_Layout = {
                16842931, 0, 0, 0, 0,
                0, 0
        };
        public static int CoordinatorLayout_keylines;
        public static int CoordinatorLayout_statusBarBackground = 1;
        public static int[] CoordinatorLayout = {
                0, 0
        };
        public static int[] ColorStateListItem = {
                0,
                16843551, 16843173
        };
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 1;
        public static int FontFamilyFont_android_fontVariationSettings = 2;
        public static int FontFamilyFont_android_fontWeight = 3;
        public static int FontFamilyFont_android_ttcIndex = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int[] FontFamily = {
                0, 0, 0, 0,
                0, 0
        };
        public static int[] FontFamilyFont = {
                16844082, 16844095, 16844144, 16844083, 16844143,
                0, 0, 0, 0, 0
        };
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColorItem_android_color;
        public static int GradientColor_android_centerColor;
        public static int GradientColor_android_centerX = 1;
        public static int GradientColor_android_centerY = 2;
        public static int GradientColor_android_endColor = 3;
        public static int GradientColor_android_endX = 4;
        public static int GradientColor_android_endY = 5;
        public static int GradientColor_android_gradientRadius = 6;
        public static int GradientColor_android_startColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 10;
        public static int GradientColor_android_type = 11;
        public static int[] GradientColor = {
                16843275, 16843170, 16843171,
                16843166, 16844050, 16844051, 16843172,
                16843165, 16844048, 16844049, 16843265,
                16843169
        };
        public static int[] GradientColorItem = {
                16843173, 16844052
        };
        private styleable() {
        }
    }
}
