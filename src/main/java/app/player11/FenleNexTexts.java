/*
 * Turns a FenleNex rate description into user-facing text and into pingback tag strings. Most
 * methods read getRate(). Several check FenleNexUtils.isZqyhRate before the numeric rate, then use
 * getFrameRate() to pick a 60, 90 or 120 variant. HDR labels come from getHdrType() and
 * getTsiHdrType(). The label and tag methods fall back to an empty string when nothing matches,
 * except getRateTitle and replaceRateText, which default to the rate_1080p_name text.
 * adjustForScreenMargin is separate from FenleNex: it widens a pixel value by font size.
 */
package app.player11;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;

import com.velreren.video.child.R;
import app.screen.DensityUtil;
import org.teldetix.video.mode.FenleNex;
import org.velreren.context.QyContext;

public class FenleNexTexts {
    /**
     * Maps one rate to its name resource. Rates 512, 522, 524 and 526 all share rate_1080p_name,
     * and any rate not listed, such as 32, yields an empty string. rate must be non-null because
     * getRate() is called directly.
     */
    public static String getRateName(Context context, FenleNex rate) {
        int i = rate.getRate();
        String str = "";
        if (i != 4) {
            if (i == 8) {
                str = context.getString(R.string.rate_8_name);
            } else if (i == 16) {
                str = context.getString(R.string.rate_16_name);
            } else if (i != 128) {
                if (i == 512 || i == 522 || i == 524 || i == 526) {
                    return context.getString(R.string.rate_1080p_name);
                }
                if (i == 2048) {
                    str = context.getString(R.string.rate_2048_name);
                }
            } else {
                str = context.getString(R.string.rate_128_name);
            }
        } else {
            str = context.getString(R.string.rate_4_name);
        }
        return str;
    }

    /**
     * A null rate gives an empty string, and forced takes precedence over any rate value. The
     * grouping differs from getRateName: rate 2 shares rate_8_name with 8, and 1, 4, 32 and 128
     * share one common label. For example, rate 4 gives rate_common_label here but rate_4_name in
     * getRateName.
     */
    public static String getRateLabel(Context context, FenleNex rate, boolean forced) {
        if (rate == null) {
            return "";
        }
        if (forced) {
            return context.getString(R.string.rate_forced_label);
        }
        int i = rate.getRate();
        String str = "";
        if (i == 0) {
            str = context.getString(R.string.rate_0_label);
        } else if (i == 1 || i == 4 || i == 32 || i == 128) {
            str = context.getString(R.string.rate_common_label);
        } else if (i == 2 || i == 8) {
            str = context.getString(R.string.rate_8_name);
        } else if (i == 16) {
            str = context.getString(R.string.rate_16_name);
        } else if (i == 512 || i == 522 || i == 524 || i == 526) {
            str = context.getString(R.string.rate_1080p_name);
        } else if (i == 2048) {
            str = context.getString(R.string.rate_2048_name);
        }
        return str;
    }

