/*
 * Binds the title row of a club works list. It shows the item's title, or a fixed fallback string
 * when the title is null or empty, then styles the text by device class. On large screens it
 * applies a colour and a pixel size from resources. On other devices it first resets to the
 * colours captured at construction, then tries the item's head font colour.
 */
package com.velreren.video.child.elrenia.v2.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import app.resources6.DrawableResourceIds;

import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

import app.binding.TitleBarBinding;

import logging.Logger2;

@ViewHolder(mType = 1275, mLayout = "club_activity_works_title_layout_v2")
public class ClubWorkTitleItemViewHolderV2 extends AbstractClubViewHolder<ClubListItemData> {

    TextView titleView;

    /**
     * Captured once in the constructor, before any bind changes the colour, so it holds the
     * layout's original state list. Phone-mode binds reset to it so that a colour parsed for an
     * earlier item does not stay on a reused holder.
     */
    private ColorStateList defaultTitleColors;

    public ClubWorkTitleItemViewHolderV2(Context context, View rootView) {
        super(context, rootView);
        titleView = TitleBarBinding.bind(rootView).label;
        defaultTitleColors = titleView.getTextColors();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void bindView(ClubListItemData itemData, int position) {
        // A null item returns early, so the text and colour from the previous bind stay on screen.
        if (itemData == null) {
            Logger2.warn("ClubWorkTitleItemViewHolderV2", "bindView: itemData is null");
            return;
        }

        String title = itemData.getTitle();
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        } else {
            titleView.setText("同学作品");
        }
        
        // Check if it's Pad mode
        if (DeviceUtils2.isLargeScreen()) {
            // Pad mode: Use specified style
            int titleColor = mContext.getResources().getColor(R.color.titleColor);
            // The large-screen branch sets colour and size on every bind and never reads
            // headFontColor, so no reset is needed here.
            titleView.setTextColor(titleColor);
            
            int titleSize = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_16sp);
            // COMPLEX_UNIT_PX matches the pixel value from getDimensionPixelSize; the default unit
            // would treat it as sp and scale it again.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            
            Logger2.info("ClubWorkTitleItemViewHolderV2", "bindView: Pad mode, using fixed style");
        } else {
            // Phone mode: Apply headFontColor if valid
            String headFontColor = itemData.getHeadFontColor();
            // A missing or unparsable colour falls back to the layout's default colour.
            titleView.setTextColor(defaultTitleColors);
            if (headFontColor != null && !headFontColor.isEmpty()) {
                try {
                    // Color.parseColor throws IllegalArgumentException for unknown formats. For
                    // example, "#FF8800" is applied, while "FF8800" without the '#' lands in the
                    // catch and keeps the default colours set just above.
                    int color = Color.parseColor(headFontColor);
                    titleView.setTextColor(color);
                    Logger2.info("ClubWorkTitleItemViewHolderV2", "bindView: applied headFontColor=" + headFontColor);
                } catch (Exception e) {
                    Logger2.warn("ClubWorkTitleItemViewHolderV2", "bindView: invalid headFontColor=" + headFontColor);
                }
            }
        }
        
        // Logs the text actually shown, including the fallback.
        Logger2.info("ClubWorkTitleItemViewHolderV2", "bindView: title=" + titleView.getText());
    }

}
