/*
 * A MetaView subclass that adds nothing: each constructor chains to the three-argument one, so
 * styling and child creation work as in MetaView.
 */
package org.velreren.basecard.common.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AutoIconSizeMetaView extends MetaView {

    public AutoIconSizeMetaView(Context context) {
        this(context, null);
    }

    public AutoIconSizeMetaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoIconSizeMetaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
