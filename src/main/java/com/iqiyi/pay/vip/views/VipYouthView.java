/*
 * Builds one message line from the texts of up to three locations and shows it in a single text
 * view. bindLinks joins the non-empty texts in order. Each part gets a link span when its location
 * has a url, or only a color otherwise, with its offsets taken from the lengths of the parts
 * before it. The view is made visible when any part has text, and the text view then gets a
 * movement method so taps reach the spans.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.pay.vip.models.Location;

/**
 * Shows the texts of up to three locations as one message.
 */

public class VipYouthView extends RelativeLayout {

    private TextView messageText;
    private View rootView;

    public VipYouthView(Context context) {
        super(context);
        initViews();
    }

    public VipYouthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VipYouthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VipYouthView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Joins the texts of up to three links. A part whose link has a url becomes
     * clickable, any other part only gets a text color.
     */

    public void bindLinks(Location link1, Location link2, Location link3) {
        // Missing or empty texts become empty strings so that the concatenation and the offsets
        // below still line up.
        String text1 = "", text2 = "", text3 = "";
        if (link1 != null && !CommonUtils.isEmpty(link1.text)) {
            text1 = link1.text;
        }
        if (link2 != null && !CommonUtils.isEmpty(link2.text)) {
            text2 = link2.text;
        }
        if (link3 != null && !CommonUtils.isEmpty(link3.text)) {
            text3 = link3.text;
        }
        // Offsets follow the part lengths: the texts "ab", "cde" and "f" give the ranges 0 to 2, 2
        // to 5 and 5 to 6.
        SpannableStringBuilder builder = new SpannableStringBuilder(text1 + text2 + text3);
        // text1 is non-empty only when link1 had text, so the null test on link1 only guards the
        // url read below.
        if (link1 != null && !CommonUtils.isEmpty(text1)) {
            if (!CommonUtils.isEmpty(link1.url)) {
                builder.setSpan(new FirstLinkSpan(this, link1), 0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(org.velreren.android.video.pay.R.color.youth_link_text)),
                        0, text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Visibility is only ever raised here, never set to gone, so with all texts empty the
            // view keeps its earlier visibility.
            setVisibility(View.VISIBLE);
        }

        if (link2 != null && !CommonUtils.isEmpty(text2)) {
            if (!CommonUtils.isEmpty(link2.url)) {
                builder.setSpan(new SecondLinkSpan(this, link2), text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(org.velreren.android.video.pay.R.color.youth_link_text)),
                    text1.length(), text1.length() + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setVisibility(View.VISIBLE);
        }
        if (link3 != null && !CommonUtils.isEmpty(text3)) {
            if (!CommonUtils.isEmpty(link3.url)) {
                builder.setSpan(new ThirdLinkSpan(this, link3), text1.length() + text2.length(), text1.length() + text2.length() + text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(org.velreren.android.video.pay.R.color.youth_link_text)),
                        text1.length() + text2.length(), text1.length() + text2.length() + text3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setVisibility(View.VISIBLE);
        }

        // If the view was already visible, this replaces the message even when every part came out
        // empty.
        if (getVisibility() == View.VISIBLE) {
            messageText.setText(builder);
            // LinkMovementMethod is what makes a TextView pass taps to the clickable spans in its
            // text.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(org.velreren.android.video.pay.R.layout.vip_youth_view, this);
        messageText = (TextView) rootView.findViewById(org.velreren.android.video.pay.R.id.youth_message);
    }
}
