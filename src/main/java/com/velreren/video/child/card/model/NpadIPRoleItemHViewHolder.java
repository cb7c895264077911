/*
 * Shows one character cell, made of a coloured circle, an image and a name, in a tablet row of
 * six. The constructor sizes the root to one sixth of the width left after margins and gaps, so
 * the cell width is fixed when the holder is created. bindView then fills the colour, image and
 * name from the _B and tags both the root and the image with it. Only the image has a click
 * listener, and onClick passes the tap straight to the base class.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.norvabex.cupid.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.ColorCircleView;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

@ViewHolder(mType = 1157, mLayoutId = 2131559738)
public class NpadIPRoleItemHViewHolder extends BaseNewViewHolder<_B> {
    ColorCircleView colorCircleView;
    FrescoImageView imageView;
    FontTextView nameText;
    LinearLayout rootLayout;

    public NpadIPRoleItemHViewHolder(Context context, View rootView) {
        super(context, rootView);
        initViews(rootView);
        this.imageView.setOnClickListener(this::onClick);
        // The cast needs the root's params to already be RecyclerView.LayoutParams when the holder
        // is created; any other type throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.rootLayout.getLayoutParams();
        int screenWidth = ScreenUtils.getInstance().getScreenWidth();
        // 一行六个，扣除两侧边距和五个间隔
        int cellWidth = (screenWidth - 2 * ScreenUtils.sideMargin - 5 * ScreenUtils.itemSpacing) / 6;
        layoutParams.width = cellWidth;
        // The value -2 is WRAP_CONTENT, so the height follows the image and name.
        layoutParams.height = -2;
        this.rootLayout.setLayoutParams(layoutParams);
    }

    private void initViews(View rootView) {
        this.colorCircleView = rootView.findViewById(2131362031);
        this.imageView = rootView.findViewById(2131362059);
        this.rootLayout = rootView.findViewById(R.id.root);
        this.nameText = rootView.findViewById(2131364686);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void bindView(_B cardItem, int viewType) {
        super.bindView(cardItem, viewType);
        // super.bindView still runs for a null item; only the local binding is skipped.
        if (cardItem == null) return;
        String bg_color = cardItem.getStrOtherInfo("bg_img_color");
        // A missing or malformed bg_img_color makes parseColor throw; the error is logged and the
        // circle color is cleared.
        try {
            this.colorCircleView.setCircleColor(Color.parseColor(bg_color));
        } catch (Exception ex) {
            ex.printStackTrace();
            this.colorCircleView.setCircleColor(Color.TRANSPARENT);
        }
        this.rootLayout.setTag(cardItem);
        imageView.setTag(cardItem);
        // An empty image or name clears the old content from a recycled holder.
        if (!TextHelper.isNullString(cardItem.img)) {
            this.imageView.setImageUrl(cardItem.img);
        } else {
            this.imageView.setImageUrl("");
        }
        String name = cardItem.getStrOtherInfo("character_name");
        if (!TextHelper.isNullString(name)) {
            this.nameText.setText(name);
        } else {
            this.nameText.setText("");
        }
    }
}
