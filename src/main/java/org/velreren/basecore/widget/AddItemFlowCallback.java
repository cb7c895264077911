package org.velreren.basecore.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecore.imageloader.AbstractImageLoader;

/**
 * Result of the image load started by {@link ItemsFlowViewUtils#addItemFlowToViewGroup}: once the
 * item image is there, an {@link ItemsFlowView} flowing copies of it is added on top of the group
 * (as its last child, filling it). The add runs on the UI thread and repeats the caller's checks,
 * since another load may have added a flow view or completed the title meanwhile. A failed load
 * adds nothing.
 * The flow view of this version moves its items in a straight direction and draws no arc and no
 * tint, so the begin/sweep angles and the colour the caller passes are not used.
 */
class AddItemFlowCallback implements AbstractImageLoader.ImageLoadListener {

    private final ViewGroup viewGroup;
    private final String completedTitleId;

    AddItemFlowCallback(ViewGroup viewGroup, String completedTitleId, String begAngle, String sweepAngle, String color) {
        this.viewGroup = viewGroup;
        this.completedTitleId = completedTitleId;
    }

    @Override
    public void onSuccessResponse(final Bitmap bitmap, String url) {
        if (bitmap == null || viewGroup == null) {
            return;
        }
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                View lastView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                if (lastView instanceof ItemsFlowView || ItemsFlowViewUtils.isCompleted(completedTitleId)) {
                    return;
                }
                ItemsFlowView flowView = new ItemsFlowView(viewGroup.getContext());
                flowView.setItem(bitmap, completedTitleId);
                viewGroup.addView(flowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    @Override
    public void onErrorResponse(int code) {
    }
}
