/*
 * Shows one privilege card: a rounded icon loaded from a URL, a left title and an optional right
 * subtitle that can act as a link. The constructors do not inflate anything, so callers must call
 * initViews once before bindModel, which reads every child view. bindModel hides the whole card
 * when the model or its image URL is missing. Otherwise it styles and fills each child and makes
 * the card visible again. Taps on the icon or the subtitle build a JumpData holding the matching
 * model URL and pass it to PayJumper.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.PayImageLoader;
import com.iqiyi.peltetro.model.BigPrivilegeModel;

import payjump.JumpData;
import payjump.PayJumper;

import payres.PayDrawables;
import payres.PayIds;
import payres.PayLayouts;

import paytheme.ThemeColors;

import payutils.PayBaseUtils;
import payutils.PayViewUtils;

public class VipCorePriviledgeView extends LinearLayout {
    private View contentView;
    private View rootLayout;

    private TextView leftTitle;
    private TextView rightTitle;
    private ImageView privilegeIcon;

    public VipCorePriviledgeView(Context context) {
        super(context);
    }

    public VipCorePriviledgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipCorePriviledgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with this as the root attaches the layout to this view and returns the root, so
     * the lookups search the attached layout. Calling bindModel before this method fails on the
     * null child fields.
     */
    public void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(PayLayouts.p_vip_core_privilege, this);
        rootLayout = contentView.findViewById(PayIds.root_layout);
        leftTitle = contentView.findViewById(PayIds.left_title);
        rightTitle = contentView.findViewById(PayIds.right_title);
        privilegeIcon = contentView.findViewById(PayIds.privielge_icon);
    }

    public void bindModel(BigPrivilegeModel model) {
        // The image URL is required: without it the entire card is hidden, not just the icon, and
        // nothing else is bound.
        if (model == null || PayBaseUtils.isEmpty(model.imageUrl)) {
            setVisibility(View.GONE);
            return;
        }

        // The rounded background is applied before the load starts, so the icon slot already has
        // its shape while the bitmap is still on its way.
        applyIconStyle();
        PayImageLoader.loadBitmap(getContext(), model.imageUrl, true, new AbstractImageLoader.ImageListener() {
            @Override
            public void onSuccessResponse(Bitmap result, String url) {
                // Only a non-null result replaces the icon. On a null result the icon keeps
                // whatever it showed before.
                if (result != null) {
                    // The 6 dp corner radius matches the 6.0f radius of the background set in
                    // applyIconStyle.
                    Bitmap iconbitmap = PayBaseUtils.roundCorner(result, PayBaseUtils.dipToPx(getContext(), 6.0f));
                    privilegeIcon.setImageBitmap(iconbitmap);
                }
            }
        });

        // The icon click listener is only attached when a click URL exists. A listener from an
        // earlier bind is cleared otherwise.
        if (!PayBaseUtils.isEmpty(model.imageClickUrl)) {
            privilegeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpData bi = new JumpData();
                    bi.url = model.imageClickUrl;
                    // Uses the same jump type as the subtitle link and passes only the URL.
                    PayJumper.jump(getContext(), 6, bi);
                }
            });
        } else {
            privilegeIcon.setOnClickListener(null);
        }

        if (!PayBaseUtils.isEmpty(model.title)) {
            leftTitle.setText(model.title);
            leftTitle.setTextColor(ThemeColors.titleColor);
        }

        if (!PayBaseUtils.isEmpty(model.subtitle)) {
            rightTitle.setText(model.subtitle);
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setTextColor(ThemeColors.subtitleColor);
            // Any arrow left from an earlier bind is cleared first, so a model without a url shows
            // no arrow.
            rightTitle.setCompoundDrawables(null, null, null, null);

            if (!PayBaseUtils.isEmpty(model.url)) {
                Drawable drawable = getResources().getDrawable(PayDrawables.p_right_arrow_2);
                // setCompoundDrawables draws the drawable at its own bounds, unlike the
                // WithIntrinsicBounds variant. Without this 12 by 12 dp box the arrow would be
                // drawn with zero size.
                drawable.setBounds(0, 0, PayBaseUtils.dipToPx(getContext(), 12.0f), PayBaseUtils.dipToPx(getContext(), 12.0f));
                rightTitle.setCompoundDrawables(null, null, drawable, null);

                rightTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpData bi = new JumpData();
                        bi.url = model.url;
                        PayJumper.jump(getContext(), 6, bi);
                    }
                });
            } else {
                // Clears a link listener left by an earlier bind, so tapping the subtitle does
                // nothing when the model has no url.
                rightTitle.setOnClickListener(null);
            }
        } else {
            // With no subtitle, the right view is hidden and its earlier listener stays attached
            // but cannot be reached.
            rightTitle.setVisibility(View.GONE);
        }

        // Set last so that a card hidden by an earlier empty bind shows again.
        setVisibility(View.VISIBLE);
    }

    /**
     * Called from bindModel on every bind. It reapplies the background so that theme color changes
     * take effect.
     */
    public void applyIconStyle() {
        PayViewUtils.setRoundBackground(this.privilegeIcon, ThemeColors.backgroundColor, 6.0f);
    }
}
