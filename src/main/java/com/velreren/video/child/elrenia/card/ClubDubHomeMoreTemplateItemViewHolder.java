/*
 * Renders the "more templates" card on a dubbing event page and turns a tap on it into a request
 * for the host activity to show the remaining templates. On large screens initView resizes the
 * card and swaps its background and text size once. bindView tints the label from the item's
 * header font color, but only on other screens. On tap, the phone event activity populates
 * templates and removes this header item, while the pad event activity loads templates and
 * refreshes the item. A "more" pingback is sent afterwards in every case.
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
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.dubbing.view.ClubDubEventDetailActivityV2;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;

import app.globals.AppContext;
import dimen.DimenRes;
import app.pingback3.PingbackHelper;
import resource.DrawableRes;
import com.velreren.video.child.R;
import app.util6.DeviceUtils2;

/**
 * mType 1243 is the same number openEventDetail passes when it removes or refreshes this card in
 * the host.
 */
@ViewHolder(mLayout = "dub_home_more_frag_item", mType = 1243)
public class ClubDubHomeMoreTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    RelativeLayout container;
    TextView moreText;

    public ClubDubHomeMoreTemplateItemViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        container = (RelativeLayout) view.findViewById(R.id.more_template_layout);
        moreText = (TextView) view.findViewById(R.id.more_template_text);
        container.setOnClickListener(v -> {
            openEventDetail();
        });
        // Runs once per holder at creation, and bindView never resets these values, so the
        // large-screen size, margin, background and text size stay for the holder's life.
        if (DeviceUtils2.isLargeScreen()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
            lp.height = mContext.getResources().getDimensionPixelSize(DimenRes.more_item_height);
            lp.width = mContext.getResources().getDimensionPixelSize(DimenRes.more_item_width);
            lp.bottomMargin = mContext.getResources().getDimensionPixelSize(DimenRes.more_item_bottom_margin);
            container.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.ktv_more_template_bg_large));
            moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.more_text_size));
        }
    }

    @Override
    public void bindView(ClubListItemData data, int position) {
        // On large screens the label keeps the layout's own color, and null data is skipped as
        // well.
        if(!DeviceUtils2.isLargeScreen() && data != null) {
            String headFontColor = data.getHeadFontColor();
            if (headFontColor != null && !headFontColor.isEmpty()) {
                // Color.parseColor throws on an unrecognized string; the exception is swallowed,
                // so the label keeps whatever color it had before.
                try {
                    int color = Color.parseColor(headFontColor);
                    // same color at 90% of its alpha
                    color = Color.argb((int) (Color.alpha(color) * 0.9f), Color.red(color), Color.green(color), Color.blue(color));
                    // For example, "#FF336699" has alpha 255, which becomes (int) 229.5 = 229. A
                    // six-digit value such as "#336699" also parses with alpha 255.
                    moreText.setTextColor(color);
                } catch (Exception e) {
                }
            }
        }
    }

    public void openEventDetail() {
        // Any other host context skips both calls, but the pingback below is still sent.
        if (mContext instanceof ClubDubEventDetailActivityV2) {
            ((ClubDubEventDetailActivityV2) mContext).populateTemplates();
            ((ClubDubEventDetailActivityV2) mContext).removeHeaderItem(1243);
        } else if (mContext instanceof ClubDubEventDetailActivityPadV2) {
            ((ClubDubEventDetailActivityPadV2) mContext).loadTemplates();
            ((ClubDubEventDetailActivityPadV2) mContext).refreshItem(1243);
        }
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "voice_episode", "more"));
    }
}
