/*
 * Static style lookups for components, keyed on screen type, a phone flag, a font or text level,
 * and focus. Screen type 3 and level 3 are the special cases the methods branch on. Focus
 * overrides every other input in the two methods that take it.
 */
package player.component;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import res.Drawables;

public final class ComponentStyle {
    public static final int getIconSpacing(int screenType) {
        // Screen type 3 returns a raw 10, while other types convert 6dp to pixels, so only the
        // latter scales with screen density.
        if (screenType == 3) {
            return 10;
        } else {
            return PlayTools.dpToPxInt(6);
        }
    }

    public static final int getTitleMarginTop(boolean phone, int screenType) {
        if (screenType == 3) {
            return phone ? 54 : 121;
        } else {
            // On other screen types, a phone's margin grows with the font index: index 0 gives 30
            // and index 2 gives 36.
            return phone ? FontSizeUtils.getFontSizeIndex() * 3 + 30 : 100;
        }
    }

    public static final int getBackgroundAlpha(boolean phone, int screenType) {
        if (screenType == 3) {
            return phone ? 255 : 44;
        } else {
            // On other screen types, a non-phone's alpha grows with the font index (index 1 gives
            // 33), while phones get a fixed 170.
            return phone ? 170 : FontSizeUtils.getFontSizeIndex() * 3 + 30;
        }
    }

    public static final int getTextColor(int fontLevel, int screenType, boolean focused) {
        if (focused) {
            return Drawables.textColor;
        }

        if (fontLevel == 3) {
            // Level 3 takes the large colours. Within each level, isFullScreenWidgetSupported
            // chooses between the primary and secondary colour.
            return PlayTools.isFullScreenWidgetSupported(screenType) ? Drawables.textColorLarge :
                    Drawables.textColorLargeSecondary;
        } else {
            return PlayTools.isFullScreenWidgetSupported(screenType) ? Drawables.textColor :
                    Drawables.textColorSecondary;
        }
    }

    public static final int getLogoRes(int textLevel) {
        if (textLevel == 3) {
            return Drawables.logoLarge;
        } else {
            return Drawables.logo;
        }
    }

    public static final int getThumbRes(int textLevel) {
        if (textLevel == 3) {
            return Drawables.thumbLarge;
        } else {
            return Drawables.thumb;
        }
    }

    public static final int getProgressRes(int textLevel) {
        if (textLevel == 3) {
            return Drawables.progressLarge;
        } else {
            return Drawables.progress;
        }
    }

    public static final int getTrackRes(int textLevel) {
        if (textLevel == 3) {
            return Drawables.trackLarge;
        } else {
            return Drawables.track;
        }
    }

    public static final int getPaddingRes(int textLevel, int screenType, boolean focused) {
        if (focused) {
            return Drawables.paddingDefault;
        }

        // Level 3 separates only types 2 and 4 from the rest. Other levels map type 2, type 4 and
        // everything else to three different paddings, with type 2 sharing the focused padding.
        if (textLevel == 3) {
            if (screenType == 2 || screenType == 4) {
                return Drawables.paddingLarge;
            }
            return Drawables.paddingLargeOther;
        }
        if (screenType == 2) {
            return Drawables.paddingDefault;
        }
        if (screenType == 4) {
            return Drawables.paddingCompact;
        }
        return Drawables.paddingOther;
    }
}
