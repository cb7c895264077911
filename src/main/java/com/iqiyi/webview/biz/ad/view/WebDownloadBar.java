package com.iqiyi.webview.biz.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.webcontainer.view.WebDownloadButtonView;

import java.util.List;

/**
 * The bar under an ad's landing page: a line about the app (name, developer, version, then the
 * privacy, permission and other links as clickable spans), and a row with the try-it tag button
 * and the download button, with a loading animation over the row. The web panel lays it out below
 * its WebView and shows it when the page has a download or try-it url.
 */
public class WebDownloadBar extends LinearLayout {

    /** The app information part; hidden when the page shows no app info. */
    public final RelativeLayout contentLayout;
    /** The app information text, built by {@link #refreshText()}. */
    public final TextView webTextView;
    /** The row of buttons. */
    public final LinearLayout buttonRow;
    /** Holds the button row; popups of the page are placed from it. */
    public final FrameLayout portraitContainer;
    /** The try-it (experience) button. */
    public final TagButton tagView;
    /** The download button, with its download state and progress. */
    public final WebDownloadButtonView downloadButton;
    /** Played while a cloud game or download is being prepared. */
    public final LottieAnimationView loadingView;

    /** The privacy link text, clickable; null when the app gives none. */
    public SpannableString subtitle;
    /** The permission link text, clickable; null when the app gives none. */
    public SpannableString suffix;
    /** Further links of the app, clickable. */
    public List<SpannableString> tags;

    private String appName;
    private String developer;
    private String version;

    public WebDownloadBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        contentLayout = new RelativeLayout(context);
        webTextView = new TextView(context);
        webTextView.setTextColor(Color.parseColor("#99000000"));
        webTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        webTextView.setMovementMethod(LinkMovementMethod.getInstance());
        webTextView.setHighlightColor(Color.TRANSPARENT);
        contentLayout.addView(webTextView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        portraitContainer = new FrameLayout(context);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER_VERTICAL);

        tagView = new TagButton(context);
        tagView.setVisibility(GONE);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(0, dp(40), 1f);
        tagParams.rightMargin = dp(10);
        buttonRow.addView(tagView, tagParams);

        downloadButton = new WebDownloadButtonView(context);
        buttonRow.addView(downloadButton, new LinearLayout.LayoutParams(0, dp(40), 2f));
        portraitContainer.addView(buttonRow, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        loadingView = new LottieAnimationView(context);
        loadingView.setVisibility(GONE);
        portraitContainer.addView(loadingView, new FrameLayout.LayoutParams(dp(40), dp(40), Gravity.CENTER));
        addView(portraitContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setHorizontalPadding(15);
    }

    /** The activity the bar is shown in; null when its context is not one. */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The app's name, developer and version for the information line. */
    public void setInfo(String appName, String developer, String version) {
        this.appName = appName;
        this.developer = developer;
        this.version = version;
    }

    /**
     * Builds the information text: name, developer and version on the first line, then the
     * privacy and permission links and the further links, separated by " | ".
     */
    public void refreshText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendPart(sb, appName, " ");
        appendPart(sb, developer, " ");
        appendPart(sb, version, " ");
        boolean firstLink = true;
        if (subtitle != null && subtitle.length() > 0) {
            firstLink = appendLink(sb, subtitle, firstLink);
        }
        if (suffix != null && suffix.length() > 0) {
            firstLink = appendLink(sb, suffix, firstLink);
        }
        if (tags != null) {
            for (SpannableString tag : tags) {
                if (tag != null && tag.length() > 0) {
                    firstLink = appendLink(sb, tag, firstLink);
                }
            }
        }
        webTextView.setText(sb);
        webTextView.setVisibility(sb.length() > 0 ? VISIBLE : GONE);
    }

    private static void appendPart(SpannableStringBuilder sb, String part, String separator) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(separator);
        }
        sb.append(part);
    }

    private static boolean appendLink(SpannableStringBuilder sb, CharSequence link, boolean firstLink) {
        if (firstLink) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
        } else {
            sb.append(" | ");
        }
        sb.append(link);
        return false;
    }

    /** Left and right padding of the bar, in dp. */
    public void setHorizontalPadding(int paddingDp) {
        int padding = dp(paddingDp);
        setPadding(padding, dp(8), padding, dp(8));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The try-it button: a title on a rounded outline. */
    public static class TagButton extends AppCompatTextView {

        private final GradientDrawable background = new GradientDrawable();

        public TagButton(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.parseColor("#333333"));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            background.setColor(Color.WHITE);
            background.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics()), Color.parseColor("#33000000"));
            setBackground(background);
        }

        public void setTitle(String title) {
            setText(title);
        }

        public void setButtonRadius(int radius) {
            background.setCornerRadius(radius);
            invalidate();
        }
    }
}
