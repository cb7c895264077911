/*
 * Scales a RecyclerView item by its distance from the list's centre along the scroll axis, giving
 * a carousel look. applyCarouselScale is called with each item view to set its scale.
 */
package org.teldetix.video.view;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselScaleHelper {
    private float scaleStep = 0.001f;//scale step

    public CarouselScaleHelper(){

    }

    // Shrinks the item the further it sits from the centre of the RecyclerView, down to 0.85.
    public void applyCarouselScale(View itemView, RecyclerView rv, boolean isScrollVertically){
        float midLine;

        float itemCenterLine = 0;
        float scrollValue = 0;
        float rvPivot = 0;
        if(isScrollVertically){
            midLine = itemView.getHeight()*0.5f;
            rvPivot = rv.getHeight()*0.5f;
            // scrollValue is where the item's leading edge would sit if the item were centred, so
            // comparing it with getY() or getX() gives the offset between the item's centre and
            // the list's centre.
            scrollValue = rvPivot - midLine;
            itemCenterLine = itemView.getY();
        }else{
            rvPivot = rv.getWidth()*0.5f;
            midLine = itemView.getWidth()*0.5f;
            scrollValue = rvPivot - midLine;
            itemCenterLine = itemView.getX();
        }

        float distanceFromCenter = Math.abs(scrollValue - itemCenterLine);

        // Each pixel of offset removes 0.001 of scale: 100 px gives 0.9, and anything beyond 150
        // px is clamped to 0.85.
        float scale = 1-scaleStep*distanceFromCenter;
        if(scale < 0.85f){
            scale = 0.85f;
        }

        ViewCompat.setScaleX(itemView, scale);
        ViewCompat.setScaleY(itemView, scale);
    }


}
