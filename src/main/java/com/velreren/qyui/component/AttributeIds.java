/*
 * Supplies the attribute ID arrays and index constants used to read view attributes. Every int[]
 * is a list of attribute IDs, and every int constant is a position inside one of those lists, so
 * gamma_3 reads entry 3 of gamma. The fields alpha to xi are filled by the static block below,
 * indices first and arrays last, while the three later groups alias arrays and indices already
 * generated in R.styleable. An index only makes sense with the array it belongs to, because the
 * same ID can sit at different positions in different arrays.
 */
package com.velreren.qyui.component;

import com.velreren.video.child.R;

/**
 * Styleable attribute arrays and the indices of single attributes within them.
 */
public final class AttributeIds {
    /**
     * alpha has 21 entries, but only positions 16 to 20 get a constant; alpha_16 reads alpha[16],
     * the 17th entry. These fields are blank finals set in the static block, so they are not
     * compile-time constants and cannot serve as switch case labels.
     */
    public static final int[] alpha;
    public static final int alpha_16;
    public static final int alpha_17;
    public static final int alpha_18;
    public static final int alpha_19;
    public static final int alpha_20;

    /**
     * beta has 11 entries, with constants for 0 to 6 and 8 to 9. Position 7 has no constant, yet
     * beta_8 still reads beta[8], the ninth entry, because each constant is a raw position.
     */
    public static final int[] beta;
    public static final int beta_0;
    public static final int beta_1;
    public static final int beta_2;
    public static final int beta_3;
    public static final int beta_4;
    public static final int beta_5;
    public static final int beta_6;
    public static final int beta_8;
    public static final int beta_9;

    /**
     * gamma has 19 entries and a constant for each one, so gamma_18 is its last valid index.
     */
    public static final int[] gamma;
    public static final int gamma_0;
    public static final int gamma_1;
    public static final int gamma_2;
    public static final int gamma_3;
    public static final int gamma_4;
    public static final int gamma_5;
    public static final int gamma_6;
    public static final int gamma_7;
    public static final int gamma_8;
    public static final int gamma_9;
    public static final int gamma_10;
    public static final int gamma_11;
    public static final int gamma_12;
    public static final int gamma_13;
    public static final int gamma_14;
    public static final int gamma_15;
    public static final int gamma_16;
    public static final int gamma_17;
    public static final int gamma_18;

    /**
     * delta has 5 entries, all covered by delta_0 to delta_4.
     */
    public static final int[] delta;
    public static final int delta_0;
    public static final int delta_1;
    public static final int delta_2;
    public static final int delta_3;
    public static final int delta_4;

    /**
     * epsilon has 21 entries. Its constants cover 0 to 13 and 15 to 19, which leaves positions 14
     * and 20 unnamed; epsilon_15 still equals 15.
     */
    public static final int[] epsilon;
    public static final int epsilon_0;
    public static final int epsilon_1;
    public static final int epsilon_2;
    public static final int epsilon_3;
    public static final int epsilon_4;
    public static final int epsilon_5;
    public static final int epsilon_6;
    public static final int epsilon_7;
    public static final int epsilon_8;
    public static final int epsilon_9;
    public static final int epsilon_10;
    public static final int epsilon_11;
    public static final int epsilon_12;
    public static final int epsilon_13;
    public static final int epsilon_15;
    public static final int epsilon_16;
    public static final int epsilon_17;
    public static final int epsilon_18;
    public static final int epsilon_19;

    /**
     * zeta holds a single ID, so zeta_0 is its only valid index.
     */
    public static final int[] zeta;
    public static final int zeta_0;

    /**
     * eta has 7 entries, each named by eta_0 to eta_6.
     */
    public static final int[] eta;
    public static final int eta_0;
    public static final int eta_1;
    public static final int eta_2;
    public static final int eta_3;
    public static final int eta_4;
    public static final int eta_5;
    public static final int eta_6;

