/*
 * Shows one dubbing template card (cover, duration, title, participant count and a create button)
 * on both the home page and the material library screens. `bindView` keeps the item's template in
 * the `template` field, sizes the cover for the screen type and host activity, fills the text,
 * then applies either the material-library style or the phone/pad style, and hides the create
 * button on library screens. Cover and button taps, and in library mode taps anywhere on the item,
 * go through a 500 ms click throttle to `openSongDetail`. That method reads the stored `template`,
 * starts the pad or phone detail activity with the ids and cover, then sends a pingback. Because a
 * recycled holder can switch between the two modes, each bind resets the clickability and listener
 * changes the other mode made.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.AbstractClubViewHolder;
import com.velreren.video.child.elrenia.ClubAnimUtil;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoMaterialLibraryActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoMaterialLibraryPadActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailActivity;
import com.velreren.video.child.elrenia.sytevo.view.SyteVoSongDetailPadActivity;
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import app.pingback3.PingbackHelper;
import app.dubbing.DubbingConstants;
import commonres.DimenRes;
import app.ui.ClickThrottle;
import app.util6.DateUtils2;
import app.util6.DeviceUtils2;

import com.velreren.video.child.R;

/**
 * 首页和素材库共用的模板Item ViewHolder
 */
@ViewHolder(mLayout = "view_holder_ktv_home_template_item", mType = 1282)
public class SyteVoHomeTemplateItemViewHolder extends AbstractClubViewHolder<ClubListItemData> {
    
    RelativeLayout infoLayout;
    FrescoImageView coverImage;
    TextView durationView;
    TextView titleView;
    TextView countView;
    TextView createButton;
    
    /**
     * Written by every `bindView` call and read on click; when the item has no template it stays
     * null and clicks do nothing.
     */
    private DubTemplateEntity template;
    
    public SyteVoHomeTemplateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
    
