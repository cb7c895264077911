/*
 * Holds one shared TextPaint set to the comment text size, built once at class initialization by
 * borrowing a throwaway TextView's paint.
 */
package com.velreren.video.child.elrenia.comment.model;

import com.velreren.video.child.R;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;


import app.globals.AppContext;

public final class TextPaintHolder {
    public static final TextPaintHolder INSTANCE = new TextPaintHolder();
    private static final TextPaint textPaint;

    static {
        // Class initialization reads AppContext, so that context must already be available when
        // this class is first used.
        TextView textView = new TextView(AppContext.getContext());
        // The dimension is applied without further scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimension(R.dimen.commentTextSize));
        // The TextView's own paint is kept and handed to every caller, so any change a caller
        // makes affects all other users.
        textPaint = textView.getPaint();
    }

    private TextPaintHolder() {
    }

    public final TextPaint getTextPaint() {
        return textPaint;
    }
}
