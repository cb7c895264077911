/*
 * A singleton theme that inherits everything from DefaultTheme except colour L, which it rebuilds
 * on each call from its own two ARGB values and the inherited primary value.
 */
package ui2;

public final class HighContrastTheme extends DefaultTheme {

    public static final HighContrastTheme INSTANCE = new HighContrastTheme();

    public int getHighContrastBackgroundArgb() {
        return 0xFF0473D4;
    }

    public final int getHighContrastSurfaceArgb() {
        return 0xFFA3E7FF;
    }

    private HighContrastTheme() {
    }

    @Override
    public UIColor getColorL() {
        return new UIColor(
            getHighContrastBackgroundArgb(),
            Integer.valueOf(getPrimaryColorArgb()),
            Integer.valueOf(getHighContrastSurfaceArgb())
        );
    }
}
