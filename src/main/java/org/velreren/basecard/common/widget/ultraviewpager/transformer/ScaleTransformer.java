/*
 * Shrinks pager pages as they move off the centre slot, then slides each shrunken page back toward
 * the centre by half the width it lost. Offsets strictly between -1 and 1 scale linearly from full
 * size at 0 down to minScale, and any other offset gets minScale.
 */
package org.velreren.basecard.common.widget.ultraviewpager.transformer;

import android.view.View;

import org.velreren.basecore.widget.ultraviewpager.transformer.IBaseTransformer;

public class ScaleTransformer implements IBaseTransformer
{

    private float minScale = 0.942F;

    public ScaleTransformer() {}

    @Override
    public void transformPage(View view, float f)
    {
        float f1;
        if(Float.compare(f, -1F) > 0 && Float.compare(f, 1.0F) < 0)
        {
            if(Float.compare(f, 0.0F) == 0)
                f1 = 1.0F;
            else
                f1 = minScale + (1.0F - Math.abs(f)) * (1.0F - minScale);
        } else
        {
            f1 = minScale;
        }
        view.setScaleX(f1);
        view.setScaleY(f1);
        if(Float.compare(f1, 1.0F) != 0)
        {
            // shift the scaled page toward the center by half of the width it lost
            int i = view.getWidth();
            int j = (int)(((float)i - (float)i * f1) / 2.0F);
            float f2;
            // A page right of centre (f > 0) moves left, and one on the left moves right; width
            // 1000 at scale 0.942 gives a 29 px shift.
            if(f > 0.0F)
                f2 = -j;
            else
                f2 = j;
            view.setTranslationX(f2);
            return;
        } else
        {
            // The full-size page at offset 0 is left unshifted.
            view.setTranslationX(0.0F);
            return;
        }
    }

    public void setMinScale(float f)
    {
        minScale = f;
    }
}
