package ui2;

import com.velreren.qyui.style.unit.Sizing;

import app.theme5.ThemePalette;

/**
 * Theme values come from ThemePalette.INSTANCE or from fixed literals. The dimensions all go
 * through Sizing.obtain(...).getSize(), so the numbers are units for Sizing, not final pixel
 * sizes.
 */
public class DefaultTheme extends Theme {

    public UIColor getColorE() {
        return ThemePalette.INSTANCE.getThemeColor41();
    }

    public UIColor getColorF() {
        return ThemePalette.INSTANCE.getThemeColor42();
    }

    public UIColor getColorI() {
        return ThemePalette.INSTANCE.getThemeColor45();
    }

    public UIColor getColorG() {
        return ThemePalette.INSTANCE.getThemeColor43();
    }

    public UIColor getColorH() {
        return ThemePalette.INSTANCE.getThemeColor44();
    }

    /**
     * getDimenA to getDimenE read their size from palette ints, and the order is not sequential: A
     * uses int34, B int33, C int32, D int35 and E int31.
     */
    public float getDimenA() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(palette.getThemeInt34()).getSize();
    }

    public float getDimenB() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(palette.getThemeInt33()).getSize();
    }

    public float getDimenC() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(palette.getThemeInt32()).getSize();
    }

    public float getDimenD() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(palette.getThemeInt35()).getSize();
    }

    public float getDimenE() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(palette.getThemeInt31()).getSize();
    }

    /**
     * From getDimenF on, the sizes are literals, and the local palette is not read. Several
     * literals repeat: 4 is used by G, J and T, and 6 by F and K.
     */
    public float getDimenF() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(6f).getSize();
    }

    public float getDimenG() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(4f).getSize();
    }

    public float getDimenH() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(20f).getSize();
    }

    public float getDimenI() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(2f).getSize();
    }

    public float getDimenJ() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(4f).getSize();
    }

    public float getDimenK() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(6f).getSize();
    }

    public float getDimenL() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(10f).getSize();
    }

    public float getDimenM() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(12f).getSize();
    }

    public float getDimenN() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(14f).getSize();
    }

    /**
     * Color getters map to palette indexes that skip some numbers; for example M uses 19, P uses
     * 23 and Q uses 25. A lookup has to follow the explicit index, not the letter order.
     */
    public UIColor getColorJ() {
        return ThemePalette.INSTANCE.getThemeColor15();
    }

    public UIColor getColorK() {
        return ThemePalette.INSTANCE.getThemeColor16();
    }

    public UIColor getColorL() {
        return ThemePalette.INSTANCE.getThemeColor17();
    }

    public UIColor getColorM() {
        return ThemePalette.INSTANCE.getThemeColor19();
    }

    public UIColor getColorN() {
        return ThemePalette.INSTANCE.getThemeColor20();
    }

    public UIColor getColorO() {
        return ThemePalette.INSTANCE.getThemeColor21();
    }

    public float getDimenO() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(16f).getSize();
    }

    public float getDimenP() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(20f).getSize();
    }

    public float getDimenQ() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(22f).getSize();
    }

    public float getDimenR() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(26f).getSize();
    }

    public float getDimenS() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(2f).getSize();
    }

    public float getDimenT() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(4f).getSize();
    }

    /**
     * Fill colour of the back-to-top button (QYBackTopButton); the palette's colour 31, between
     * those of T and U.
     */
    public UIColor getColorD() {
        return ThemePalette.INSTANCE.getThemeColor31();
    }

    public UIColor getColorT() {
        return ThemePalette.INSTANCE.getThemeColor30();
    }

    public UIColor getColorU() {
        return ThemePalette.INSTANCE.getThemeColor32();
    }

    public UIColor getColorV() {
        return ThemePalette.INSTANCE.getThemeColor33();
    }

    public UIColor getColorW() {
        return ThemePalette.INSTANCE.getThemeColor35();
    }

    public UIColor getColorX() {
        return ThemePalette.INSTANCE.getThemeColor36();
    }

    public UIColor getColorY() {
        return ThemePalette.INSTANCE.getThemeColor37();
    }

    public UIColor getColorZ() {
        return ThemePalette.INSTANCE.getThemeColor38();
    }

    public UIColor getColorAA() {
        return ThemePalette.INSTANCE.getThemeColor39();
    }

    public UIColor getColorAB() {
        return ThemePalette.INSTANCE.getThemeColor40();
    }

    public float getDimenU() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(12f).getSize();
    }

    public float getDimenV() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(14f).getSize();
    }

    public float getDimenW() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(18f).getSize();
    }

    public UIColor getColorP() {
        return ThemePalette.INSTANCE.getThemeColor23();
    }

    public UIColor getColorQ() {
        return ThemePalette.INSTANCE.getThemeColor25();
    }

    public UIColor getColorR() {
        return ThemePalette.INSTANCE.getThemeColor27();
    }

    @Override
    public UIGradient getGradientA() {
        return ThemePalette.INSTANCE.getThemeGradient1();
    }

    public UIColor getColorS() {
        return ThemePalette.INSTANCE.getThemeColor29();
    }

    /**
     * Main text colour: near-black on a light background, near-white on a dark one (the palette's
     * colour 38, the same as getColorZ).
     */
    public UIColor getTextColor() {
        return ThemePalette.INSTANCE.getThemeColor38();
    }

    public UIColor getSelectionColor() {
        return ThemePalette.INSTANCE.getThemeColor13();
    }

    public UIColor getFocusColor() {
        return ThemePalette.INSTANCE.getThemeColor14();
    }

    /**
     * Uses 0.5 units, so the fractional size is left to Sizing to handle.
     */
    public float getHairlineWidth() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(0.5f).getSize();
    }

    public float getSpacingBase() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return Sizing.obtain(8f).getSize();
    }

    /**
     * Accent and title both return 0xFFFEE48C. DarkTheme's gradient uses these getters, so
     * changing one changes only that gradient stop.
     */
    public int getAccentColorArgb() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return 0xFFFEE48C;
    }

    public int getPrimaryColorArgb() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return 0xFFFFD98C;
    }

    /**
     * Secondary and surface currently share 0xFF663800, so DarkTheme's getColorS and getColorY
     * build the same color twice.
     */
    public int getSecondaryColorArgb() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return 0xFF663800;
    }

    public int getSurfaceColorArgb() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return 0xFF663800;
    }

    public int getTitleColorArgb() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return 0xFFFEE48C;
    }

    public int getWarningColorArgb() {
        ThemePalette palette = ThemePalette.INSTANCE;
        return 0xFFFAB257;
    }
    /**
     * Text sizes of the player's ad labels, in px at the current font level. The count-down and
     * skip labels take caption2 (scale02): 24px at the standard level, the 12 dp the in-build roll
     * view gives the same labels, growing with each larger level. Tips take body2 (scale01), the
     * token the in-build toast uses for its message.
     */
    public TextSizeConfig getTextSizeConfig() {
        return new TextSizeConfig(getCaption2Scale02(), getBody2Scale01());
    }

    /**
     * Size of a close label (the pause max ad's close text in super-large font mode): button1
     * (scale01), the token the in-build empty view uses for its action button.
     */
    public SizeValue getCloseTextSize() {
        return new SizeValue(getButton1Scale01());
    }

    /**
     * Button label style: button1 (scale01), the same action-button token as the close label
     * (read by the pre-roll guide's download button).
     */
    public ButtonStyle getButtonStyle() {
        return new ButtonStyle(getButton1Scale01());
    }

    /** Plain label style: caption2 (scale02), the count-down label size of getTextSizeConfig. */
    public TextStyle getTextStyle() {
        return new TextStyle(getCaption2Scale02());
    }

    /** A button's label size, in px at the current font level. */
    public static class ButtonStyle {
        private final UISize textSize;

        public ButtonStyle(UISize textSize) {
            this.textSize = textSize;
        }

        public float getTextSize() {
            return textSize.getCurrentSize();
        }
    }

    /** A text label's size, in px at the current font level. */
    public static class TextStyle {
        private final UISize textSize;

        public TextStyle(UISize textSize) {
            this.textSize = textSize;
        }

        public float getTextSizePx() {
            return textSize.getCurrentSize();
        }
    }

    /** A label size token read in px at the current font level. */
    public static class SizeValue {
        private final UISize token;

        public SizeValue(UISize token) {
            this.token = token;
        }

        public float getValue() {
            return token.getCurrentSize();
        }
    }

    /** The plain label and tip text sizes, in px at the current font level. */
    public static class TextSizeConfig {
        private final UISize textSize;
        private final UISize tipTextSize;

        public TextSizeConfig(UISize textSize, UISize tipTextSize) {
            this.textSize = textSize;
            this.tipTextSize = tipTextSize;
        }

        public float getTextSize() {
            return textSize.getCurrentSize();
        }

        public float getTipTextSize() {
            return tipTextSize.getCurrentSize();
        }
    }
}
