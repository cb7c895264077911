/*
 * Binds a KTV song template card for large screens. bindView shows a cover sized from the second
 * item width, the title, an optional duration and a sung-count line, then reapplies size-dependent
 * text styles. Clicks on the card or on any of its child views go to onCardClick, which reloads
 * the song when hosted in the KTV song detail pad activity and sends a pingback with the
 * template's index. The template and position saved during bind are what the click uses, so a
 * click before any bind does nothing.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailPadActivity;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import commonres.Dimens;

import app.util6.DeviceUtils2;
import app.util6.DateUtils2;

import app.ktv.KtvActivityRepo;

import app.pingback3.PingbackHelper;

import com.velreren.video.child.R;

/**
 * ktv详情页album（pad）
 */
@ViewHolder(mType = 1280, mLayout = "view_holder_ktv_detail_template_item_pad")
public class KtvDetailTemplateItemPadViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    /**
     * Assigned in initView, not in the constructor.
     */
    FrescoImageView coverView;
    TextView durationView;
    TextView titleView;
    TextView countView;
    private DubTemplateEntity templateEntity;
    /**
     * Holds the bind position minus one, clamped at zero; -1 only before the first bind.
     */
    private int position = -1;

    public KtvDetailTemplateItemPadViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Large screens get pad sizes, a top margin on the title and count row, and the pad tag
     * background; other screens get phone sizes. Margins are set only when the parent is a
     * LinearLayout, so other parents keep the layout's margins.
     */
    private void updateTextStyles() {
        if (DeviceUtils2.isLargeScreen()) {
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.template_duration_text_size));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.template_title_text_size_pad));
            titleView.setTextColor(0xFF333333);
            ViewGroup.LayoutParams titleParams = titleView.getLayoutParams();
            if (titleParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) titleParams).topMargin = mContext.getResources().getDimensionPixelSize(Dimens.template_title_top_margin);
                titleView.setLayoutParams(titleParams);
            }
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.template_count_text_size_pad));
            countView.setTextColor(0xFF666666);

            // The count row is looked up each time rather than kept in a field.
            ViewGroup.LayoutParams countParams = ((RelativeLayout) itemView.findViewById(R.id.template_count_layout)).getLayoutParams();
            if (countParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) countParams).topMargin = mContext.getResources().getDimensionPixelSize(Dimens.card_side_padding);
                ((RelativeLayout) itemView.findViewById(R.id.template_count_layout)).setLayoutParams(countParams);
            }

            TextView ct = itemView.findViewById(R.id.tag_ai_ktv);
            ct.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.template_count_text_size_pad));
            ct.setTextColor(0xFF333333);
            ct.setBackgroundResource(R.drawable.bg_ai_ktv_theme_pad);
            ct.setPadding(
                    mContext.getResources().getDimensionPixelSize(Dimens.title_text_size_pad),
                    0,
                    mContext.getResources().getDimensionPixelSize(Dimens.title_text_size_pad),
                    0
            );

            ViewGroup.LayoutParams ctParams = ct.getLayoutParams();
            ctParams.height = mContext.getResources().getDimensionPixelSize(Dimens.template_tag_height_pad);
            ct.setLayoutParams(ctParams);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.template_title_text_size));
            titleView.setTextColor(0xFF333333);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.title_left_margin));
            countView.setTextColor(0xFF666666);

            TextView ct = itemView.findViewById(R.id.tag_ai_ktv);
            ct.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.title_left_margin));
            ct.setTextColor(0xFF333333);
            ct.setBackgroundResource(R.drawable.bg_ai_ktv_theme);
            ct.setPadding(
                    mContext.getResources().getDimensionPixelSize(Dimens.template_duration_text_size),
                    0,
                    mContext.getResources().getDimensionPixelSize(Dimens.template_duration_text_size),
                    0
            );
            ViewGroup.LayoutParams ctParams = ct.getLayoutParams();
            ctParams.height = mContext.getResources().getDimensionPixelSize(Dimens.template_tag_height);
            ct.setLayoutParams(ctParams);
        }
    }

    /**
     * Falls back to the bind position when there is no template or template id, or when the
     * repository returns a negative index; for example, a repository result of -1 with position 2
     * gives 2.
     */
    private int getTemplateIndex() {
        if (templateEntity == null || templateEntity.getTemplateId() == null) {
            return Math.max(position, 0);
        }

        // 使用KtvActivityRepo根据模板ID获取index
        int tid = KtvActivityRepo.INSTANCE.getTemplateIndex(String.valueOf(templateEntity.getTemplateId()));
        return tid >= 0 ? tid : Math.max(position, 0);
    }

    @Override
    public void bindView(ClubListItemData entity, int position) {
        templateEntity = entity.getDubTemplateEntity();
        // Adapter position 3 is stored as 2; positions 0 and 1 both become 0.
        this.position = Math.max(position - 1, 0);
        // Styles are not reapplied on this path; only the content views are cleared.
        if (templateEntity == null) {
            // With no template the views are cleared.
            coverView.setVisibility(View.INVISIBLE);
            titleView.setText("");
            durationView.setVisibility(View.GONE);
            countView.setText("");
            return;
        }
        coverView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams coverLp = coverView.getLayoutParams();
        int itemWidth = ClubAnimUtil.INSTANCE.getSecondItemWidth();
        coverLp.width = itemWidth;
        // Cover height is width ÷ 1.8, so a 360-pixel width gives height 200.
        coverLp.height = (int) (coverLp.width / 1.8f);
        coverView.setLayoutParams(coverLp);
        coverView.setImageUrl(templateEntity.getCover());

        titleView.setText(templateEntity.getTitle());
        if (templateEntity.getDuration() != null) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(DateUtils2.formatClock(templateEntity.getDuration()));
        } else {
            durationView.setVisibility(View.GONE);
        }
        // A positive count shows the number followed by a fixed suffix; a null or zero count shows
        // a fixed prompt instead. The view is visible either way.
        if (templateEntity.getUserNum() != null && templateEntity.getUserNum() > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(templateEntity.getUserNum() + "人唱过");
        }else {
            countView.setText("等你来唱");
            countView.setVisibility(View.VISIBLE);
        }
        // Applied after the content so the text views always end with the style for the current
        // screen size.
        updateTextStyles();
    }

    /**
     * A null template means the holder was bound with no data, so neither the reload nor the
     * pingback happens.
     */
    public void onCardClick() {
        if (templateEntity == null)
            return;
        if (mContext instanceof KtvSongDetailPadActivity) {
            KtvSongDetailPadActivity detailActivity = (KtvSongDetailPadActivity) mContext;
            detailActivity.reloadSong(templateEntity.getTemplateId());
        }
        // The index becomes the pingback block name.
        int templateIndex = getTemplateIndex();
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "ktv_episode",
                (String.valueOf(templateIndex))));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        coverView = view.findViewById(R.id.cover_image);
        durationView = view.findViewById(R.id.duration_text);
        titleView = view.findViewById(R.id.title_text);
        countView = view.findViewById(R.id.people_count_text);

        // Each child gets the same listener, so a tap anywhere on the card reaches onCardClick,
        // even if a child would otherwise take the click.
        view.findViewById(R.id.cover_layout).setOnClickListener(v -> onCardClick());
        view.findViewById(R.id.cover_image).setOnClickListener(v -> onCardClick());
        view.findViewById(R.id.duration_text).setOnClickListener(v -> onCardClick());
        view.findViewById(R.id.title_text).setOnClickListener(v -> onCardClick());
        view.findViewById(R.id.people_count_text).setOnClickListener(v -> onCardClick());
        view.findViewById(R.id.template_count_layout).setOnClickListener(v -> onCardClick());
        view.findViewById(R.id.tag_ai_ktv).setOnClickListener(v -> onCardClick());
    }
}