    /**
     * theta has 3 entries, named theta_0 to theta_2.
     */
    public static final int[] theta;
    public static final int theta_0;
    public static final int theta_1;
    public static final int theta_2;

    /**
     * iota has 5 entries; its constants cover 0 to 3, and the last entry, at position 4, has none.
     */
    public static final int[] iota;
    public static final int iota_0;
    public static final int iota_1;
    public static final int iota_2;
    public static final int iota_3;

    /**
     * kappa has 4 entries, and every one has a constant.
     */
    public static final int[] kappa;
    public static final int kappa_0;
    public static final int kappa_1;
    public static final int kappa_2;
    public static final int kappa_3;

    /**
     * lambda has 4 entries, and its constants start at 1; lambda[0] equals delta[0], yet no
     * lambda_0 exists.
     */
    public static final int[] lambda;
    public static final int lambda_1;
    public static final int lambda_2;
    public static final int lambda_3;

    /**
     * mu has 19 entries, each named by mu_0 to mu_18.
     */
    public static final int[] mu;
    public static final int mu_0;
    public static final int mu_1;
    public static final int mu_2;
    public static final int mu_3;
    public static final int mu_4;
    public static final int mu_5;
    public static final int mu_6;
    public static final int mu_7;
    public static final int mu_8;
    public static final int mu_9;
    public static final int mu_10;
    public static final int mu_11;
    public static final int mu_12;
    public static final int mu_13;
    public static final int mu_14;
    public static final int mu_15;
    public static final int mu_16;
    public static final int mu_17;
    public static final int mu_18;

    /**
     * nu has 26 entries, and its constants skip 1 and 14 to 17. So nu_18 reads nu[18], although it
     * is only the 14th constant declared.
     */
    public static final int[] nu;
    public static final int nu_0;
    public static final int nu_2;
    public static final int nu_3;
    public static final int nu_4;
    public static final int nu_5;
    public static final int nu_6;
    public static final int nu_7;
    public static final int nu_8;
    public static final int nu_9;
    public static final int nu_10;
    public static final int nu_11;
    public static final int nu_12;
    public static final int nu_13;
    public static final int nu_18;
    public static final int nu_19;
    public static final int nu_20;
    public static final int nu_21;
    public static final int nu_22;
    public static final int nu_23;
    public static final int nu_24;
    public static final int nu_25;

    /**
     * xi has 7 entries, named xi_0 to xi_6.
     */
    public static final int[] xi;
    public static final int xi_0;
    public static final int xi_1;
    public static final int xi_2;
    public static final int xi_3;
    public static final int xi_4;
    public static final int xi_5;
    public static final int xi_6;

