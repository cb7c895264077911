/*
 * Binds the title row of a club works list. The row shows either a banner image from the entity's
 * style config or a text title with an optional left icon. Sizes, margins and text color change
 * with screen size and with the hosting activity type. On certain event pages a drafts entry icon
 * is also shown. bindView resets every view it touches on each call, so a recycled holder keeps no
 * state from earlier data.
 */
package com.velreren.video.child.elrenia.card;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoEventDetailActivityPad;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.ktv.view.KtvEventDetailActivityPad;
import com.velreren.video.child.elrenia.ktv.view.KtvSongDetailPadActivity;
import com.velreren.video.child.elrenia.v2.ClubDetailRepository;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import commonres.Dimens;

import app.util6.DeviceUtils2;

import app.binding.ImageCardBinding;

import app.pingback3.PingbackHelper;

import app.ktv.entry.KtvRecordEntryHelper;

@ViewHolder(mType = 1219, mLayout = "club_activity_works_title_layout")
public class ClubWorkTitleItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {

    TextView titleView;
    FrescoImageView leftIconView;
    RelativeLayout titleContainer;
    FrescoImageView tagIconView;
    ImageView draftsEntryView;
    /**
     * Captured once from the layout so phone binds can restore the original color before trying
     * the configured one.
     */
    private final ColorStateList defaultTitleColors;

    public ClubWorkTitleItemViewHolder(Context context, View itemView) {
        super(context, itemView);
        ImageCardBinding binding = ImageCardBinding.bind(itemView);
        titleView = binding.captionText;
        leftIconView = binding.coverImage;
        titleContainer = binding.contentLayout;
        tagIconView = binding.backgroundImage;
        draftsEntryView = binding.iconImage;
        defaultTitleColors = titleView.getTextColors();
    }

    /**
     * On the two event-detail activity types, uses the activity's own statics when it provides
     * them; otherwise falls back to the holder's statics.
     */
    private BabelStatics resolveStatics() {
        BabelStatics statics = mBabelStatics;
        if (mContext instanceof SyteVoEventDetailActivity) {
            BabelStatics stAC = ((SyteVoEventDetailActivity) mContext).getBabelStatics3();
            if (stAC != null) {
                statics = stAC;
            }
        } else if(mContext instanceof SyteVoEventDetailActivityPad) {
            BabelStatics stAC = ((SyteVoEventDetailActivityPad) mContext).getBabelStatics3();
            if (stAC != null) {
                statics = stAC;
            }
        }
        return statics;
    }
    /**
     * On event pages the icon is sized for the screen, shown, and given a click that sends a
     * pingback and opens the draft box, but only when the context is an Activity. Elsewhere it is
     * hidden and its listener is cleared, so a recycled holder keeps no stale click.
     */
    private void updateDraftsEntry() {
        ViewGroup.LayoutParams params = draftsEntryView.getLayoutParams();
        if (isSyteVoPage()) {
            if (DeviceUtils2.isLargeScreen()) {
                params.width = mContext.getResources().getDimensionPixelSize(Dimens.drafts_entry_width_pad);
                params.height = mContext.getResources().getDimensionPixelSize(Dimens.drafts_entry_height_pad);
            } else {
                params.width = mContext.getResources().getDimensionPixelSize(Dimens.title_icon_width);
                params.height = mContext.getResources().getDimensionPixelSize(Dimens.title_icon_height);
            }
            draftsEntryView.setLayoutParams(params);
            draftsEntryView.setVisibility(View.VISIBLE);
            draftsEntryView.setOnClickListener(v -> {
                BabelStatics statics = PingbackHelper.cloneWithPageAndBlock(resolveStatics(),"drafts", "drafts");
                PingbackHelper.sendEventWithRandom(statics);
                if (mContext instanceof Activity) {
                    KtvRecordEntryHelper.INSTANCE.startAiDraftBoxPage((Activity) mContext, true, statics);
                }
            });
        } else {
            params.width = mContext.getResources().getDimensionPixelSize(Dimens.title_icon_width);
            params.height = mContext.getResources().getDimensionPixelSize(Dimens.title_icon_height);
            draftsEntryView.setLayoutParams(params);
            draftsEntryView.setVisibility(View.GONE);
            draftsEntryView.setOnClickListener(null);
        }
    }