    /**
     * The zqyh check runs before the numeric rate, so a zqyh rate gets the zqyh tag even when its
     * rate is 512. A 512 rate at 60 fps gets the 1080P60 tag, any other frame rate gets the plain
     * 1080P tag, and every other rate yields an empty string.
     */
    public static String getTry1Tag(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "zqyh_try_1";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "1080P60_try_1" : "1080P_try_1";
        }
        return "";
    }

    /**
     * Same selection order as getTry1Tag, with a _click suffix.
     */
    public static String getTry1ClickTag(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "zqyh_try_1_click";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "1080P60_try_1_click" : "1080P_try_1_click";
        }
        return "";
    }

    /**
     * Same selection order as getTry1Tag, but for the second try.
     */
    public static String getTry2Tag(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "zqyh_try_2";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "1080P60_try_2" : "1080P_try_2";
        }
        return "";
    }

    /**
     * Same selection order as getTry2Tag, with a _click suffix.
     */
    public static String getTry2ClickTag(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "zqyh_try_2_click";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "1080P60_try_2_click" : "1080P_try_2_click";
        }
        return "";
    }

    /**
     * Adds a 6dp step to the given pixel value: one step for large font, two for extra-large or
     * super-large font, and none otherwise. Large font is checked first, so it wins if several
     * checks are true. For example, if 6dp converts to 18px, a value of 40 becomes 58 for large
     * font and 76 for extra-large font.
     */
    public static int adjustForScreenMargin(int i) {
        int dpToPx = DensityUtil.dpToPx(QyContext.j(), 6.0f);
        if (FontSizeUtils.isLargeFont()) {
            return i + dpToPx;
        }
        return (FontSizeUtils.isExtraLargeFont() || FontSizeUtils.isSuperLargeFont()) ? i + (dpToPx * 2) : i;
    }

    /**
     * Dolby (hdr type 1) is tested first, then cuva (hdr type 2 with TSI type "cuva"). A type 2
     * stream without the cuva marker therefore falls through to the generic hdr_name. A null
     * FenleNex gives an empty string because each check handles null.
     */
    public static String getHdrLabel(Context context, FenleNex fenleNex) {
        if (isDolbyHdr(fenleNex)) {
            return context.getString(R.string.dolby_hdr_name);
        }
        if (isCuvaHdr(fenleNex)) {
            return context.getString(R.string.cuva_hdr_name);
        }
        if (fenleNex == null || fenleNex.getHdrType() != 2) {
            return "";
        }
        return context.getString(R.string.hdr_name);
    }

    /**
     * Replaces every "/n" in str with the rate text. An empty or null str returns an empty string
     * before fenleNex is read; otherwise fenleNex must be non-null. Rates that are neither zqyh,
     * 2048 nor 512 keep the rate_1080p_name default.
     */
    public static String replaceRateText(Context context, FenleNex fenleNex, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String string = context.getString(R.string.rate_1080p_name);
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            string = context.getString(R.string.zqyh_rate_text);
        } else if (i == 2048) {
            string = context.getString(R.string.rate_2048_text);
        } else if (i == 512) {
            // For rate 512, the frame rate picks the text: 90, 120 and 60 each have their own
            // resource, and any other frame rate, such as 30, gets rate_1080p_text.
            string = fenleNex.getFrameRate() == 90 ? context.getString(R.string.rate_1080p_90_name) : fenleNex.getFrameRate() == 120 ? context.getString(R.string.rate_1080p_120_name) : fenleNex.getFrameRate() == 60 ? context.getString(R.string.rate_1080p_60_name) : context.getString(R.string.rate_1080p_text);
        }
        return str.replaceAll("/n", string);
    }

    /**
     * Follows the same order as replaceRateText but returns titles. A null FenleNex gives an empty
     * string, while an unmatched rate such as 16 returns rate_1080p_name rather than an empty
     * string.
     */
    public static String getRateTitle(Context context, FenleNex fenleNex) {
        if (fenleNex == null) {
            return "";
        }
        String string = context.getString(R.string.rate_1080p_name);
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return context.getString(R.string.zqyh_rate_title);
        }
        if (i == 2048) {
            return context.getString(R.string.rate_2048_name);
        }
        if (i != 512) {
            return string;
        }
        if (fenleNex.getFrameRate() == 90) {
            return context.getString(R.string.rate_1080p_90_name);
        }
        if (fenleNex.getFrameRate() == 120) {
            return context.getString(R.string.rate_1080p_120_name);
        }
        return fenleNex.getFrameRate() == 60 ? context.getString(R.string.rate_1080p_60_name) : context.getString(R.string.rate_1080p_name);
    }

    /**
     * Same rules as getTry1Tag, with every tag prefixed by ml2_.
     */
    public static String getMl2Try1Tag(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "ml2_zqyh_try_1";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "ml2_1080P60_try_1" : "ml2_1080P_try_1";
        }
        return "";
    }

    /**
     * Returns exactly the strings getTry1ClickTag returns, using the same checks.
     */
    public static String getTry1ClickLabel(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "zqyh_try_1_click";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "1080P60_try_1_click" : "1080P_try_1_click";
        }
        return "";
    }

    /**
     * Same rules as getTry2Tag, with the ml2_ prefix.
     */
    public static String getMl2Try2Tag(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "ml2_zqyh_try_2";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "ml2_1080P60_try_2" : "ml2_1080P_try_2";
        }
        return "";
    }

    /**
     * Returns the same strings as getTry2ClickTag.
     */
    public static String getTry2ClickLabel(FenleNex fenleNex) {
        int i = fenleNex.getRate();
        if (FenleNexUtils.isZqyhRate(fenleNex)) {
            return "zqyh_try_2_click";
        }
        if (i == 512) {
            return fenleNex.getFrameRate() == 60 ? "1080P60_try_2_click" : "1080P_try_2_click";
        }
        return "";
    }

    public static boolean isDolbyHdr(FenleNex fenleNex) {
        return fenleNex != null && fenleNex.getHdrType() == 1;
    }

    /**
     * Both conditions are needed because hdr type 2 alone also covers the generic HDR case in
     * getHdrLabel. A null TSI type simply fails the equals test.
     */
    public static boolean isCuvaHdr(FenleNex fenleNex) {
        return fenleNex != null && fenleNex.getHdrType() == 2 && "cuva".equals(fenleNex.getTsiHdrType());
    }
}
