/*
 * Scales a pager page down as it moves off centre and shifts it sideways by half the width it
 * lost, so the shrunken page stays next to its neighbour. At position 0 the page is full size; at
 * or beyond ±1 it is at minScale.
 */
package org.velreren.basecore.widget.ultraviewpager.transformer;

import android.view.View;

public class ScaleTransformer implements IBaseTransformer{

    private float minScale = 0.942f;

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (Float.compare(position, -1) > 0 && Float.compare(position, 1) < 0) {
            if (Float.compare(position, 0) == 0) {
                scale = 1f;
            } else {
                // Linear between the two ends: at position 0.5 the scale is 0.942 + 0.5 * 0.058 =
                // 0.971.
                scale = minScale + (1 - Math.abs(position)) * (1 - minScale);
            }
        } else {
            scale = minScale;
        }

        page.setScaleX(scale);
        page.setScaleY(scale);

        if (Float.compare(scale, 1f) != 0) {
            float viewWidth = page.getWidth();
            int moveX = (int) ((viewWidth - viewWidth * scale) / 2);
            page.setTranslationX((position > 0) ? -moveX : moveX);
        } else {
            page.setTranslationX(0);
        }
    }

}
