/*
 * Shows up to three Location texts joined into one TextView line, styling each non-empty part
 * either as a clickable link that jumps to its url or as plain colored text. Each constructor
 * inflates the layout at once, so bindText can be called right after construction. bindText only
 * ever makes the view visible and never hides it, so when nothing is bound the visibility stays
 * whatever the layout or caller set.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.peltetro.model.Location;

import lib.pay.base.utils.PayBaseUtils;
import lib.pay.base.utils.PaySkinManager;
import lib.pay.cashier.ResIds;
import lib.pay.cashier.ResLayouts;
import lib.pay.cashier.jump.CashierJumper;
import lib.pay.cashier.jump.JumpParams;

public class VipYouthView extends RelativeLayout {

    private View rootView;
    private TextView titleText;

    public VipYouthView(Context context) {
        super(context);
        initView();
    }

    public VipYouthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipYouthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Joins the three texts into one line; a part with a url becomes a clickable link,
     * otherwise it is drawn in the sub title color.
     */
    public void bindText(final Location title, final Location msg, final Location bossText) {
        // Missing Locations and empty texts become empty strings, so the concatenation below never
        // contains the word null and empty parts take up no characters.
        String titleTxt = title != null && !PayBaseUtils.isEmpty(title.text) ? title.text : "";
        String msgTxt = msg != null && !PayBaseUtils.isEmpty(msg.text) ? msg.text : "";
        String bossTxt = bossText != null && !PayBaseUtils.isEmpty(bossText.text) ? bossText.text : "";

        // Span offsets follow this concatenation order: title [0, t), message [t, t+m), boss text
        // [t+m, t+m+b), where t, m and b are the part lengths; with title "Join" and message
        // "now", the message span runs from 4 to 7.
        SpannableStringBuilder builder = new SpannableStringBuilder(titleTxt + msgTxt + bossTxt);

        // An empty part gets no span, which also avoids zero-length spans.
        if(title != null && !PayBaseUtils.isEmpty(titleTxt)) {
            if(!PayBaseUtils.isEmpty(title.url)) {
                // The url is read from the captured Location when tapped, not when the span is
                // built.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpParams inner = new JumpParams();
                        inner.url = title.url;
                        CashierJumper.jump(getContext(), 6, inner);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(-5933991);
                        ds.setUnderlineText(false);
                    }
                }, 0, titleTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without a url the part is only recolored with the skin's sub title color and
                // does not respond to taps.
                builder.setSpan(new ForegroundColorSpan(PaySkinManager.getInstance().getColor(
                        "color_sub_title_text")), 0, titleTxt.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Any bound part makes the view visible; a call with every part empty leaves
            // visibility unchanged.
            setVisibility(View.VISIBLE);
        }

        if(msg != null && !PayBaseUtils.isEmpty(msgTxt)) {
            if(!PayBaseUtils.isEmpty(msg.url)) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpParams inner = new JumpParams();
                        inner.url = msg.url;
                        CashierJumper.jump(getContext(), 6, inner);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(-5933991);
                        ds.setUnderlineText(false);
                    }
                }, titleTxt.length(), titleTxt.length()+msgTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(PaySkinManager.getInstance().getColor(
                        "color_sub_title_text")), titleTxt.length(),
                        titleTxt.length()+msgTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setVisibility(View.VISIBLE);
        }

        // The boss text span ends at the full text length, t+m+b.
        if(bossText != null && !PayBaseUtils.isEmpty(bossTxt)) {
            if(!PayBaseUtils.isEmpty(bossText.url)) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        JumpParams inner = new JumpParams();
                        inner.url = bossText.url;
                        CashierJumper.jump(getContext(), 6, inner);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(-5933991);
                        ds.setUnderlineText(false);
                    }
                }, titleTxt.length()+msgTxt.length(), titleTxt.length()+msgTxt.length()+bossTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(PaySkinManager.getInstance().getColor(
                        "color_sub_title_text")), titleTxt.length()+msgTxt.length(),
                        titleTxt.length()+msgTxt.length()+bossTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setVisibility(View.VISIBLE);
        }

        // Text is replaced only while the view is visible, so a call with every part empty on a
        // hidden view leaves its previous text in place.
        if(getVisibility() == View.VISIBLE) {
            titleText.setText(builder);
            // LinkMovementMethod routes taps to the ClickableSpans; without it the links would not
            // respond.
            titleText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Called from every constructor; it inflates into this view and keeps the text view that
     * bindText writes to.
     */
    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(ResLayouts.p_vip_youth, this);
        titleText = rootView.findViewById(ResIds.youthTitle);
    }
}
