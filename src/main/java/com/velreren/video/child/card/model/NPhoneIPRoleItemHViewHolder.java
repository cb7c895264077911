/*
 * Shows one IP character tile, with a background image, an icon and a name, in a horizontal list.
 * Its width is set so three tiles fit across the screen. Icon clicks go to the base class handler,
 * using the tagged card item.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

/**
 * 横版 IP 形象列表Item holder
 */
@ViewHolder(mLayoutId = R.layout.vj, mType = 1158)
public class NPhoneIPRoleItemHViewHolder extends BaseNewViewHolder<_B> {

    FrescoImageView bgImage;
    FrescoImageView iconImage;
    LinearLayout root;
    FontTextView nameTv;

    public NPhoneIPRoleItemHViewHolder(Context context, View view) {
        super(context, view);
        bindViews(view);
        iconImage.setOnClickListener(this);
        // Three columns share the screen width minus page and child margins. For example, a 1080
        // px screen with both margins at 32 px gives (1080 - 64 - 64) / 3 = 317 px per tile,
        // rounded down by integer division.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int pageMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimens_16_2);
        int childMargin = context.getResources().getDimensionPixelOffset(R.dimen.dimens_16_2);
        int columns = 3;
        layoutParams.width = (screenWidth - pageMargin * 2 - childMargin * 2) / columns;
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        root.setLayoutParams(layoutParams);
    }

    private void bindViews(View view) {
        bgImage = view.findViewById(R.id.bg_image);
        iconImage = view.findViewById(R.id.icon);
        root = view.findViewById(R.id.root);
        nameTv = view.findViewById(R.id.name);
    }

    @Override
    protected void bindView(_B cardItem, int position) {
        super.bindView(cardItem, position);
        // A null item leaves the views exactly as the previous bind left them.
        if (cardItem == null) {
            return;
        }
        String bgImg = cardItem.getStrOtherInfo("bg_img");
        // When bg_img is missing, the background is not reset, so a recycled tile keeps its
        // previous background image.
        if (!TextHelper.isNullString(bgImg)) {
            bgImage.setImageUrl(bgImg);
        }
        root.setTag(cardItem);
        iconImage.setTag(cardItem);
        // An empty URL clears the icon, so a recycled tile does not show the previous character.
        if (!TextHelper.isNullString(cardItem.img)) {
            iconImage.setImageUrl(cardItem.img);
        } else {
            iconImage.setImageUrl("");
        }

        String name = cardItem.getStrOtherInfo("character_name");
        // The name is cleared to "" for the same reason.
        if (!TextHelper.isNullString(name)) {
            nameTv.setText(name);
        } else {
            nameTv.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the icon does nothing beyond the base behaviour.
        super.onClick(view);
    }
}
