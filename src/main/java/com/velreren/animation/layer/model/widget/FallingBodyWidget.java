/*
 * A widget whose view is a FallingBody container. Obtaining the view builds a child ImageView for
 * each stored ImageWidget, sizes it from that widget's width and height through LayerDimens, and
 * adds it to the container. The image list must therefore be set before obtainView is called.
 */
package com.velreren.animation.layer.model.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.animation.box2d.FallingBody;

import layer.LayerDimens;

import java.util.ArrayList;
import java.util.List;

public class FallingBodyWidget extends Widget {

    /**
     * The widget owns this list: setImageResourceList copies the elements in, so later changes to
     * the caller's list have no effect here.
     */
    private List<ImageWidget> mImageResourceList = new ArrayList<>();

    @Override
    protected View createView(Context context) {
        return new FallingBody(context);
    }

    @Override
    public View obtainView(Context context) {
        // The cast relies on super.obtainView returning the FallingBody produced by createView.
        FallingBody fallingBody = (FallingBody) super.obtainView(context);

        for (ImageWidget imageResource : mImageResourceList) {
            ImageView imageView = (ImageView) imageResource.obtainView(context);
            // Layout params are set before addView, so each child joins the container already
            // sized.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    LayerDimens.parseDimension(context, imageResource.getWidth()),
                    LayerDimens.parseDimension(context, imageResource.getHeight())));

            fallingBody.addView(imageView);
        }

        return fallingBody;
    }

    public void setImageResourceList(List<ImageWidget> imageResourceList) {
        // Clearing first means a second call replaces the list instead of appending to it; passing
        // null makes addAll throw.
        if (mImageResourceList.size() != 0) {
            mImageResourceList.clear();
        }

        mImageResourceList.addAll(imageResourceList);
    }
}