    static {
        // Java runs this block once, when the class is initialized, and before the R-based field
        // initializers further down because it comes first in the text. Reading any field of the
        // class triggers the whole block. The assignments come in mixed order, but each constant
        // gets the number in its own suffix.
        gamma_9 = 9;
        iota_1 = 1;
        nu_24 = 24;
        gamma_10 = 10;
        iota_2 = 2;
        nu_25 = 25;
        gamma_11 = 11;
        iota_3 = 3;
        gamma_12 = 12;
        xi_0 = 0;
        gamma_13 = 13;
        kappa_0 = 0;
        xi_1 = 1;
        gamma_14 = 14;
        kappa_1 = 1;
        xi_2 = 2;
        gamma_15 = 15;
        kappa_2 = 2;
        xi_3 = 3;
        gamma_16 = 16;
        kappa_3 = 3;
        xi_4 = 4;
        gamma_17 = 17;
        xi_5 = 5;
        gamma_18 = 18;
        lambda_1 = 1;
        xi_6 = 6;
        lambda_2 = 2;
        delta_0 = 0;
        lambda_3 = 3;
        delta_1 = 1;
        delta_2 = 2;
        mu_0 = 0;
        delta_3 = 3;
        mu_1 = 1;
        delta_4 = 4;
        mu_2 = 2;
        mu_3 = 3;
        epsilon_0 = 0;
        mu_4 = 4;
        epsilon_1 = 1;
        mu_5 = 5;
        epsilon_2 = 2;
        mu_6 = 6;
        epsilon_3 = 3;
        mu_7 = 7;
        epsilon_4 = 4;
        mu_8 = 8;
        epsilon_5 = 5;
        mu_9 = 9;
        epsilon_6 = 6;
        mu_10 = 10;
        epsilon_7 = 7;
        mu_11 = 11;
        epsilon_8 = 8;
        mu_12 = 12;
        epsilon_9 = 9;
        mu_13 = 13;
        alpha_16 = 16;
        epsilon_10 = 10;
        mu_14 = 14;
        alpha_17 = 17;
        epsilon_11 = 11;
        mu_15 = 15;
        alpha_18 = 18;
        epsilon_12 = 12;
        mu_16 = 16;
        alpha_19 = 19;
        epsilon_13 = 13;
        mu_17 = 17;
        alpha_20 = 20;
        epsilon_15 = 15;
        mu_18 = 18;
        epsilon_16 = 16;
        beta_0 = 0;
        epsilon_17 = 17;
        nu_0 = 0;
        beta_1 = 1;
        epsilon_18 = 18;
        nu_2 = 2;
        beta_2 = 2;
        epsilon_19 = 19;
        nu_3 = 3;
        beta_3 = 3;
        nu_4 = 4;
        beta_4 = 4;
        zeta_0 = 0;
        nu_5 = 5;
        beta_5 = 5;
        nu_6 = 6;
        beta_6 = 6;
        eta_0 = 0;
        nu_7 = 7;
        beta_8 = 8;
        eta_1 = 1;
        nu_8 = 8;
        beta_9 = 9;
        eta_2 = 2;
        nu_9 = 9;
        eta_3 = 3;
        nu_10 = 10;
        gamma_0 = 0;
        eta_4 = 4;
        nu_11 = 11;
        gamma_1 = 1;
        eta_5 = 5;
        nu_12 = 12;
        gamma_2 = 2;
        eta_6 = 6;
        nu_13 = 13;
        gamma_3 = 3;
        nu_18 = 18;
        gamma_4 = 4;
        theta_0 = 0;
        nu_19 = 19;
        gamma_5 = 5;
        theta_1 = 1;
        nu_20 = 20;
        gamma_6 = 6;
        theta_2 = 2;
        nu_21 = 21;
        gamma_7 = 7;
        nu_22 = 22;
        gamma_8 = 8;
        iota_0 = 0;
        nu_23 = 23;
        // Entries must keep their positions, because an index constant is a position: inserting an
        // ID before slot 16 would shift what alpha_16 reads. Each array here lists its IDs in
        // ascending order. When a TypedArray is obtained with one of these arrays, its values
        // follow the array's order, so these constants index it directly.
        alpha = new int[]{2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700,
                2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708,
                2130969719, 2130969720, 2130969753, 2130969789, 2130969790};
        // beta[0] holds the same ID as alpha[18], so beta_0 and alpha_18 name one attribute at
        // different positions. Using beta_0 on alpha would read alpha[0], a different attribute.
        beta = new int[]{2130969753, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804,
                2130969805, 2130969806, 2130969807};
        gamma = new int[]{2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815,
                2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823,
                2130969824, 2130969825, 2130969826};
        // delta, epsilon and mu all start with the same two IDs, so delta_0, epsilon_0 and mu_0
        // reach the same attribute, each in its own array.
        delta = new int[]{2130969719, 2130969720, 2130970266, 2130970267, 2130970268};
        epsilon = new int[]{2130969719, 2130969720, 2130969733, 2130969734, 2130969735, 2130969736, 2130969737, 2130969738,
                2130969739, 2130969740, 2130969741, 2130969742, 2130969743, 2130969744, 2130969749, 2130969753,
                2130969758, 2130969780, 2130969795, 2130969797, 2130970266};
        zeta = new int[]{2130969755};
        eta = new int[]{2130969737, 2130969738, 2130969741, 2130969742, 2130969747, 2130969750, 2130969753};
        theta = new int[]{2130969748, 2130969749, 2130969815};
        iota = new int[]{2130969756, 2130969757, 2130969779, 2130969787, 2130970266};
        kappa = new int[]{2130970264, 2130970265, 2130970267, 2130970269};
        lambda = new int[]{2130969719, 2130969720, 2130969758, 2130969788};
        mu = new int[]{2130969719, 2130969720, 2130969745, 2130969746, 2130969751, 2130969752, 2130969753, 2130969754,
                2130969758, 2130969780, 2130969785, 2130969786, 2130969791, 2130969792, 2130969793, 2130969794,
                2130969795, 2130969796, 2130969797};
        nu = new int[]{2130969720, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764,
                2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772,
                2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969781, 2130969782,
                2130969783, 2130969784};
        xi = new int[]{2130969060, 2130969927, 2130969931, 2130969934, 2130969937, 2130969939, 2130969941};
    }

