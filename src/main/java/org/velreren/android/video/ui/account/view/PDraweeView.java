package org.velreren.android.video.ui.account.view;

import android.content.Context;
import android.util.AttributeSet;

import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * The image view of the passport (account) pages: the app's drawee view, so animated avatars and
 * icons play and are handed to the hosting account activity.
 */
public class PDraweeView extends QiyiDraweeView {

    public PDraweeView(Context context) {
        super(context);
    }

    public PDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
