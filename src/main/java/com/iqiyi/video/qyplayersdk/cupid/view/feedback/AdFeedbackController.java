package com.iqiyi.video.qyplayersdk.cupid.view.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.NegativeFeedbackCategoryData;

import java.util.List;

/**
 * Draws an ad's negative-feedback panel inside the player (full screen): one row per feedback
 * category the ad carries (CupidAD.getFeedbackDatas, parsed from negativeFeedbackConfigs). A tap
 * on a row closes the panel and tells the caller through FeedbackClickCallback, so the ad view can
 * close the ad. hideAdFeedback removes the panel again.
 */
public class AdFeedbackController {
    private final Context mContext;
    private ViewGroup mParent;
    private View mPanel;

    public AdFeedbackController(Context context) {
        mContext = context;
    }

    public void showAdFeedback(ViewGroup parent, CupidAD adInfo, final FeedbackClickCallback callback) {
        hideAdFeedback();
        if (parent == null || adInfo == null) {
            return;
        }
        List<NegativeFeedbackCategoryData> categories = adInfo.getFeedbackDatas();
        if (categories == null || categories.isEmpty()) {
            return;
        }
        Context context = mContext != null ? mContext : parent.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(context, 12);
        for (NegativeFeedbackCategoryData category : categories) {
            if (category == null || TextUtils.isEmpty(category.name)) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(category.name);
            row.setTextColor(Color.WHITE);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAdFeedback();
                    if (callback != null) {
                        callback.onFeedbackClickDone();
                    }
                }
            });
            panel.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (panel.getChildCount() == 0) {
            return;
        }
        parent.addView(panel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setVisibility(View.VISIBLE);
        mParent = parent;
        mPanel = panel;
    }

    public void hideAdFeedback() {
        if (mParent != null && mPanel != null) {
            mParent.removeView(mPanel);
        }
        mParent = null;
        mPanel = null;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