    private boolean isSyteVoPage() {
        return mContext instanceof SyteVoEventDetailActivity || mContext instanceof SyteVoEventDetailActivityPad;
    }

    /**
     * Also true for the two event-page pad activities, not only the KTV ones; this only affects
     * the large-screen left margin.
     */
    private boolean isKtvPage() {
        return mContext instanceof KtvEventDetailActivityPad
                || mContext instanceof KtvSongDetailPadActivity
                || mContext instanceof SyteVoEventDetailActivityPad
                || mContext instanceof SyteVoSongDetailPadActivity;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    public void bindView(ClubListItemData entity, int position) {
        String title = entity.getTitle();
        String url = null;
        ClubDetailRepository.EventStyleConfig styleConfig = entity.getStyleConfig();
        if (styleConfig != null) {
            url = styleConfig.getTemplateBanner();
        }
        // A banner counts only when the URL is non-null and non-empty. It then replaces the text
        // title.
        boolean showIcon = url != null && !url.isEmpty();
        // The cast assumes the container's parent gives it margin layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams();
        if (DeviceUtils2.isLargeScreen()) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(Dimens.title_text_size_pad));
            ViewGroup.LayoutParams leftIconParams = leftIconView.getLayoutParams();
            leftIconParams.width = mContext.getResources().getDimensionPixelSize(Dimens.title_text_size_pad);
            leftIconParams.height = mContext.getResources().getDimensionPixelSize(Dimens.title_text_size_pad);
            leftIconView.setLayoutParams(leftIconParams);

            ViewGroup.LayoutParams rightIconParams = tagIconView.getLayoutParams();
            rightIconParams.width = mContext.getResources().getDimensionPixelSize(Dimens.title_icon_width);
            rightIconParams.height = mContext.getResources().getDimensionPixelSize(Dimens.title_banner_height_pad);
            tagIconView.setLayoutParams(rightIconParams);

            lp.leftMargin = isKtvPage() ? mContext.getResources().getDimensionPixelSize(Dimens.card_corner_radius) : mContext.getResources().getDimensionPixelSize(Dimens.title_left_margin);
            titleContainer.setLayoutParams(lp);
        } else {
            // 手机端
            ViewGroup.LayoutParams rightIconParams = tagIconView.getLayoutParams();
            rightIconParams.width = mContext.getResources().getDimensionPixelSize(Dimens.title_banner_width);
            rightIconParams.height = mContext.getResources().getDimensionPixelSize(Dimens.title_banner_height);
            tagIconView.setLayoutParams(rightIconParams);
            lp.leftMargin = mContext.getResources().getDimensionPixelSize(Dimens.title_left_margin);
            titleContainer.setLayoutParams(lp);
        }
        titleView.setText(title);
        // With a banner showing, the title and the left icon are both hidden; without one, the
        // title shows.
        tagIconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        if (showIcon) {
            tagIconView.setImageUrl(url);
        }
        titleView.setVisibility(showIcon ? View.GONE : View.VISIBLE);
        // 如果有给到leftIcon，则显示leftIcon
        if (showIcon || entity.getTitleLeftIcon() == null || entity.getTitleLeftIcon() == 0) {
            leftIconView.setVisibility(View.GONE);
        } else {
            leftIconView.setImageResource(entity.getTitleLeftIcon());
            leftIconView.setVisibility(View.VISIBLE);
        }
        // Color order: event pages always use a fixed dark gray. Phones first reset to the
        // layout's colors and then apply the configured head color. Large screens outside event
        // pages leave the color unchanged.
        if (isSyteVoPage()) {
            titleView.setTextColor(Color.parseColor("#333333"));
        } else if (!DeviceUtils2.isLargeScreen()) {
            // 手机端活动标题使用配置颜色
            titleView.setTextColor(defaultTitleColors);
            String headColor = entity.getHeadFontColor();
            if(headColor != null && !headColor.isEmpty()) {
                // A color string that fails to parse is ignored, so the reset default color stays.
                try {
                    int color = Color.parseColor(headColor.trim());
                    titleView.setTextColor(color);
                } catch (Exception e) {
                }
            }
        }
        // Runs on every bind so the drafts icon's visibility and listener follow the current
        // context.
        updateDraftsEntry();
    }

}
