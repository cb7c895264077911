/*
 * Binds a DanmuItem to a poster image, an optional secondary image and an optional badge.
 * updateBadge shows a large badge, a small badge or none, and resizes the badge view to match.
 * bindView loads the poster, or a placeholder when there is no image URL. When the item has an
 * avatar URL, bindView also loads the avatar and the poster as bitmaps and stores them on the item
 * instead of showing them.
 */
package org.teldetix.video.cartoon.adapter;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import app.merch.DanmuItem;
import app.util6.TextHelper;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;

import app.globals.AppContext;

@ViewHolder(mLayout = "cartoon_player_danmu_item_layout", mType = 1154)
public class DanmuViewHolder extends BaseNewViewHolder<DanmuItem> {

  FrescoImageView posterImage;

  FrescoImageView secondaryImage;

  public FrescoImageView badgeImage;

  public DanmuViewHolder(Context context, View view) {
    super(context, view);
  }

  private void updateBadge(DanmuItem danmuItem) {
    // An item that is neither large nor small hides the badge and leaves its size unchanged.
    if (!danmuItem.isLargeBadge() && !danmuItem.isSmallBadge()) {
      badgeImage.setVisibility(View.GONE);
      return;
    }
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams)badgeImage.getLayoutParams();
    badgeImage.setVisibility(View.VISIBLE);
    // The large badge wins when an item reports both.
    if (danmuItem.isLargeBadge()) {
      layoutParams.width =
          AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.large_badge_width);
      layoutParams.height =
          AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.large_badge_height);
      badgeImage.loadImageResource(R.drawable.large_badge);
    } else if (danmuItem.isSmallBadge()) {
      layoutParams.width =
          AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.small_badge_width);
      // The small badge height reuses the small_spacing dimension.
      layoutParams.height =
          AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.small_spacing);
      badgeImage.loadImageResource(R.drawable.small_badge);
    }
    badgeImage.setLayoutParams(layoutParams);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);

    posterImage = view.findViewById(R.id.poster_image);
    secondaryImage = view.findViewById(R.id.secondary_image);
    badgeImage = view.findViewById(R.id.badge_image);
  }

  @Override
  protected void bindView(final DanmuItem item, int i) {
    super.bindView(item, i);
    if (item != null) {
      updateBadge(item);
      // Without a poster URL the secondary image is hidden and the method returns before any
      // bitmap loading, even if an avatar URL is set.
      if (TextHelper.isNullString(item.getImageUrl())) {
        secondaryImage.setVisibility(View.GONE);
        posterImage.loadImageResource(R.drawable.base_placeholder_icon);
        return;
      }
      posterImage.setImageUrl(item.getImageUrl());
      if (TextHelper.isNullString(item.getSecondaryImageUrl())) {
        secondaryImage.setVisibility(View.GONE);
      } else {
        secondaryImage.setVisibility(View.VISIBLE);
        secondaryImage.setImageUrl(item.getSecondaryImageUrl());
      }
      // Both bitmap loads start only when an avatar URL exists. Each result is kept on the item
      // only if it is non-null, and load failures are ignored.
      if (!TextHelper.isNullString(item.getAvatarUrl())) {
        try {
          ImageLoader.loadBitmapDefault(AppContext.getContext(), item.getAvatarUrl(),
              new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                  if (bitmap != null) {
                    item.setAvatarBitmap(bitmap);
                  }
                }

                @Override
                public void onFailure(String url) {
                }
              });
          ImageLoader.loadBitmapDefault(AppContext.getContext(), item.getImageUrl(),
              new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                  if (bitmap != null) {
                    item.setPosterBitmap(bitmap);
                  }
                }

                @Override
                public void onFailure(String url) {
                }
              });
        } catch (Exception e) {
          // Exceptions thrown while starting the loads are printed and otherwise swallowed, so
          // binding still completes.
          e.printStackTrace();
        }
      }
    }
  }

}
