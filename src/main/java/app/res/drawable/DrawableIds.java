package app.res.drawable;

/**
 * Drawable resource ids kept as compile-time constants. Each value has to equal the id the
 * resource table assigns.
 */
public final class DrawableIds {
    
    public static final int drawableId2131231701 = 2131231701;
    public static final int drawableId2131231704 = 2131231704;
}