    /** BubbleLinearLayout's attributes (res/values/attrs.xml) and the index of each in the array. */
    public static final int[] BubbleLinearLayout = R.styleable.BubbleLinearLayout;
    /**
     * These index constants take their values from R, so their numbers follow the generated
     * styleable rather than the order of these lines. The array field above holds R's own array
     * object rather than a copy, so both names see the same contents.
     */
    public static final int BubbleLinearLayout_textMode = R.styleable.BubbleLinearLayout_textMode;
    public static final int BubbleLinearLayout_arrowMode = R.styleable.BubbleLinearLayout_arrowMode;
    public static final int BubbleLinearLayout_arrowSize = R.styleable.BubbleLinearLayout_arrowSize;
    public static final int BubbleLinearLayout_arrowSide = R.styleable.BubbleLinearLayout_arrowSide;
    public static final int BubbleLinearLayout_arrowGravity = R.styleable.BubbleLinearLayout_arrowGravity;
    public static final int BubbleLinearLayout_arrowOffset = R.styleable.BubbleLinearLayout_arrowOffset;
    public static final int BubbleLinearLayout_cornerRadius = R.styleable.BubbleLinearLayout_cornerRadius;
    public static final int BubbleLinearLayout_arrowEnabled = R.styleable.BubbleLinearLayout_arrowEnabled;
    public static final int BubbleLinearLayout_shadowEnabled = R.styleable.BubbleLinearLayout_shadowEnabled;
    /**
     * QYCCombinedTextView reads the attributes of its twin, qyui.view.CombinedTextView (the
     * CombinedTextView styleable): its image is that view's icon.
     */
    public static final int[] QYCCombinedTextView = R.styleable.CombinedTextView;
    /**
     * Each index here is looked up in CombinedTextView, so use it with the QYCCombinedTextView
     * array above, which is that same array. The android_ fields index framework attributes such
     * as textColor within it.
     */
    public static final int QYCCombinedTextView_textColor = R.styleable.CombinedTextView_android_textColor;
    public static final int QYCCombinedTextView_textSize = R.styleable.CombinedTextView_android_textSize;
    public static final int QYCCombinedTextView_textWeight = R.styleable.CombinedTextView_textWeight;
    public static final int QYCCombinedTextView_imageWeight = R.styleable.CombinedTextView_iconWeight;
    public static final int QYCCombinedTextView_imageDrawable = R.styleable.CombinedTextView_icon;
    public static final int QYCCombinedTextView_imageWidth = R.styleable.CombinedTextView_iconWidth;
    public static final int QYCCombinedTextView_imageHeight = R.styleable.CombinedTextView_iconHeight;
    /**
     * Two names differ beyond image versus icon: imageMode reads iconType, and imageScaleType
     * reads iconResizeMode. Search R under those names.
     */
    public static final int QYCCombinedTextView_imageMode = R.styleable.CombinedTextView_iconType;
    public static final int QYCCombinedTextView_imageMargin = R.styleable.CombinedTextView_iconMargin;
    public static final int QYCCombinedTextView_text = R.styleable.CombinedTextView_android_text;
    public static final int QYCCombinedTextView_singleLine = R.styleable.CombinedTextView_android_singleLine;
    public static final int QYCCombinedTextView_includeFontPadding = R.styleable.CombinedTextView_android_includeFontPadding;
    public static final int QYCCombinedTextView_maxLines = R.styleable.CombinedTextView_android_maxLines;
    public static final int QYCCombinedTextView_lines = R.styleable.CombinedTextView_android_lines;
    public static final int QYCCombinedTextView_maxLength = R.styleable.CombinedTextView_android_maxLength;
    public static final int QYCCombinedTextView_maxEms = R.styleable.CombinedTextView_android_maxEms;
    public static final int QYCCombinedTextView_ellipsize = R.styleable.CombinedTextView_android_ellipsize;
    public static final int QYCCombinedTextView_gravity = R.styleable.CombinedTextView_android_gravity;
    public static final int QYCCombinedTextView_imageScaleType = R.styleable.CombinedTextView_iconResizeMode;

