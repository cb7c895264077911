/*
 * Static lookup of panel sizes and resource ids keyed by a layout type, where type 3 has its own
 * values and all other types share one set. Several results also depend on global state read at
 * call time: whether BubbleManager is enabled, the current font size type, font enlargement, and
 * whether the device is a pad. Some parameters are accepted but never consulted, such as the type
 * in getPaddingValue and the checked flag in the margin getters.
 */
package player.panel;

import org.velreren.context.font.FontUtils;

import app.bubble.BubbleManager;
import app.brivolio.BrivoLioUtils;
import app.player11.FontSizeUtils;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;

/**
 * UI size utility class
 */
public final class LayoutSizes {

    public static final int getPaddingValue(int type) {
        return BubbleManager.isEnabled ? 10 : 6;
    }

    public static final int getFixedSize(int type) {
        return 64;
    }

    public static final int getLeftPadding(int type) {
        if (BubbleManager.isEnabled) {
            return 6;
        } else {
            // Without bubbles, type 3 gets asymmetric padding, 2 on the left against 6 on the
            // right; other types use 3 on both sides.
            return type == 3 ? 2 : 3;
        }
    }

    public static final int getRightPadding(int type) {
        if (BubbleManager.isEnabled) {
            return 6;
        } else {
            return type == 3 ? 6 : 3;
        }
    }

    public static final int getSpacing(int type, int style) {
        return 4;
    }

    public static final int getTopMargin(boolean checked, int type) {
        return type == 3 ? 21 : 15;
    }

    public static final int getBottomMargin(boolean checked, int type) {
        return type == 3 ? 101 : 76;
    }

    public static final int getRowHeight(int type) {
        return type == 3 ? 60 : 46;
    }

    public static final int getTextSizeRes() {
        FontUtils.FontSizeType fontSizeType = FontUtils.getFontSizeType();
        // A null font size type and any type other than STANDARD or LARGE both map to the default
        // text size.
        if (fontSizeType != null) {
            switch (fontSizeType) {
                case STANDARD:
                    return DrawableIdsSetA.textSizeStandard;
                case LARGE:
                    return DrawableIdsSetA.textSizeLarge;
                default:
                    return DrawableIdsSetA.textSizeDefault;
            }
        } else {
            return DrawableIdsSetA.textSizeDefault;
        }
    }

    public static final int getTitleRes(int type) {
        return type == 3 ? DrawableIdsSetB.titleResForType3 : (BubbleManager.isEnabled ? DrawableIdsSetB.titleResBubble : DrawableIdsSetB.titleResDefault);
    }

    public static final int getIconRes(int type) {
        // A pad device overrides the type check.
        return BrivoLioUtils.isPadCurrent() ? DrawableIdsSetB.iconResPad : (type == 3 ? DrawableIdsSetB.iconResForType3 : DrawableIdsSetB.iconResDefault);
    }

    public static final int getButtonRes(int type, boolean checked, int style) {
        // Type 3 picks a button by the checked flag alone. For other types, a normal font together
        // with either bubbles disabled or a style other than 4 picks the checked or default
        // button; otherwise the large button is used. For example, type 1, checked, normal font,
        // bubbles on and style 4 gives the large button.
        if (type == 3 && !checked) {
            return DrawableIdsSetB.buttonResForType3;
        } else if (type == 3 && checked) {
            return DrawableIdsSetB.buttonResForType3Checked;
        } else if (!FontSizeUtils.isFontEnlarged() && (!BubbleManager.isEnabled || style != 4)) {
            return type != 3 && checked ? DrawableIdsSetB.buttonResChecked : DrawableIdsSetB.buttonResDefault;
        } else {
            return DrawableIdsSetB.buttonResLarge;
        }
    }

    public static final int getLabelRes(int type) {
        return type == 3 ? DrawableIdsSetB.labelResForType3 : (BubbleManager.isEnabled ? DrawableIdsSetB.labelResBubble : DrawableIdsSetB.labelResDefault);
    }
}
