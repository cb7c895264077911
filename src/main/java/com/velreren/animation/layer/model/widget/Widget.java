package com.velreren.animation.layer.model.widget;

import android.content.Context;
import android.view.View;

import com.velreren.animation.layer.model.LayoutElement;

/**
 * One element of a layer, read from the layer's json: its layout (LayoutElement) and the view that
 * shows it. Each kind of widget makes its own view; obtainView then applies the element's alpha,
 * scale and rotation where the json gives them.
 */
public abstract class Widget extends LayoutElement {

    protected abstract View createView(Context context);

    public View obtainView(Context context) {
        View view = createView(context);
        if (alpha != null) {
            view.setAlpha(alpha);
        }
        if (scaleX != null) {
            view.setScaleX(scaleX);
        }
        if (scaleY != null) {
            view.setScaleY(scaleY);
        }
        if (rotation != null) {
            view.setRotation(rotation);
        }
        return view;
    }
}
