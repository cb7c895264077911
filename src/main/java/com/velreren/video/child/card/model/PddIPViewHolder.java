/*
 * Square image tile whose background is one of five preset colours, chosen at random. bindView
 * sets the image's width and height to the same dimension resource, paints the random colour
 * behind the image and loads the item's img URL. No click handling is set up here.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.Random;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 1182, mLayoutId = 2131560064)
public class PddIPViewHolder extends BaseNewViewHolder<_B> {
    FrescoImageView imageView;
    View rootView;
    RelativeLayout containerLayout;
    private final static String colors[] = new String[]{
            "#4daffb",
            "#0bda64",
            "#ac7bf2",
            "#ffa53b",
            "#fa7792",
    };

    public PddIPViewHolder(Context context, View rootView) {
        super(context, rootView);
        this.imageView = rootView.findViewById(R.id.img);
        this.containerLayout = rootView.findViewById(2131367633);
        this.rootView = rootView;
    }

    @Override
    public void bindView(_B cardItem, int viewType) {
        if (cardItem == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // getDimension returns pixels as a float, and the cast truncates it; using the same value
        // for both sides makes the tile square.
        int val = (int) AppContext.getContext().getResources().getDimension(2131166337);
        layoutParams.width = layoutParams.height = val;
        Random random = new Random();
        // nextInt(5) gives 0 to 4, one index for each entry in colors. A new pick on every bind
        // means the colour can change when the holder is rebound.
        int colorIndex = random.nextInt(5);
        imageView.setBackgroundImageDrawable(new ColorDrawable(Color.parseColor(colors[colorIndex])));
        imageView.setLayoutParams(layoutParams);
        imageView.setImageUrl(cardItem.img);
    }
}
