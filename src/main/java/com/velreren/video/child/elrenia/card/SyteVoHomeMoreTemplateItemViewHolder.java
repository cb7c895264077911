/*
 * Styles a "more templates" tile in a club list and wires its click. initView finds the tile and
 * its label, sends the tile's click to onMoreClick and, on large screens only, sets the tile's
 * size, bottom margin, background and text size once per holder. On other screens bindView tints
 * the label with the item's head font color, cutting its alpha to 90%.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.entities.ClubListItemData;

@com.velreren.video.child.annotation.ViewHolder(mType = 1283, mLayout = "ktv_home_more_template_item")
public class SyteVoHomeMoreTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    RelativeLayout moreContainer;
    TextView moreText;

    public SyteVoHomeMoreTemplateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        moreContainer = (RelativeLayout) rootView.findViewById(R.id.more_container);
        moreText = (TextView) rootView.findViewById(R.id.more_text);
        moreContainer.setOnClickListener(v -> onMoreClick());

        // The screen check runs in initView, not bindView, so the large-screen sizing happens once
        // when the holder is created; the width matches the pad detail card's getSecondItemWidth.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreContainer.getLayoutParams();
            params.height = mContext.getResources().getDimensionPixelSize(dimen.DimenRes.more_item_height);
            params.width = com.velreren.video.child.elrenia.ClubAnimUtil.INSTANCE.getSecondItemWidth();
            params.bottomMargin = mContext.getResources().getDimensionPixelSize(dimen.DimenRes.more_item_bottom_margin);
            moreContainer.setLayoutParams(params);

            moreContainer.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ktv_more_template_bg_large));

            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(dimen.DimenRes.more_text_size));
        }
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        // On large screens, or when data is null, the label keeps the color set by the layout or
        // an earlier bind.
        if (!DeviceUtils2.isLargeScreen() && data != null) {
            String color = data.getHeadFontColor();
            if (color != null && !color.isEmpty()) {
                // An unparseable color makes parseColor throw; the exception is caught, so the
                // label keeps its previous color.
                try {
                    int base = Color.parseColor(color);
                    // Example: "#80FF0000" has alpha 128, which becomes 115 after the 0.9 scale
                    // and int truncation; a six-digit color has alpha 255 and becomes 229.
                    int alpha = (int) (Color.alpha(base) * 0.9f);
                    int r = Color.red(base);
                    int g = Color.green(base);
                    int b = Color.blue(base);
                    moreText.setTextColor(Color.argb(alpha, r, g, b));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void onMoreClick() {
        ClickThrottle.isRapidClickWithin(500);
    }
}
