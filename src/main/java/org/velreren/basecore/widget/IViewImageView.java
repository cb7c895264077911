package org.velreren.basecore.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture ("IView" image) a pull-to-refresh header shows above its hint text while it is
 * pulled; the header sets its visibility, alpha and position.
 */
public class IViewImageView extends ImageView {

    public IViewImageView(Context context) {
        super(context);
    }
}
