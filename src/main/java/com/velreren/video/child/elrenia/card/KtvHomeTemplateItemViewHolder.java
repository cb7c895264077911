/*
 * Renders one dubbing template as a card on the KTV home list and opens the song detail screen for
 * it. initView caches the views and sends taps on the cover and the action button to onItemClick.
 * bindView stores the template and a zero-based position, sizes the cover for pad or phone and
 * fills title, duration and user count; applyStyle then sets sizes and colors, and on phones the
 * item's head font color may replace the defaults. onItemClick starts the pad or phone detail
 * activity with the template's ids and cover, then sends a pingback with the template's index from
 * KtvActivityRepo or the stored position.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailActivity;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailPadActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;


import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;

import app.ktv.DubPageConfig;
import app.ktv.KtvActivityRepo;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;

@ViewHolder(mLayout = "view_holder_ktv_home_template_item", mType = 1277)
public class KtvHomeTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    FrescoImageView cover;

    TextView duration;

    TextView title;

    RelativeLayout userContainer;

    TextView userCountText;

    TextView actionButton;

    /**
     * Template of the last bound item; while it is null, onItemClick returns without doing
     * anything.
     */
    private DubTemplateEntity dubTemplate;


    /**
     * Adjusted list position set by bindView; -1 until the first bind.
     */
    private int position = -1;

    public KtvHomeTemplateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        cover = view.findViewById(R.id.ktv_home_template_cover);
        duration = view.findViewById(R.id.ktv_home_template_duration);
        title = view.findViewById(R.id.ktv_home_template_title);
        userContainer = view.findViewById(R.id.ktv_home_template_user_layout);
        userCountText = view.findViewById(R.id.ktv_home_template_user_num);
        actionButton = (TextView) view.findViewById(R.id.ktv_template_action);
        // Only the cover and the action button forward taps; the title and counts have no listener
        // here.
        cover.setOnClickListener((v) -> onItemClick());
        actionButton.setOnClickListener((v) -> onItemClick());
    }

    @Override
    public void bindView(ClubListItemData data, int index) {
        dubTemplate = data.getDubTemplateEntity();
        // Index minus one, floored at 0: indexes 0 and 1 both give 0, index 5 gives 4.
        position = Math.max(index - 1, 0);
        // Without a template the method returns before touching any view, so the views are left as
        // they were and only the stored template changes, which makes clicks no-ops.
        if (dubTemplate == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // Pads use ClubAnimUtil's second item width, phones its item width; the height follows at
        // 1.8:1 truncated, so 540 gives 300.
        layoutParams.width = DeviceUtils2.isLargeScreen() ? ClubAnimUtil.INSTANCE.getSecondItemWidth() : ClubAnimUtil.INSTANCE.getItemWidth();
        layoutParams.height = (int) (layoutParams.width / 1.8f);
        cover.setLayoutParams(layoutParams);
        cover.setImageUrl(dubTemplate.getCover());
        title.setText(dubTemplate.getTitle());
        if (dubTemplate.getDuration() != null) {
            duration.setText(DateUtils2.formatClock(dubTemplate.getDuration()));
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }
        // A positive count shows the number with a fixed suffix, while null or zero shows a fixed
        // prompt; the label is visible either way.
        if (dubTemplate.getUserNum() != null && dubTemplate.getUserNum() > 0) {
            userCountText.setText(dubTemplate.getUserNum() + "人唱过");
            userCountText.setVisibility(View.VISIBLE);
        } else {
            userCountText.setText("等你来唱");
            userCountText.setVisibility(View.VISIBLE);
        }
        // The item is passed along because the phone branch reads its head font color.
        applyStyle(data);
    }

    /**
     * Large screens get their sizes, fixed gray text colors, margins and the large action
     * background, then return before the head font color step, so that color never applies there.
     * Phones get fixed default sizes and colors, which a valid head font color may then replace.
     */
    private void applyStyle(ClubListItemData data) {
        if (DeviceUtils2.isLargeScreen()) {
            duration.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_duration_text_size_large));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_title_text_size_large));
            title.setTextColor(0xFF333333);
            android.view.ViewGroup.LayoutParams titleLayoutParams = title.getLayoutParams();
            // The title margin changes only when its parent supplies LinearLayout.LayoutParams;
            // otherwise it is left as it is.
            if (titleLayoutParams instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) titleLayoutParams).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_title_margin_top_large);
                title.setLayoutParams(titleLayoutParams);
            }
            userCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size_large));
            userCountText.setTextColor(0xFF666666);
            android.view.ViewGroup.LayoutParams bottomLayoutParams = userContainer.getLayoutParams();
            if (bottomLayoutParams instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) bottomLayoutParams).topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_bottom_margin_top_large);
                userContainer.setLayoutParams(bottomLayoutParams);
            }
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size_large));
            actionButton.setTextColor(0xFF333333);
            actionButton.setBackgroundResource(R.drawable.ktv_action_bg_large);
            actionButton.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_padding_large), 0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_padding_large), 0);
            android.view.ViewGroup.LayoutParams actionLayoutParams = actionButton.getLayoutParams();
            actionLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_height_large);
            actionButton.setLayoutParams(actionLayoutParams);
            return;
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_title_text_size));
        title.setTextColor(0xFF004E7E);
        userCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size));
        // Same RGB as the title color, with alpha 0xE6 out of 0xFF.
        userCountText.setTextColor(0xE6004E7E);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.ktv_desc_text_size));
        actionButton.setTextColor(0xFF666666);
        actionButton.setBackgroundResource(R.drawable.ktv_action_bg);
        actionButton.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.ktv_duration_text_size_large), 0,
                mContext.getResources().getDimensionPixelSize(R.dimen.ktv_duration_text_size_large), 0);
        ViewGroup.LayoutParams actionLayoutParams = actionButton.getLayoutParams();
        actionLayoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.ktv_action_height);
        actionButton.setLayoutParams(actionLayoutParams);
        // A valid head font color replaces only the title and count colors; the action button
        // keeps its default. Surrounding spaces are trimmed first, so " #336699 " still parses.
        String headFontColor = data.getHeadFontColor();
        if (headFontColor == null || headFontColor.isEmpty()) {
            return;
        }
        // An unparsable color makes Color.parseColor throw; the catch ignores it, so the default
        // colors set just above stay in place.
        try {
            int fontColor = Color.parseColor(headFontColor.trim());
            title.setTextColor(fontColor);
            userCountText.setTextColor(fontColor);
        } catch (Exception e) {
        }
    }

    /**
     * Index for the pingback: the repository's index for the template id when it is zero or more,
     * else the stored position. A result of -1 with position 4 gives 4; with no template or no id
     * the clamp turns an unbound -1 into 0.
     */
    private int getTemplateIndex() {
        if (dubTemplate == null || dubTemplate.getTemplateId() == null) {
            return Math.max(position, 0);
        }
        int actualPosition = KtvActivityRepo.INSTANCE.getTemplateIndex(String.valueOf(dubTemplate.getTemplateId()));
        return actualPosition >= 0 ? actualPosition : Math.max(position, 0);
    }

    public void onItemClick() {
        // A tap that ClickThrottle reports as rapid within 500 is dropped before anything else
        // runs.
        if (ClickThrottle.isRapidClickWithin(500)) {
            return;
        }
        if (dubTemplate == null) {
            return;
        }
        // The target activity depends on screen class. A null activity or template id is sent as
        // an empty string, because String.valueOf on a null object would give "null"; the cover is
        // passed as it is.
        Intent intent = new Intent(mContext, DeviceUtils2.isLargeScreen() ? KtvSongDetailPadActivity.class : KtvSongDetailActivity.class);
        intent.putExtra(DubPageConfig.activityId, dubTemplate.getActivityId() != null ? String.valueOf(dubTemplate.getActivityId()) : "");
        intent.putExtra(DubPageConfig.templateId, dubTemplate.getTemplateId() != null ? String.valueOf(dubTemplate.getTemplateId()) : "");
        intent.putExtra(DubPageConfig.templateCover, dubTemplate.getCover());
        mContext.startActivity(intent);
        // The pingback is sent after the activity starts, with the index from getTemplateIndex.
        int index = getTemplateIndex();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "ktv_episode", String.valueOf(index)));
    }
}
