/*
 * Builds the phone empty-state card for layout type 698: at construction it adds a reload view
 * with a fixed message, centred horizontally in the content container, enlarges its icon and text,
 * and then decides once whether the bottom placeholder is shown. The placeholder appears only when
 * the phone rebuild flag is on, the device is not a large screen and MainNPhoneActivity is in the
 * activity stack.
 */
package com.velreren.video.child.nphone.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.nphone.MainNPhoneActivity;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.CommonReloadView;
import org.teldetix.video.view.ListStatus;
import org.velreren.basecore.card.model.Card;

import app.util6.ActivityStack;
import app.util6.DeviceUtils2;

import app.globals.AppContext;

import logging.Logger2;

/**
 * Phone 端专用的空状态 ViewHolder
 * 在空状态下方带有一个底部占位 View
 */
@ViewHolder(mLayoutId = R.layout.a1kt, mType = {698})
public class CardEmptyViewHolderPhone extends BaseNewViewHolder<Card> {

    RelativeLayout container;
    View bottomPlaceholder;

    public CardEmptyViewHolderPhone(Context context, View rootView) {
        super(context, rootView);
        container = (RelativeLayout) rootView.findViewById(R.id.content_empty);
        bottomPlaceholder = rootView.findViewById(R.id.fake_structure_view);
        addEmptyView();
    }

    private void addEmptyView() {
        Logger2.log("CardEmptyViewHolderPhone", "initView: 初始化 Phone 端空状态 ViewHolder");
        // The two boolean flags and mBabelStatics are passed as they stand; mBabelStatics comes
        // from the base holder.
        CommonReloadView commonReloadView = new CommonReloadView(mContext, null, 0,
            new ListStatus("即将上新，敬请期待哦", true, false), mBabelStatics);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView commonIcon = (ImageView) commonReloadView.findViewById(R.id.no_net_icon);
        FontTextView reloadText = (FontTextView) commonReloadView.findViewById(R.id.reload_text);
        // Both lookups are null-checked, so a reload layout without these ids still shows, just at
        // its default sizes.
        if (commonIcon != null) {
            //设置空状态图标大小
            ViewGroup.LayoutParams iconParams = commonIcon.getLayoutParams();
            // The params object is changed in place without setLayoutParams; this works because
            // the new reload view has not been laid out yet and reads these values on its first
            // layout.
            iconParams.width = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.s186);
            iconParams.height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.s186);
        }
        if (reloadText != null) {
            // 设置空态文字大小
            reloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.s40));
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(commonReloadView, params);
        // The result is fixed at construction; nothing shown here re-evaluates it when the holder
        // is rebound.
        updateBottomPlaceholder();
    }

    /**
     * 更新底部占位 View 的显示/隐藏状态
     */
    private void updateBottomPlaceholder() {
        // A layout without the placeholder id skips the whole decision.
        if (bottomPlaceholder == null) return;
        boolean shouldShow = shouldShowBottomPlaceholder();

        if (shouldShow) {
            bottomPlaceholder.setVisibility(View.VISIBLE);
            Logger2.log("CardEmptyViewHolderPhone", "显示底部占位 View，高度: " + CartoonConstants.bottomHeight);
        } else {
            bottomPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否应该显示底部占位 View
     * @return true 如果应该显示，false 否则
     */
    private boolean shouldShowBottomPlaceholder() {
        // All three conditions must hold; on large screens, or with the flag off, the result is
        // false without checking the stack.
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            return ActivityStack.hasActivity(MainNPhoneActivity.class);
        }
        return false;
    }
}
