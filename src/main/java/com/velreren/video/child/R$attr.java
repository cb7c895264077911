/*
 * Lists custom attribute resource IDs as static final int constants so code can name an attribute
 * by its ID. Nothing here computes anything: each field is a fixed literal, and the private
 * constructor keeps the class from being instantiated.
 */
package com.velreren.video.child;

public final class R$attr
{

    private R$attr()
    {
    }

    /**
     * WHAspectRatio sorts first because uppercase letters precede lowercase, and its value
     * 0x7f040002 (2130968578 as a Java int) is also the lowest; each later constant has a higher
     * value, up to 0x7f0406c9.
     */
    public static final int WHAspectRatio = 0x7f040002;
    public static final int arcHeight = 0x7f040046;
    public static final int arcRadius = 0x7f040048;
    public static final int blurArcRadius = 0x7f040092;
    public static final int blurRadius = 0x7f040093;
    public static final int border_color = 0x7f040099;
    public static final int border_width = 0x7f04009a;
    /**
     * border_width and border_widths differ only by a trailing s and hold neighbouring values
     * 0x7f04009a and 0x7f04009b, so a slip between the two names still compiles but yields the
     * other ID.
     */
    public static final int border_widths = 0x7f04009b;
    public static final int choose_gender = 0x7f0400fa;
    public static final int colors = 0x7f04013a;
    public static final int cornerArcRadius = 0x7f040158;
    public static final int cornerRadius = 0x7f04015e;
    public static final int corner_bottom_left_radius = 0x7f040164;
    public static final int corner_bottom_right_radius = 0x7f040165;
    /**
     * corner_radius, cornerRadius and the four per-corner constants are six separate IDs, and
     * reading one gives no value for the others.
     */
    public static final int corner_radius = 0x7f040166;
    public static final int corner_top_left_radius = 0x7f040167;
    public static final int corner_top_right_radius = 0x7f040168;
    public static final int cornered_border_color = 0x7f040169;
    public static final int diameter = 0x7f0401ac;
    public static final int downsampleFactor = 0x7f0401bf;
    public static final int forcedHorizontal = 0x7f040255;
    public static final int fresco_height = 0x7f040258;
    public static final int fresco_width = 0x7f040259;
    public static final int game_type = 0x7f04025a;
    public static final int inner_border_color = 0x7f0402b7;
    public static final int inner_border_width = 0x7f0402b8;
    public static final int inputype = 0x7f0402b9;
    public static final int isAllowLoadMoreByUser = 0x7f0402be;
    public static final int is_circle = 0x7f0402c5;
    public static final int is_cover_src = 0x7f0402c6;
    public static final int is_open = 0x7f0402c9;
    public static final int itemCornerRadius = 0x7f0402e0;
    public static final int item_type = 0x7f0402fc;
    public static final int mask_color = 0x7f0403bc;
    public static final int minTabHeight = 0x7f0403e8;
    public static final int name_font_color = 0x7f040403;
    public static final int num = 0x7f040412;
    public static final int overlay = 0x7f040425;
    public static final int overlayArcColor = 0x7f040426;
    public static final int overlayColor = 0x7f040427;
    public static final int placeHolder = 0x7f040442;
    public static final int rounded_radius = 0x7f04051b;
    public static final int selectedBackgroundColor = 0x7f040542;
    public static final int selectedTextColor = 0x7f040543;
    public static final int txtSize = 0x7f040693;
    public static final int type = 0x7f040697;
    public static final int unselectedBackgroundColor = 0x7f0406a1;
    public static final int unselectedTextColor = 0x7f0406a2;
    public static final int use_solid_color = 0x7f0406aa;
    public static final int viewWHRatio = 0x7f0406b4;
    /**
     * wh_ratio, viewWHRatio and WHAspectRatio are three distinct IDs, so code must name the exact
     * one it means.
     */
    public static final int wh_ratio = 0x7f0406c9;
}
