/*
 * Common view of an icon-text widget: its text, container and optional left and right icons, with
 * calls to orient it and hide each part.
 */
package org.velreren.basecard.common.widget;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface IconTextView {

    TextView getTextView();

    ViewGroup getContainer();

    ImageView getLeftIcon();

    ImageView getRightIcon();

    void setMetaOrientation(int orientation);

    void hideLeftIcon();

    void hideRightIcon();

    void hideText();

    enum IconTextViewType{
        META_VIEW, BUTTON_VIEW
    }

}
