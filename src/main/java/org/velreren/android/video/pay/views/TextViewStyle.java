package org.velreren.android.video.pay.views;

import android.content.Context;
import android.view.Gravity;

/**
 * How PayDialogFragment draws one of its text views (an item, a button or the extra item): sizes
 * and paddings in dp (width/height -1 and -2 are MATCH_PARENT / WRAP_CONTENT, 0 keeps the view's
 * own layout), colours as ARGB (-1: background and highlight left as they are), text size in sp.
 */
public class TextViewStyle {

    public int width = -1;
    public int height = -2;
    public int backgroundColor = -1;
    public int textColor;
    /** Colour of the highlighted part of the text; -1 for none. */
    public int highlightColor = -1;
    public int textSize = 16;
    public int gravity = Gravity.CENTER;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public TextViewStyle(Context context) {
        textColor = context != null
                ? context.getResources().getColor(android.R.color.black)
                : 0xFF000000;
    }
}
