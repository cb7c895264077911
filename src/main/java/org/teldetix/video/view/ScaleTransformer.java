/*
 * Shrinks a carousel item according to how far its centre lies from the RecyclerView's centre
 * along the scroll axis.
 */
package org.teldetix.video.view;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleTransformer extends CarouselScaleHelper {
  private float distanceRatio = 0.001F;

  @Override
  public void applyCarouselScale(View view, RecyclerView recyclerView, boolean vertical) {
    float width = (vertical ? view.getHeight() : view.getWidth()) * 0.5F;
    float center = (vertical ? recyclerView.getHeight() : recyclerView.getWidth()) * 0.5F;
    float dis = center - width
        - (vertical ? view.getY() : view.getX());
    // Scale drops by 0.001 per pixel of offset and is floored at 0.73584. For example, an item 100
    // px off centre gets 0.9.
    float scale = 1.0F - distanceRatio * Math.abs(dis);
    if (scale < 0.73584F) {
      scale = 0.73584F;
    }

    ViewCompat.setScaleX(view, scale);
    ViewCompat.setScaleY(view, scale);
  }
}
