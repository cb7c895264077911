package com.velreren.animation.layer.model.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.serialization.FieldName;

/**
 * Widget showing a line of text, with an optional colour ("#RRGGBB" or "#AARRGGBB") and size in sp.
 */
public class TextWidget extends Widget {
    @FieldName("text")
    private String text;
    @FieldName("textColor")
    private String textColor;
    @FieldName("textSize")
    private Float textSize;

    @Override
    protected View createView(Context context) {
        TextView textView = new TextView(context);
        textView.setText(text);
        if (textColor != null) {
            try {
                textView.setTextColor(Color.parseColor(textColor));
            } catch (IllegalArgumentException e) {
                // an unreadable colour keeps the default one
            }
        }
        if (textSize != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return textView;
    }

    public String getText() {
        return text;
    }
}