    /** QYControlTextView: text weight, size level, theme and colour token, font, layout and shadow settings. */
    public static final int[] controlTextView = R.styleable.QYControlTextView;
    /**
     * Names drop the ctv_ prefix and the styleable name. controlTextViewWeight and
     * controlTextViewFontWeight read two separate attributes, ctv_weight and ctv_fontWeight.
     */
    public static final int controlTextViewWeight = R.styleable.QYControlTextView_ctv_weight;
    public static final int controlTextViewFontWeight = R.styleable.QYControlTextView_ctv_fontWeight;
    public static final int controlTextViewTextSizeLevel = R.styleable.QYControlTextView_ctv_textSizeLevel;
    public static final int controlTextViewThemeIndex = R.styleable.QYControlTextView_ctv_themeIndex;
    public static final int controlTextViewColorIndex = R.styleable.QYControlTextView_ctv_colorIndex;
    public static final int controlTextViewColorState = R.styleable.QYControlTextView_ctv_colorState;
    public static final int controlTextViewAutoSize = R.styleable.QYControlTextView_ctv_autoSize;
    public static final int controlTextViewBoldText = R.styleable.QYControlTextView_ctv_boldText;
    public static final int controlTextViewAdaptive = R.styleable.QYControlTextView_ctv_adaptive;
    public static final int controlTextViewColorInverted = R.styleable.QYControlTextView_ctv_colorInverted;
    public static final int controlTextViewFontStyle = R.styleable.QYControlTextView_ctv_fontStyle;
    public static final int controlTextViewLetterSpacingLevel = R.styleable.QYControlTextView_ctv_letterSpacingLevel;
    public static final int controlTextViewFontFamily = R.styleable.QYControlTextView_ctv_fontFamily;
    public static final int controlTextViewAlignment = R.styleable.QYControlTextView_ctv_alignment;
    public static final int controlTextViewLineSpacing = R.styleable.QYControlTextView_ctv_lineSpacing;
    public static final int controlTextViewMaxLines = R.styleable.QYControlTextView_ctv_maxLines;
    public static final int controlTextViewEllipsizeMode = R.styleable.QYControlTextView_ctv_ellipsizeMode;
    public static final int controlTextViewShadowEnabled = R.styleable.QYControlTextView_ctv_shadowEnabled;
    public static final int controlTextViewShadowStyle = R.styleable.QYControlTextView_ctv_shadowStyle;
}
