/*
 * A CombinedTextView whose default container gravity, applied during construction, is
 * Gravity.CENTER instead of the value derived from the meta_gravity attribute.
 */
package org.velreren.basecard.common.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class CombinedButtonView extends CombinedTextView {
    public CombinedButtonView(Context context) {
        super(context);
    }

    public CombinedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This runs from the parent's init during the super constructor, so it must not depend on
     * fields this class would initialize.
     */
    @Override
    protected void applyDefaultGravity() {
        setGravity(Gravity.CENTER);
    }
}
