/*
 * Binds a horizontal role card. The constructor sets the root and cover sizes and, once the
 * background has been measured, makes its width equal to its height. bindView tints that
 * background from a four-colour palette by position and hides the overlay view. It also stores the
 * item as the tag on the root and the cover, and fills in the image and character name. Clicks go
 * straight to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;

@ViewHolder(mType = 1156, mLayoutId = 2131559502)
public class IPRoleItemHViewHolder extends BaseNewViewHolder<_B> {
    View itemBackground;
    FrescoImageView coverImage;
    LinearLayout rootLayout;
    View bgView;
    FontTextView nameText;
    private _B item;

    /**
     * Colour resources cycled by position in bindView; position 6 uses index 2.
     */
    private int[] colors = {2131099676, 2131100455,
            2131099850, 2131101316};

    public IPRoleItemHViewHolder(Context context, View itemView) {
        super(context, itemView);
        initViews(itemView);
        coverImage.setOnClickListener(this::onClick);

        RecyclerView.LayoutParams rootL = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
        FrameLayout.LayoutParams coverL = (FrameLayout.LayoutParams) coverImage.getLayoutParams();


        // The root wraps its width and fills the row height, and the cover below takes the same
        // width and height rules.
        rootL.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootL.height = ViewGroup.LayoutParams.MATCH_PARENT;

        rootL.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165786);
        rootL.rightMargin = mContext.getResources().getDimensionPixelOffset(2131165786);

        rootL.bottomMargin = mContext.getResources().getDimensionPixelOffset(2131165730);
        rootL.topMargin = mContext.getResources().getDimensionPixelOffset(2131165730);

        coverL.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        coverL.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Posted so that it runs after layout, when getHeight returns the measured height; copying
        // that height into the width keeps the background square.
        itemBackground.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) itemBackground.getLayoutParams();
                coverParams.width = itemBackground.getHeight();
                itemBackground.setLayoutParams(coverParams);
            }
        });
    }

    private void initViews(View itemView) {
        itemBackground = itemView.findViewById(2131362031);
        coverImage = (FrescoImageView) itemView.findViewById(2131362059);
        rootLayout = itemView.findViewById(R.id.root);
        bgView = itemView.findViewById(com.iqiyi.video.adview.R.id.bg);
        nameText = itemView.findViewById(2131364686);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void bindView(_B data, int position) {
        super.bindView(data, position);
        if (data == null) {
            return;
        }

        // The cast assumes the background drawable is a GradientDrawable; it is mutated so that
        // changing its color does not change other drawables from the same resource.
        GradientDrawable background = (GradientDrawable) itemBackground.getBackground().mutate();
        // position % 4 wraps around the palette, so positions 0 and 4 share a colour.
        background.setColor(mContext.getResources().getColor(colors[position % 4]));
        // The overlay is hidden on every bind in this layout.
        bgView.setVisibility(View.GONE);

        rootLayout.setTag(data);
        coverImage.setTag(data);
        this.item = data;

        // Empty values clear the view, so a recycled holder does not keep the old image or name.
        if (!TextHelper.isNullString(data.img)) {
            coverImage.setImageUrl(data.img);
        } else {
            coverImage.setImageUrl("");
        }

        // The role name comes from the item's extra info under the key "character_name".
        String name = data.getStrOtherInfo("character_name");

        if (!TextHelper.isNullString(name)) {
            nameText.setText(name);
        } else {
            nameText.setText("");
        }
    }


}
