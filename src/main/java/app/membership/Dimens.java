/*
 * Holds two spacing values computed once, when the class loads, by AppUtils.dpToPx from 10 and 8.
 */
package app.membership;

import app.util8.AppUtils;

public class Dimens
{
    public static final int spacingLarge;
    public static final int spacingSmall;

    static
    {
        spacingLarge = AppUtils.dpToPx(null, 10.0F);
        spacingSmall = AppUtils.dpToPx(null, 8.0F);
    }
}
