/*
 * Holds a fixed list of three ColorAxis entries, each pairing a tab color with matching gradient
 * colors, shared by every caller of getPalette.
 */
package app.award;

import android.graphics.Color;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AxisColorPalette {
    /**
     * Each gradient reuses the tab color's RGB digits with an alpha byte added in front, so it
     * fades from partly transparent to fully transparent.
     */
    private static final List<ColorAxis> PALETTE = CollectionsKt.listOf(new ColorAxis[]{
            new ColorAxis(Color.parseColor("#00D059"), Color.parseColor("#4D00D059"), Color.parseColor("#0000D059")),
            new ColorAxis(Color.parseColor("#FF8D01"), Color.parseColor("#4DFF8D01"), Color.parseColor("#00FF8D01")),
            new ColorAxis(Color.parseColor("#00AAF3"), Color.parseColor("#4D00AAF3"), Color.parseColor("#0000AAF3"))});

    public static final List<ColorAxis> getPalette() {
        return PALETTE;
    }
}
