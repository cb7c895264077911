/*
 * Takes the dominant colour of the top-left 100 by 100 pixel region of the loaded cover, softens
 * it with the holder's adjustColor, and applies it to the cover background and as a play icon
 * tint. A null palette or a failed load gives a black background and leaves the icon unchanged.
 */
package com.velreren.video.child.card.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.ImageLoadCallback;

import androidx.palette.graphics.Palette;

import app.globals.AppContext;

class ColorExtractCallback implements ImageLoadCallback {
    final CardSub910ViewHolder holder;

    ColorExtractCallback(CardSub910ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
        Palette.Builder b = Palette.from(bitmap);
        // The bitmap is scaled down to about 10000 pixels before analysis, and generation runs
        // asynchronously.
        b.setRegion(0, 0, 100, 100).resizeBitmapArea(10000);

        b.generate(palette -> {
            if (palette != null) {
                int hsv2 = holder.adjustColor(palette.getDominantColor(Color.BLACK));
                if (holder.coverBg != null) {
                    holder.coverBg.setBackgroundColor(hsv2);
                }

                Drawable playIcon = AppContext.getContext().getResources().getDrawable(
                        R.drawable.card_2022winter_player_play_big_pic).mutate();
                playIcon.setTint(hsv2);
                holder.iconView.setImageDrawable(playIcon);
            } else {
                if (holder.coverBg != null) {
                    holder.coverBg.setBackgroundColor(Color.BLACK);
                }
            }
        });
    }

    @Override
    public void onFailure(String url) {

        if (holder.coverBg != null) {
            holder.coverBg.setBackgroundColor(Color.BLACK);
        }
    }
}
