/*
 * A MetaView that only overrides initGravity, which MetaView calls at the end of attribute setup,
 * so its children are always centered whatever meta_gravity says.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

public class ButtonView extends MetaView {

    public ButtonView(Context context) {
        super(context);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initGravity() {
        setGravity(Gravity.CENTER);
    }
}
