package app.resources5;

import com.velreren.video.child.R;

/**
 * The font-scale sizing attributes (declare-styleable FontScale in attrs.xml) that FontScaleHelper
 * reads from a view's XML.
 */
public final class Styleable {

    private Styleable() {
    }

    public static final int[] FontScale = R.styleable.FontScale;
    public static final int FontScale_autoMode = R.styleable.FontScale_autoMode;
    public static final int FontScale_widthFallback = R.styleable.FontScale_widthFallback;
    public static final int FontScale_widthLimit = R.styleable.FontScale_widthLimit;
    public static final int FontScale_heightLimit = R.styleable.FontScale_heightLimit;
    public static final int FontScale_widthMode = R.styleable.FontScale_widthMode;
    public static final int FontScale_heightMode = R.styleable.FontScale_heightMode;
    public static final int FontScale_widthSize = R.styleable.FontScale_widthSize;
    public static final int FontScale_heightSize = R.styleable.FontScale_heightSize;
    public static final int FontScale_largeFontWidth = R.styleable.FontScale_largeFontWidth;
    public static final int FontScale_largeFontHeight = R.styleable.FontScale_largeFontHeight;
    public static final int FontScale_superLargeFontWidth = R.styleable.FontScale_superLargeFontWidth;
    public static final int FontScale_superLargeFontHeight = R.styleable.FontScale_superLargeFontHeight;
}
