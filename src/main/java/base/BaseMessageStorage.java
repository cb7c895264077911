package base;

/**
 * The font-size text view's styleable (FontSizeTextView in the app's attrs) and the indices of its
 * attributes: the size index, the size key and the line heights per font-size setting.
 */
public final class BaseMessageStorage {
    public static final int[] STYLEABLE_ATTRS = com.velreren.video.child.R.styleable.FontSizeTextView;
    public static final int ATTR_FONT_SIZE = com.velreren.video.child.R.styleable.FontSizeTextView_fontSizeIndex;
    public static final int ATTR_FONT_SIZE_KEY = com.velreren.video.child.R.styleable.FontSizeTextView_fontSizeKey;
    public static final int ATTR_DEFAULT_HEIGHT = com.velreren.video.child.R.styleable.FontSizeTextView_standardHeight;
    public static final int ATTR_LARGE_HEIGHT = com.velreren.video.child.R.styleable.FontSizeTextView_largeHeight;
    public static final int ATTR_EXTRA_LARGE_HEIGHT = com.velreren.video.child.R.styleable.FontSizeTextView_extraLargeHeight;
    public static final int ATTR_SUPER_LARGE_HEIGHT = com.velreren.video.child.R.styleable.FontSizeTextView_superLargeHeight;
    public static final int ATTR_ELDER_HEIGHT = com.velreren.video.child.R.styleable.FontSizeTextView_elderHeight;

    private BaseMessageStorage() {
    }
}
