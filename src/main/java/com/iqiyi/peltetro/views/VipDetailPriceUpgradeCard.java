/*
 * Shows an upgrade offer as a card: it inflates its layout into itself, styles the title and price
 * fonts, and keeps references to the child views. Callers set the price model and the click
 * listener, then call show(). show() reads the model at that moment, formats the price, applies
 * the gradient and click handler, and makes the card visible. Changing the model after show() does
 * not refresh the price until show() runs again. Agreement strings go to the embedded agreement
 * view, and the description falls back to a default string.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.FontStyler;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;

import payment.cashier2.PriceInfo;

import payres.PayStringIds;

public class VipDetailPriceUpgradeCard extends RelativeLayout
{
    /**
     * Read only by updatePrice, so a new model takes effect on the next show().
     */
    private PriceInfo upgradeModel;
    private View rootView;
    private RelativeLayout upgradeLayout;
    private TextView titleText;
    private TextView priceText;
    private TextView descText;
    private VipDetailAgreeView agreeView;
    /**
     * Looked up at click time, so it may be set before or after show().
     */
    private UpgradeListener clickListener;

    /**
     * This constructor calls initViews(), so the card is inflated like the other constructors.
     */
    public VipDetailPriceUpgradeCard(Context context)
    {
        super(context);

        initViews();
    }

    public VipDetailPriceUpgradeCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    public VipDetailPriceUpgradeCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews()
    {
        // Inflating with this card as root attaches the layout's children to the card and returns
        // the card, so the lookups below search the card's own subtree.
        rootView = LayoutInflater.from(getContext()).inflate(
            R.layout.vipDetailPriceUpgradeCard, this
        );

        upgradeLayout = (RelativeLayout) rootView.findViewById(ViewIds.upgradeLayout);
        titleText = (TextView) rootView.findViewById(ViewIds.upgradeTitle);
        FontStyler.applyMedium(getContext(), titleText);
        priceText = (TextView) rootView.findViewById(ViewIds.upgradePrice);
        FontStyler.applyBold(getContext(), priceText);
        descText = (TextView) rootView.findViewById(ViewIds.upgradeDesc);

        agreeView = (VipDetailAgreeView) rootView.findViewById(ViewIds.agreeView);
    }

    private void updatePrice()
    {
        // Only a positive price from a non-null model is used; a null model or a price of -50
        // becomes 0, while 1999 passes through unchanged to the formatter.
        int priceInCents = (null != upgradeModel && upgradeModel.price > 0) ? upgradeModel.price : 0;
        String priceText = PriceFormatter.formatPrice(priceInCents >= 0 ? priceInCents : 0);
        // The local string shadows the field, so the qualified name is needed to reach the
        // TextView.
        if (null != this.priceText)
            this.priceText.setText(priceText);
    }

    private void bindClickListener()
    {
        if (null == upgradeLayout)
            return;

        // Runs on every show(), reapplying the gradient and replacing any earlier click handler on
        // the same layout.
        DrawableUtil.setUniformGradient(upgradeLayout, 0xFFFEE694, 0xFFFFB65B, 21);
        upgradeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click that arrives before a listener is set does nothing.
                if (null != clickListener)
                    clickListener.onUpgradeClick();
            }
        });
    }

    public void setUpgradeModel(PriceInfo upgradeModel)
    {
        this.upgradeModel = upgradeModel;
    }

    public void setOnUpgradeClickListener(UpgradeListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void show()
    {
        updatePrice();
        bindClickListener();
        setVisibility(VISIBLE);
    }

    public void setAgreeInfo(String agreePrefix, String agreeAlert)
    {
        // Both strings go unchanged to the embedded agreement view, which exists once construction
        // has finished.
        agreeView.bindAgreement(agreePrefix, agreeAlert);
    }

    public void setDescription(String description)
    {
        if (null == this.descText)
            return;

        // A null or empty description shows the default string resource instead of blank text.
        if (AppUtils.isNullOrEmpty(description))
            this.descText.setText(PayStringIds.upgradeDescDefault);
        else
            this.descText.setText(description);
    }

    /**
     * 升级点击监听器
     */
    public interface UpgradeListener
    {
        void onUpgradeClick();
    }
}
