/*
 * Shows a video-cover item for a Card whose holder is registered through the @ViewHolder
 * annotation: only cards with at least one bItems entry are bound, and only the first entry is
 * shown. Each bind first sizes the content area and the rounded card from ScreenUtils metrics. It
 * then hooks the cover's statistics, loads the image with a placeholder, and passes the item to a
 * CardItemView held as the item view's tag, if there is one.
 */
package org.teldetix.video.cartoon.teldevio;

import com.velreren.video.child.R;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ScreenUtils;

import org.teldetix.video.cartoon.ui.CardItemView;
import org.teldetix.video.DimenRes;
import org.teldetix.video.DrawableRes;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 1162, mLayout = "brief_video_item_viewholder")
public class TeldeVioViewHolder extends BaseNewViewHolder<Card> {
    @BindView(R.id.video_cover)
    FrescoImageView video_cover;
    @BindView(R.id.layout_brief_likes)
    ViewGroup layout_brief_likes;
    @BindView(R.id.item_content)
    ViewGroup item_content;
    @BindView(R.id.video_root_layout)
    CardView video_root_layout;

    public TeldeVioViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bindView(Card item, int index) {
        // A null card or an empty bItems list leaves the holder as it was, and the base bindView
        // is skipped too.
        if (item != null && item.bItems != null && !item.bItems.isEmpty()) {
            super.bindView(item, index);
            updateLayoutSize();
            bindBriefItem(item.bItems.get(0), index);
        }
    }

    private void bindBriefItem(_B item, int index) {
        if (item == null) {
            return;
        }
        video_cover.bindStatistics(item, mBabelStatics);

        video_cover.loadImage(item.img, DrawableRes.default_post_horizontal);

        // Only a CardItemView stored as the tag gets the item; any other tag is ignored.
        if (itemView.getTag()instanceof CardItemView) {
            ((CardItemView)itemView.getTag()).bindItem(false, item);
        }
    }

    private void updateLayoutSize() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item_content.getLayoutParams();
        // The card height is the base card height plus 30dp on large screens, or plus 20dp
        // otherwise.
        int height = ScreenUtils.getInstance().getBaseCardHeight() + (ScreenUtils.getInstance().isLargeScreen() ?
                mContext.getResources().getDimensionPixelSize(DimenRes.dimen_30dp) :
                mContext.getResources().getDimensionPixelSize(DimenRes.dimen_20dp));

        // Integer 16:9 width: a height of 360 gives 640, and a height of 200 gives 3200/9,
        // truncated to 355.
        layoutParams.width = 16 * height / 9 ;
        // The content height comes from getItemHeight rather than the card height, so the card can
        // be shorter than its container.
        layoutParams.height = ScreenUtils.getInstance().getItemHeight();;
        item_content.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams cardParams = video_root_layout.getLayoutParams();
        cardParams.width = layoutParams.width;
        cardParams.height = height;
        video_root_layout.setLayoutParams(cardParams);

        // On SDK levels above 20 the corner radius is the 10dp dimension; otherwise it is 6
        // pixels.
        if (Build.VERSION.SDK_INT > 20) {
            video_root_layout.setRadius(mContext.getResources().getDimension(DimenRes.dimen_10dp));
        } else {
            video_root_layout.setRadius(6.0f);
        }

    }
}
