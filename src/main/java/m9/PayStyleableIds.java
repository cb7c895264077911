package m9;

import com.velreren.video.child.R;

/**
 * The CodeInputLayout attribute set of the finance pay widgets and the index of each attribute
 * in it, read through the app's R.
 */
public final class PayStyleableIds {

    public static final int[] codeInputLayout = R.styleable.CodeInputLayout;

    public static final int cursorWidth = R.styleable.CodeInputLayout_cursorWidth;

    public static final int itemCount = R.styleable.CodeInputLayout_itemCount;

    public static final int textSize = R.styleable.CodeInputLayout_textSize;

    public static final int itemBackground = R.styleable.CodeInputLayout_itemBackground;

    public static final int firstItemBackground = R.styleable.CodeInputLayout_firstItemBackground;

    public static final int lastItemBackground = R.styleable.CodeInputLayout_lastItemBackground;

    public static final int maskInput = R.styleable.CodeInputLayout_maskInput;

    public static final int itemSpacing = R.styleable.CodeInputLayout_itemSpacing;

    private PayStyleableIds() {
    }
}
