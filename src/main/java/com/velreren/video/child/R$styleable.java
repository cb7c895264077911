/*
 * Groups attribute resource ids for custom views into one int array per view, with one index
 * constant per attribute giving that attribute's position in its array. A view reads its
 * attributes by passing the array to obtainStyledAttributes and then looking each value up in the
 * returned TypedArray at the matching index, so each index must stay in step with its array's
 * order. The index constants are declared out of numeric order, but each one still names a fixed
 * slot, and every array lists its ids in ascending order.
 */
package com.velreren.video.child;

/**
 * Holds only static constants; the private constructor at the end of the class prevents instances.
 */
public final class R$styleable {
    public static final int AudioCommonCDView_name_font_color = 0;
    /**
     * A one-element array has only index 0, so its single index constant is always 0.
     */
    public static final int[] AudioCommonCDView = {2130969603};

    /**
     * Only the values of these constants matter, not the order they are declared in: index 2
     * selects the third id in BItemView, 2130970292, and index 0 selects the first, 2130969173.
     */
    public static final int BItemView_viewWHRatio = 2;
    public static final int BItemView_forcedHorizontal = 0;
    public static final int BItemView_txtSize = 1;
    public static final int[] BItemView = {
            2130969173,
            2130970259,
            2130970292
    };

    /**
     * The three indices 0, 1 and 2 cover the three ids in BlurRoundedCornerView, one attribute per
     * slot.
     */
    public static final int BlurRoundedCornerView_overlayColor = 2;
    public static final int BlurRoundedCornerView_blurRadius = 0;
    public static final int BlurRoundedCornerView_cornerRadius = 1;
    public static final int[] BlurRoundedCornerView = {
            2130968723,
            2130968926,
            2130969639
    };

    public static final int BookMaskView_WHAspectRatio = 0;
    public static final int BookMaskView_placeHolder = 1;
    public static final int[] BookMaskView = {
            2130968578,
            2130969666
    };

    /**
     * The indices 0 through 5 are each used once, matching the six ids in BottomArcBlurView;
     * arcHeight at index 0 reads 2130968646.
     */
    public static final int BottomArcBlurView_downsampleFactor = 4;
    public static final int BottomArcBlurView_arcRadius = 1;
    public static final int BottomArcBlurView_arcHeight = 0;
    public static final int BottomArcBlurView_cornerArcRadius = 3;
    public static final int BottomArcBlurView_overlayArcColor = 5;
    public static final int BottomArcBlurView_blurArcRadius = 2;
    public static final int[] BottomArcBlurView = {
            2130968646,
            2130968648,
            2130968722,
            2130968920,
            2130969023,
            2130969638
    };

    public static final int CartoonRefreshLayout_isAllowLoadMoreByUser = 0;
    public static final int CartoonRefreshLayout_overlay = 1;
    public static final int[] CartoonRefreshLayout = {
            2130969278,
            2130969637
    };

    public static final int ChooseAgeView_choose_gender = 0;
    public static final int[] ChooseAgeView = {2130968826};

    public static final int ColorPaintToolView_use_solid_color = 0;
    public static final int[] ColorPaintToolView = {2130970282};

    /**
     * The twelve indices 0 through 11 cover all twelve ids in CorneredImageView; for example,
     * mask_color at 11 reads the last entry, 2130969532, and border_width at 0 reads the first.
     */
    public static final int CorneredImageView_inner_border_width = 8;
    public static final int CorneredImageView_corner_top_right_radius = 5;
    public static final int CorneredImageView_corner_radius = 3;
    public static final int CorneredImageView_mask_color = 11;
    public static final int CorneredImageView_corner_bottom_right_radius = 2;
    public static final int CorneredImageView_inner_border_color = 7;
    public static final int CorneredImageView_border_width = 0;
    public static final int CorneredImageView_cornered_border_color = 6;
    public static final int CorneredImageView_is_circle = 9;
    public static final int CorneredImageView_is_cover_src = 10;
    public static final int CorneredImageView_corner_top_left_radius = 4;
    public static final int CorneredImageView_corner_bottom_left_radius = 1;
    public static final int[] CorneredImageView = {
            2130968730,
            2130968932,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130969271,
            2130969272,
            2130969285,
            2130969286,
            2130969532
    };

    /**
     * Index 3 reads the last FrescoWithMarks entry, 2130970313; the width and height indices take
     * slots 1 and 0.
     */
    public static final int FrescoWithMarks_fresco_width = 1;
    public static final int FrescoWithMarks_fresco_height = 0;
    public static final int FrescoWithMarks_rounded_radius = 2;
    public static final int FrescoWithMarks_wh_ratio = 3;
    public static final int[] FrescoWithMarks = {
            2130969176,
            2130969177,
            2130969883,
            2130970313
    };

    public static final int GameRuleView_game_type = 0;
    public static final int[] GameRuleView = {2130969178};

    public static final int InterestHeaderView_is_open = 0;
    public static final int[] InterestHeaderView = {2130969289};

    public static final int MinHeightTabLayout_minTabHeight = 0;
    public static final int[] MinHeightTabLayout = {2130969576};

    /**
     * PadBItemView and PhoneBItemView hold the same single id, so item_type is read from index 0
     * in either array.
     */
    public static final int PadBItemView_item_type = 0;
    public static final int[] PadBItemView = {2130969340};

    public static final int PhoneBItemView_item_type = 0;
    public static final int[] PhoneBItemView = {2130969340};

    public static final int PullRefreshLayout_colors = 0;
    public static final int PullRefreshLayout_type = 1;
    public static final int[] PullRefreshLayout = {
            2130968890,
            2130970263
    };

    /**
     * border_color comes first at index 0 and border_widths second at index 1, matching the
     * ascending ids 2130968729 and 2130968731.
     */
    public static final int StrokeTextView_border_widths = 1;
    public static final int StrokeTextView_border_color = 0;
    public static final int[] StrokeTextView = {
            2130968729,
            2130968731
    };

    public static final int VideoFilterNPadView_selectedTextColor = 2;
    public static final int VideoFilterNPadView_unselectedBackgroundColor = 3;
    public static final int VideoFilterNPadView_selectedBackgroundColor = 1;
    public static final int VideoFilterNPadView_unselectedTextColor = 4;
    public static final int VideoFilterNPadView_itemCornerRadius = 0;
    /**
     * VideoFilterNPadView and VideoFilterNPhoneView have identical ids and identical index values,
     * so the same index gives the same attribute in both arrays.
     */
    public static final int[] VideoFilterNPadView = {
            2130969312,
            2130969922,
            2130969923,
            2130970273,
            2130970274
    };

    public static final int VideoFilterNPhoneView_selectedTextColor = 2;
    public static final int VideoFilterNPhoneView_unselectedBackgroundColor = 3;
    public static final int VideoFilterNPhoneView_selectedBackgroundColor = 1;
    public static final int VideoFilterNPhoneView_unselectedTextColor = 4;
    public static final int VideoFilterNPhoneView_itemCornerRadius = 0;
    public static final int[] VideoFilterNPhoneView = {
            2130969312,
            2130969922,
            2130969923,
            2130970273,
            2130970274
    };

    public static final int circleView_diameter = 0;
    public static final int[] circleView = {2130969004};

    public static final int multiEdit_inputype = 0;
    public static final int multiEdit_num = 1;
    public static final int[] multiEdit = {
            2130969273,
            2130969618
    };

    /**
     * Private, so the class cannot be instantiated outside itself.
     */
    private R$styleable() {
    }
}
