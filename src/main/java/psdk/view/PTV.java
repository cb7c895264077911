package psdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The account pages' plain text view: a {@link FSTV}, so its size follows the font-size setting
 * through the size key of the layout.
 */
public class PTV extends FSTV {

    public PTV(Context context) {
        this(context, null);
    }

    public PTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
