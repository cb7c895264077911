/*
 * Shows an agreement link and an optional consent row with a checkbox, link text and a tip bubble
 * that can shake. bindPriceModel binds the agreement link first and then the consent block. The
 * consent block may then overwrite the link's text with the addition's own text. bindAddition
 * resets the block, stores the model and wires a handler that toggles the static
 * AdditionModel.consentGiven. updateCheckIcon redraws the checkbox and then calls updateTip, which
 * uses the stored model and the static showTip and shakeEnabled switches. Because those three
 * flags are static, consent and tip state are shared by every instance, not held per view.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.casher.CasherPingback;
import com.velreren.video.child.R;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DrawableUtil;

import com.iqiyi.peltetro.model.PriceModel;

import payment.cashier2.AdditionModel;

import player.action.ActionData;
import player.action.ActionDispatcher;

public class VipDetailTipsAgreeView extends LinearLayout
{
    /**
     * Set only when a consent block is shown; updateTip does nothing until this holds a model.
     */
    private PriceModel priceModel;
    private View rootView;
    private TextView tipText;
    private ImageView tipIcon;
    private LinearLayout additionLayout;
    private LinearLayout animLayout;
    private ImageView checkIcon;
    private TextView linkText;
    private TextView agreeText;

    public VipDetailTipsAgreeView(Context context)
    {
        super(context);

        initViews();
    }

    public VipDetailTipsAgreeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);


        initViews();
    }

    public VipDetailTipsAgreeView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * 提示语抖动动画
     */
    private void playShakeAnimation()
    {
        if (animLayout == null)
            return;

        animLayout.clearAnimation();
        // Five dp converted to pixels, so the shake distance is the same on screens of any
        // density.
        float dp5 = AppUtils.dpToPx(getContext(), 5.0F);

        // 左右平移
        AnimationSet mAnimationSet = new AnimationSet(false);

        // Children of a set compose, so the offsets add up: -5, +5, -5, +5 and finally 0 dp. The
        // five 80 ms steps take 400 ms, and the row ends where it started.
        TranslateAnimation leftAnim = new TranslateAnimation(0, -dp5, 0, 0);
        leftAnim.setDuration(80);
        mAnimationSet.addAnimation(leftAnim);

        TranslateAnimation rightAnim = new TranslateAnimation(0, dp5 * 2, 0, 0);
        rightAnim.setStartOffset(80);
        rightAnim.setDuration(80);
        mAnimationSet.addAnimation(rightAnim);

        leftAnim = new TranslateAnimation(0, -dp5 * 2, 0, 0);
        leftAnim.setStartOffset(160);
        leftAnim.setDuration(80);
        mAnimationSet.addAnimation(leftAnim);

        rightAnim = new TranslateAnimation(0, dp5 * 2, 0, 0);
        rightAnim.setStartOffset(240);
        rightAnim.setDuration(80);
        mAnimationSet.addAnimation(rightAnim);

        leftAnim = new TranslateAnimation(0, -dp5, 0, 0);
        leftAnim.setStartOffset(320);
        leftAnim.setDuration(80);
        mAnimationSet.addAnimation(leftAnim);

        // No end offset is kept, so the row is drawn at its layout position after the shake.
        mAnimationSet.setFillAfter(false);

        animLayout.startAnimation(mAnimationSet);
    }

    public void hideAgreeViews()
    {
        if (agreeText != null)
            agreeText.setVisibility(GONE);

        // rootView is this view itself, since it was inflated with this as root, so the whole
        // component is hidden.
        if (rootView != null)
            rootView.setVisibility(GONE);
    }

    protected void initViews()
    {
        rootView = LayoutInflater.from(getContext()).inflate(
            R.layout.vipDetailTipsAgreeView, this
        );

        tipText = (TextView) rootView.findViewById(R.id.tipText);
        tipIcon = (ImageView) rootView.findViewById(R.id.tipIcon);
        additionLayout = (LinearLayout) rootView.findViewById(R.id.additionLayout);
        animLayout = (LinearLayout) rootView.findViewById(R.id.animLayout);
        checkIcon = (ImageView) rootView.findViewById(R.id.checkIcon);
        linkText = (TextView) rootView.findViewById(R.id.linkText);
        agreeText = (TextView) rootView.findViewById(R.id.agreeText);
    }

    public void bindPriceModel(PriceModel model)
    {
        if (null == model)
            return;

        bindAgree(model.agreeTitle, model.agreeUrl);

        bindAddition(model);
    }

    public void bindAgree(final String agreeTitle, final String agreeUrl)
    {
        if (null == agreeText)
            return;

        // The link is hidden first, so a title that is null or empty leaves it hidden. A
        // previously set click listener is removed, so an empty URL leaves the link inert.
        agreeText.setVisibility(GONE);
        agreeText.setOnClickListener(null);
        if (!AppUtils.isNullOrEmpty(agreeTitle))
        {
            agreeText.setVisibility(VISIBLE);
            agreeText.setText(agreeTitle);
            agreeText.setTextColor(ThemeConfig.overlayColor);
            if (!AppUtils.isNullOrEmpty(agreeUrl))
            {
                agreeText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        ActionData data = new ActionData();
                        data.url = agreeUrl;
                        // The URL is captured at bind time, so a later bind with a new URL
                        // installs a new listener rather than changing this one.
                        ActionDispatcher.dispatch(getContext(), 6, data);
                    }
                });
            }
        }
    }

    protected void bindAddition(final PriceModel priceModel)
    {
        if (null == priceModel || null == additionLayout)
            return;

        boolean visible = (additionLayout.getVisibility() == View.VISIBLE);

        // Every addition view is reset to gone, so a model with commonSelect off or a null addition hides
        // the whole block.
        additionLayout.setVisibility(GONE);
        if (null != checkIcon)
            checkIcon.setVisibility(GONE);
        if (null != linkText)
            linkText.setVisibility(GONE);
        if (null != tipText)
            tipText.setVisibility(GONE);
        if (null != tipIcon)
            tipIcon.setVisibility(GONE);

        AdditionModel additionModel = priceModel.additionModel;
        if (null == additionModel || !additionModel.commonSelect)
            return;

        // Stored only after the checks pass, because updateTip reads the consent data from this
        // field.
        this.priceModel = priceModel;

        // Reports the addition code each time the block is bound visible.
        CasherPingback.showAgreement(String.valueOf(additionModel.code));

        additionLayout.setVisibility(VISIBLE);
        updateCheckIcon();

        OnClickListener clickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The assignment flips the shared static flag and tests the new value. Only
                // turning consent on reports the click and turns the tip off. For example, false
                // becomes true, a click is reported and the tip hides. Clicking again sets false,
                // shows the unchecked icon and keeps the tip hidden, because showTip stays false.
                if (AdditionModel.consentGiven = !AdditionModel.consentGiven)
                {
                    CasherPingback.clickAgreement(String.valueOf(priceModel.additionModel.code));
                    AdditionModel.showTip = false;
                    updateTip();
                }
                updateCheckIcon();
            }
        };
        additionLayout.setOnClickListener(clickListener);

        // Replaces the title set by bindAgree when the addition has text of its own.
        if (agreeText != null && !AppUtils.isNullOrEmpty(priceModel.additionModel.text))
            agreeText.setText(priceModel.additionModel.text);


        if (null != linkText && !AppUtils.isNullOrEmpty(priceModel.additionModel.text2))
        {
            linkText.setVisibility(VISIBLE);
            linkText.setText(priceModel.additionModel.text2);
            linkText.setTextColor(ThemeConfig.overlayColor);
            // The link text shares the toggle handler, so tapping it toggles consent like tapping
            // the row.
            linkText.setOnClickListener(clickListener);
        }
    }

    /**
     * Public so that callers can redraw after changing consentGiven elsewhere; it always ends by
     * refreshing the tip.
     */
    public void updateCheckIcon()
    {
        if (null != checkIcon)
        {
            checkIcon.setVisibility(VISIBLE);
            checkIcon.setBackgroundResource(AdditionModel.consentGiven ? R.drawable.checkedIcon : R.drawable.uncheckedIcon);
        }

        updateTip();
    }

    protected void updateTip()
    {
        if (null == priceModel || null == additionLayout || null == tipText || null == tipIcon)
            return;

        // The tip is hidden first, so any failed check below leaves it hidden.
        tipText.setVisibility(GONE);
        tipIcon.setVisibility(GONE);
        AdditionModel additionModel = priceModel.additionModel;
        if (null == additionModel || !additionModel.commonSelect || AppUtils.isNullOrEmpty(additionModel.tips) || !AdditionModel.showTip)
            return;

        // Reports the addition code each time the tip is shown, including repeated refreshes.
        CasherPingback.showAgreementTips(String.valueOf(priceModel.additionModel.code));

        tipText.setVisibility(VISIBLE);
        tipIcon.setVisibility(VISIBLE);

        // The shake plays only when the global static switch allows it.
        if (AdditionModel.shakeEnabled)
            playShakeAnimation();

        // A rounded background with a 4.0 corner radius is drawn behind the tip text.
        DrawableUtil.setSolidRounded(tipText, 0xFF384359, 4.0F);
        tipText.setText(additionModel.tips);
    }
}
