/*
 * Nine-grid layout for Image items: each instance builds its own CardV3NineGridAdapter around
 * itself and installs it from both constructors.
 */
package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.velreren.basecard.v3.data.element.Image;

/**
 * {@link NineGridLayout} implementation for images.
 */
public class CardV3NineGridLayout extends NineGridLayout {

    /**
     * Initialised after the super constructor returns and before either constructor body calls
     * setAdapter.
     */
    private NineGridAdapter<Image> imageAdapter = new CardV3NineGridAdapter(this);


    public CardV3NineGridLayout(Context context) {
        super(context);
        setAdapter(imageAdapter);
    }

    public CardV3NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(imageAdapter);
    }
}