    private void openSongDetail() {
        // Covers taps that arrive after a bind found no template.
        if (template == null) return;
        
        // 根据设备类型启动不同的 Activity
        Intent intent = new Intent(mContext, DeviceUtils2.isLargeScreen()
                ? SyteVoSongDetailPadActivity.class
                : SyteVoSongDetailActivity.class);
        // A null id is sent as an empty string, while the pingback block below falls back to "0"
        // instead.
        intent.putExtra(DubbingConstants.KEY_ACTIVITY_ID, template.getActivityId() != null ? String.valueOf(template.getActivityId()) : "");
        intent.putExtra(DubbingConstants.KEY_TEMPLATE_ID, template.getTemplateId() != null ? String.valueOf(template.getTemplateId()) : "");
        intent.putExtra(DubbingConstants.KEY_TEMPLATE_COVER, template.getCover());
        mContext.startActivity(intent);
        
        // The pingback block is the template id, or "0" when it is missing; page and block are
        // cloned onto the holder's statics before sending.
        String block = template.getTemplateId() != null ? String.valueOf(template.getTemplateId()) : "0";
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "footage", block));
    }

    /**
     * Large screens get pad sizes, fixed colours, margins and the pad button background. Phones
     * get their own sizes and colours, and the item's head font colour then overrides the title
     * and count colours.
     */
    private void applyStyle(ClubListItemData data) {
        if (DeviceUtils2.isLargeScreen()) {
            // Pad 端样式
            durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenSmallSize));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenCaptionSize));
            titleView.setTextColor(0xFF333333);
            ViewGroup.LayoutParams titleLp = titleView.getLayoutParams();
            // The margin is changed only when the parent lays the view out with `LinearLayout`
            // params; otherwise it is left as it is.
            if (titleLp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) titleLp).topMargin = mContext.getResources().getDimensionPixelSize(DimenRes.dimenTopMarginLarge);
                titleView.setLayoutParams(titleLp);
            }
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenSubTextSize));
            countView.setTextColor(0xFF666666);
            ViewGroup.LayoutParams infoLp = infoLayout.getLayoutParams();
            if (infoLp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) infoLp).topMargin = mContext.getResources().getDimensionPixelSize(DimenRes.dimenTopMarginTiny);
                infoLayout.setLayoutParams(infoLp);
            }
            createButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenSubTextSize));
            createButton.setTextColor(0xFF333333);
            createButton.setBackgroundResource(R.drawable.createButtonBgPad);
            createButton.setPadding(
                mContext.getResources().getDimensionPixelSize(DimenRes.dimenPadButtonPadding),
                0,
                mContext.getResources().getDimensionPixelSize(DimenRes.dimenPadButtonPadding),
                0);
            ViewGroup.LayoutParams btnLp = createButton.getLayoutParams();
            // The button height is set in pixels from a dimension resource, just like the text
            // sizes above.
            btnLp.height = mContext.getResources().getDimensionPixelSize(DimenRes.dimenPadButtonHeight);
            createButton.setLayoutParams(btnLp);
        } else {
            // 手机端样式
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenTitleSize));
            titleView.setTextColor(0xFF004E7E);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenBodySize));
            countView.setTextColor(0xE6004E7E);
            createButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenBodySize));
            createButton.setTextColor(0xFF666666);
            createButton.setBackgroundResource(R.drawable.createButtonBg);
            createButton.setPadding(
                mContext.getResources().getDimensionPixelSize(DimenRes.dimenSmallSize),
                0,
                mContext.getResources().getDimensionPixelSize(DimenRes.dimenSmallSize),
                0);
            ViewGroup.LayoutParams btnLp = createButton.getLayoutParams();
            btnLp.height = mContext.getResources().getDimensionPixelSize(DimenRes.dimenButtonHeight);
            createButton.setLayoutParams(btnLp);

            // Only on phones, and only when the colour string is non-empty. It is trimmed first,
            // so " #FF0000 " parses to red. A string `Color.parseColor` rejects throws, is caught,
            // and the default colours set above stay.
            String headFontColor = data.getHeadFontColor();
            if (headFontColor != null && !headFontColor.isEmpty()) {
                try {
                    int color = Color.parseColor(headFontColor.trim());
                    titleView.setTextColor(color);
                    countView.setTextColor(color);
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Library layout: smaller grey text, its own margins, and the whole item as the tap target
     * instead of the cover.
     */
    private void applyMaterialLibraryStyle() {
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenSmallSize));

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenLibraryTitleSize));
        titleView.setTextColor(0xFF333333);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.dimenCaptionSize));
        countView.setTextColor(0xFF999999);

        ViewGroup.LayoutParams titleLp = titleView.getLayoutParams();
        if (titleLp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) titleLp).topMargin = mContext.getResources().getDimensionPixelSize(DimenRes.dimenTopMarginMedium);
            titleView.setLayoutParams(titleLp);
        }

        ViewGroup.LayoutParams infoLp = infoLayout.getLayoutParams();
        if (infoLp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) infoLp).topMargin = mContext.getResources().getDimensionPixelSize(DimenRes.dimenTopMarginSmall);
            infoLayout.setLayoutParams(infoLp);
        }

        // With the cover no longer clickable it does not consume taps, so a touch on it falls
        // through to the item view's listener below.
        coverImage.setClickable(false);
        coverImage.setFocusable(false);

        itemView.setClickable(true);
        // Replaces any earlier item listener; the other branch of `bindView` clears it again with
        // `setOnClickListener(null)`.
        itemView.setOnClickListener(v -> {
            if (ClickThrottle.isRapidClickWithin(500)) return;
            openSongDetail();
        });
    }
    
    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        
        coverImage = itemView.findViewById(R.id.ktv_home_template_cover);
        durationView = itemView.findViewById(R.id.ktv_home_template_duration);
        titleView = itemView.findViewById(R.id.ktv_home_template_title);
        countView = itemView.findViewById(R.id.ktv_home_template_user_num);
        infoLayout = itemView.findViewById(R.id.ktv_home_template_user_layout);
        createButton = itemView.findViewById(R.id.ktv_template_action);
        
        // 封面和按钮都可以点击进入详情页
        coverImage.setOnClickListener(v -> onItemClick());
        createButton.setOnClickListener(v -> onItemClick());
    }
    
    @Override
    public void bindView(ClubListItemData t, int position) {
        // With no template the method returns before touching any view, so a recycled holder keeps
        // the previous item's content.
        template = t.getDubTemplateEntity();
        if (template == null) return;

        createButton.setText("开始创作");

        // Only the pad material library activity counts as library mode here; the phone library
        // activity takes the other branch and gets its colours changed afterwards.
        boolean isMaterialLibrary = mContext instanceof SyteVoMaterialLibraryPadActivity;

        // 为封面图设置宽高，确保布局正确
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        int width;
        // Width choice: large screen in the library uses the item width, large screen elsewhere
        // uses the second item width, and phones always use the item width.
        if (DeviceUtils2.isLargeScreen()) {
            if (isMaterialLibrary) {
                width = ClubAnimUtil.INSTANCE.getItemWidth();
            } else {
                width = ClubAnimUtil.INSTANCE.getSecondItemWidth();
            }
        } else {
            width = ClubAnimUtil.INSTANCE.getItemWidth();
        }
        layoutParams.width = width;
        // Height is width / 1.8, truncated; for example, a width of 360 px gives a 200 px tall
        // cover.
        layoutParams.height = (int) (width / 1.8f);
        coverImage.setLayoutParams(layoutParams);
        
        // 设置封面图
        coverImage.setImageUrl(template.getCover());
        
        // 设置标题
        titleView.setText(template.getTitle());
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        
        // 设置时长
        if (template.getDuration() != null) {
            // Shown only when a duration is present; otherwise the view is hidden so no stale time
            // remains from a recycled item.
            durationView.setText(DateUtils2.formatClock(template.getDuration()));
            durationView.setVisibility(View.VISIBLE);
        } else {
            durationView.setVisibility(View.GONE);
        }

        if (isMaterialLibrary) {
            // A null user count is shown as 0 followed by the creation suffix.
            int count = template.getUserNum() != null ? template.getUserNum() : 0;
            countView.setText(count + "人创作");
            countView.setVisibility(View.VISIBLE);
            applyMaterialLibraryStyle();
        } else {
            // 设置参与人数 / 占位
            if (template.getUserNum() != null && template.getUserNum() > 0) {
                countView.setText(template.getUserNum() + "人参与创作");
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setText("等你来创作");
                countView.setVisibility(View.VISIBLE);
            }
            // `applyStyle` sets the colours first, and the phone library activity overrides them
            // afterwards; swapping these two steps would lose the override.
            applyStyle(t);
            if (mContext instanceof SyteVoMaterialLibraryActivity) {
                titleView.setTextColor(0xFF333333);
                countView.setTextColor(0xFF999999);
            }
            // Undoes the library-mode settings: the cover is the tap target again and the item
            // listener is removed.
            coverImage.setClickable(true);
            coverImage.setFocusable(true);
            itemView.setOnClickListener(null);
        }

        // The create button is hidden in both library activities and shown everywhere else.
        if (mContext instanceof SyteVoMaterialLibraryActivity || isMaterialLibrary) {
            createButton.setVisibility(View.GONE);
        } else {
            createButton.setVisibility(View.VISIBLE);
        }
    }
    
    public void onItemClick() {
        // A second tap within 500 ms of the first is dropped.
        if (ClickThrottle.isRapidClickWithin(500)) return;
        openSongDetail();
    }
}
