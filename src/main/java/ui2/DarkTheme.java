/*
 * A singleton theme that keeps DefaultTheme's values except colours J, K, L, S, Y and gradient A.
 * Each override builds a new UIColor or UIGradient on every call from fixed ARGB values and
 * inherited getters, so a subclass overriding those getters changes these results.
 */
package ui2;

public final class DarkTheme extends DefaultTheme {

    public static final DarkTheme INSTANCE = new DarkTheme();

    public int getDarkBackgroundArgb() {
        return 0xFFEDAF5A;
    }

    public int getDarkSurfaceArgb() {
        return 0xFFBF7F30;
    }

    @Override
    public UIColor getColorJ() {
        return new UIColor(
            0xFFFCF6ED,
            Integer.valueOf(0xFF402300),
            Integer.valueOf(0xFF172E25)
        );
    }

    @Override
    public UIColor getColorK() {
        // K and L return equal colours, built from the dark surface value and the inherited
        // primary value twice.
        return new UIColor(
            getDarkSurfaceArgb(),
            Integer.valueOf(getPrimaryColorArgb()),
            Integer.valueOf(getPrimaryColorArgb())
        );
    }

    @Override
    public UIColor getColorL() {
        return new UIColor(
            getDarkSurfaceArgb(),
            Integer.valueOf(getPrimaryColorArgb()),
            Integer.valueOf(getPrimaryColorArgb())
        );
    }

    @Override
    public UIGradient getGradientA() {
        // The stop at offset 0 uses the inherited accent and title values; the stop at 1 uses the
        // dark background and warning values.
        return new UIGradient(
            new UIColor[] {
                new UIColor(getAccentColorArgb(), Integer.valueOf(getTitleColorArgb()), null),
                new UIColor(getDarkBackgroundArgb(), Integer.valueOf(getWarningColorArgb()), null)
            },
            new float[] { 0f, 1f },
            Integer.valueOf(90)
        );
    }

    @Override
    public UIColor getColorS() {
        return new UIColor(
            getSecondaryColorArgb(),
            Integer.valueOf(getSurfaceColorArgb()),
            null
        );
    }

    @Override
    public UIColor getColorY() {
        return new UIColor(
            getSecondaryColorArgb(),
            Integer.valueOf(getSurfaceColorArgb()),
            null
        );
    }

    private DarkTheme() {
    }
}
