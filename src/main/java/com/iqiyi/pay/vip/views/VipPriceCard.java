/*
 * Shows a price card: a title, a formatted price with a large number and a smaller currency
 * symbol, an "other price" note, a save note and a tappable link. init must run first to inflate
 * the layout and find the views. Until then every show step skips its null views, and taps on the
 * link go to the PriceCardListener. bindPrice fills the card from integer prices and switches
 * between two formats depending on PayVipInfoUtils.isTwMode. bindSimple shows a preformatted price
 * string and a note.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.basepay.api.utils.PayVipInfoUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.PriceFormatter;

import org.velreren.android.video.pay.R;

public class VipPriceCard extends LinearLayout {
    PriceCardListener listener;

    private View container;
    private TextView titleText;
    private TextView priceText;
    private TextView priceNote;

    private TextView saveNote;
    private TextView linkText;

    public VipPriceCard(Context context) {
        super(context);
    }

    public VipPriceCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipPriceCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Finds every text view once. The link listener reads `listener` at tap time, so setListener
     * may be called before or after init.
     */
    public void init() {
        container = LayoutInflater.from(getContext()).inflate(R.layout.p_vip_price_card, this);

        titleText = (TextView) container.findViewById(R.id.tv_card_title);
        priceText = (TextView) container.findViewById(R.id.tv_card_price);
        saveNote = (TextView) container.findViewById(R.id.tv_card_save_note);
        priceNote = (TextView) container.findViewById(R.id.tv_card_price_note);
        linkText = (TextView) container.findViewById(R.id.tv_card_link);

        if (linkText != null) {
            linkText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTap();
                    }
                }
            });
        }
    }

    public void setListener(PriceCardListener listener) {
        this.listener = listener;
    }

    public interface PriceCardListener {
        void onTap();
    }

    /**
     * A title of exactly "70" takes the hide path. Otherwise title is not shown as text; it only
     * picks which path runs.
     */
    public void bindPrice(String title, int currentPrice, int otherPrice, int currentDiscount, int otherDiscount, String payIcon, String payName, String cornerMark) {
        setVisibility(VISIBLE);
        if ("70".equals(title)) { // "70" shows no price, only the save note
            hideAll();
            showSaveNote(payName, cornerMark);
        } else {
            // Outside Tw mode, both displayed prices are the discount arguments, so currentPrice
            // and otherPrice are ignored there.
            if (!PayVipInfoUtils.isTwMode()) {
                currentPrice = currentDiscount;
                otherPrice = otherDiscount;
            }
            // payIcon is the value passed as showPrice's payName. It is turned into a currency
            // symbol there.
            showPrice(currentPrice, payIcon);
            showDiscount(otherPrice);
            showSaveNote(payName, cornerMark);
        }
    }

    /**
     * Shows `price` as given, with no currency symbol or spans. The save note keeps whatever state
     * an earlier bind left.
     */
    public void bindSimple(String title, String price, String payName) {
        setVisibility(VISIBLE);
        showPriceText(price);
        showPriceNote(payName);
    }

    private void showPrice(int currentPrice, String payName) {
        if (priceText != null && titleText != null) {
            // The font is loaded from assets on each call and applied only when the result is
            // non-null.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_impact_custom.ttf");
            payName = PriceFormatter.getCurrencySymbol(getContext(), payName);
            String text;
            if (PayVipInfoUtils.isTwMode()) {
                text = payName + PriceFormatter.priceFormatD4(currentPrice, 1);
            } else {
                text = payName + PriceFormatter.priceFormatD2(currentPrice, 1);
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The symbol part is set to 17dip and the number part to 25dip. Example: a 1-character
            // symbol in a 6-character text puts 17dip on characters 0–1 and 25dip on characters
            // 1–6.
            ssb.setSpan(new AbsoluteSizeSpan(17, true), 0, payName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(25, true), payName.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(ssb);

            if (typeface != null) {
                priceText.setTypeface(typeface);
            }

            priceText.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
        }
    }

    private void showPriceText(String price) {
        if (priceText != null && titleText != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/p_impact_custom.ttf");

            priceText.setText(price);

            if (typeface != null) {
                priceText.setTypeface(typeface);
            }

            priceText.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
        }
    }

    /**
     * A zero or negative value hides the note. The amount is always formatted with priceFormatD2,
     * in Tw mode too.
     */
    private void showDiscount(int currentDiscount) {
        if (priceNote != null) {
            if (currentDiscount > 0) {
                priceNote.setText(getContext().getString(R.string.p_vip_pay_other)
                        + PriceFormatter.priceFormatD2(currentDiscount, 1)
                        + getContext().getString(R.string.p_vip_pay_dis));
                priceNote.setVisibility(VISIBLE);
            } else {
                priceNote.setVisibility(GONE);
            }
        }
    }

    private void showPriceNote(String payName) {
        if (priceNote != null) {
            if (!CommonUtils.isEmpty(payName)) {
                priceNote.setText(getContext().getString(R.string.p_vip_pay_other) + payName + getContext().getString(R.string.p_vip_pay_dis));
                priceNote.setVisibility(VISIBLE);
            } else {
                priceNote.setVisibility(GONE);
            }
        }
    }

    /**
     * The note is hidden in Tw mode or when either value is empty. Otherwise both values fill the
     * p_vip_pay_price_default_note format string in that order.
     */
    private void showSaveNote(String payIcon, String payName) {
        if (saveNote != null) {
            if (PayVipInfoUtils.isTwMode() || CommonUtils.isEmpty(payIcon) || CommonUtils.isEmpty(payName)) {
                saveNote.setVisibility(GONE);
            } else {
                saveNote.setVisibility(VISIBLE);
                saveNote.setText(getContext().getString(R.string.p_vip_pay_price_default_note, payIcon, payName));
            }
        }
    }

    /**
     * Hides the title, price and price note but not the save note or link, so the "70" path can
     * still show the save note.
     */
    private void hideAll() {
        if (titleText != null) {
            titleText.setVisibility(GONE);
        }
        if (priceText != null) {
            priceText.setVisibility(GONE);
        }
        if (priceNote != null) {
            priceNote.setVisibility(GONE);
        }
    }
}
