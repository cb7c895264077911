/*
 * Shows a tile that, when tapped, asks the host event-detail activity to add or show its dub
 * templates and move to them. initView wires the tap and, on large screens only, resizes the tile
 * and sets its background and text size once, when the holder is created. bindView only tints the
 * label, only on other screens, from the item's head font color. onMoreClick drops rapid repeat
 * taps, calls the phone or pad host's methods, and sends a pingback.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.annotation.ViewHolder;

import app.resources6.DrawableResourceIds;

import app.globals.AppContext;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "ktv_home_more_template_item", mType = 1278)
public class KtvHomeMoreTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    RelativeLayout container;

    TextView label;

    public KtvHomeMoreTemplateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        container = view.findViewById(R.id.ktv_more_template_layout);
        label = view.findViewById(R.id.ktv_more_template_text);
        container.setOnClickListener((v) -> onMoreClick());
        // Large-screen sizing runs here, once per holder, not on each bind; the cast requires the
        // tile's parent to supply RelativeLayout.LayoutParams.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.height = mContext.getResources().getDimensionPixelSize(dimen.DimenRes.more_item_height);
            layoutParams.width = ClubAnimUtil.INSTANCE.getSecondItemWidth();
            layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(dimen.DimenRes.more_item_bottom_margin);
            container.setLayoutParams(layoutParams);
            container.setBackground(ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.ktv_more_template_bg_large));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(dimen.DimenRes.more_text_size));
        }
    }

    @Override
    public void bindView(ClubListItemData data, int index) {
        // Large screens keep the label styling from initView, and a null item changes nothing.
        if (DeviceUtils2.isLargeScreen() || data == null) {
            return;
        }
        String headFontColor = data.getHeadFontColor();
        // A null or empty color leaves the label with its current color.
        if (headFontColor == null || headFontColor.isEmpty()) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on text it cannot parse; the catch
        // swallows it and the label keeps its current color.
        try {
            int color = Color.parseColor(headFontColor);
            // Keeps the parsed color's red, green and blue and scales its alpha to 90%, truncated:
            // #FF3366 has alpha 255, which becomes 229.
            int opaqueColor = Color.argb((int)(Color.alpha(color) * 0.9f), Color.red(color), Color.green(color), Color.blue(color));
            label.setTextColor(opaqueColor);
        } catch (Exception e) {
        }
    }

    public void onMoreClick() {
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        // The two host types get different calls, and 1278 is the same value as this holder's
        // mType; any other host goes straight to the pingback.
        if (mContext instanceof KtvEventDetailActivity) {
            ((KtvEventDetailActivity) mContext).addTemplateItems();
            ((KtvEventDetailActivity) mContext).scrollTo(1278);
        } else if (mContext instanceof KtvEventDetailActivityPad) {
            ((KtvEventDetailActivityPad) mContext).showDubTemplates();
            ((KtvEventDetailActivityPad) mContext).refreshItem(1278);
        }
        // The pingback sends "more" where the template cards send a template index.
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "ktv_episode", "more"));
    }
}
