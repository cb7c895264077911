/*
 * Binds a MerchItem to a circular avatar image with a fixed background and a border of the same
 * width in every case. The border is coloured only when the item is enabled and uses colour 0
 * otherwise. Priority 25 loads the item's title as the image URL; any other priority loads its
 * link, or the default avatar when the label is empty.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import baseres.Dimens;
import app.merch.MerchItem;
import playerres.Drawables;
import playerres.Ids;
import app.util6.TextHelper;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

@ViewHolder(mLayout = "cartoon_player_custom_danmu_item_layout", mType = 1160)
public class CustomDanmuViewHolder extends BaseNewViewHolder<MerchItem> {

  FrescoImageView coverImage;

  public CustomDanmuViewHolder(Context context, View rootView) {
    super(context, rootView);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);

    coverImage = view.findViewById(Ids.avatar_image);
  }

  @Override
  public void bindView(MerchItem merchItem, int position) {
    // A null item leaves the view as it was.
    if (merchItem == null) {
      return;
    }
    coverImage.setBackgroundImageDrawable(new ColorDrawable(Color.parseColor("#80FEFEFE")));
    RoundingParams roundingParams = coverImage.getRoundingParams2().setRoundAsCircle(true);
    int color = Color.parseColor("#00D059");
    if (merchItem.isEnabled()) {
      roundingParams.setBorder(color,
          this.itemView.getResources().getDimensionPixelOffset(Dimens.avatar_border_width));
    } else {
      // Colour 0 keeps the border width but draws it transparent, so disabled and enabled avatars
      // keep the same size.
      roundingParams.setBorder(0,
          this.itemView.getResources().getDimensionPixelOffset(Dimens.avatar_border_width));
    }
    coverImage.setRoundingParams2(roundingParams);

    int priority = merchItem.getPriority();
    if (priority == 25) {
      coverImage.setImageUrl(merchItem.getTitle());
    } else if (TextHelper.isNullString(merchItem.getLabel())) {
      coverImage.loadImageResource(Drawables.default_avatar);
    } else {
      coverImage.setImageUrl(merchItem.getLink());
    }
  }

}
