/*
 * Shows a blank or error page with a Lottie animation, a message line and an optional refresh
 * button. The layout is inflated once in the constructor. After that, showErrorWithAnimation picks
 * the animation and calls setNetError, which switches between two modes. In network-error mode the
 * button and the tappable tip link appear, and only the button forwards a click to the whole view.
 * In the other mode the button is hidden and the whole view is the click target. A tip tap goes to
 * the listener registered through setTipsClickListener.
 */
package com.iqiyi.webview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.webview.container.R;

import app.screen.ScreenUtil;

import java.lang.ref.WeakReference;

import app.theme6.DarkModeUtil;


public class WebEmptyView extends RelativeLayout {

    /**
     * Receives taps on the link part of the network-error message; it may stay null, and taps are
     * then ignored.
     */
    private TipsClickListener mTipsClickListener;

    private LottieAnimationView mEmptyImg;
    private TextView mEmptyText;
    private Button mEmptyButton;

    public WebEmptyView(Context context) {
        super(context);
        initViews(context);
    }

    public WebEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WebEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added with explicit params, so it
        // always spans the full width and wraps its content in height.
        View view = inflater.inflate(R.layout.web_empty_view_page, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, params);

        mEmptyImg = (LottieAnimationView) findViewById(R.id.empty_image);
        // The listener holds only a weak reference, so it does not keep the view alive while the
        // animator runs.
        mEmptyImg.addAnimatorUpdateListener(new LottieListener(mEmptyImg));
        mEmptyText = (TextView) findViewById(R.id.empty_text);
        mEmptyButton = (Button) findViewById(R.id.empty_btn);

        // Image height is 48% of the shorter screen side, so it fits in both orientations; for
        // example, a 1080 by 2340 screen gives 1080 * 0.48 = 518 px.
        mEmptyImg.getLayoutParams().height = (int) (Math.min(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)) * 0.48f);
    }

    /**
     * Styles and shows the refresh button only while it is not yet visible, so repeated
     * network-error calls do not restyle it or attach another listener.
     */
    private void setEmptyButton() {
        if (null != mEmptyButton && mEmptyButton.getVisibility() != View.VISIBLE) {
            mEmptyButton.setTextColor(mEmptyButton.getResources().getColor(R.color.buttonText));
            mEmptyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mEmptyButton.setText("刷新页面");
            mEmptyButton.setBackgroundResource(R.drawable.web_empty_btn_bg);
            mEmptyButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mEmptyButton.setVisibility(View.VISIBLE);
            setOnRefreshButtonClickListener();
        }
    }

    /**
     * A tap on the button is forwarded to the whole view's performClick, so whatever click
     * listener the owner put on this view does the refresh.
     */
    private void setOnRefreshButtonClickListener() {
        if (null != mEmptyButton && mEmptyButton.getVisibility() == VISIBLE) {
            mEmptyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebEmptyView.this.performClick();
                }
            });
            mEmptyButton.setClickable(true);
        }
    }

    /**
     * Builds the message with a clickable span over characters 8 to 14, the last six of the
     * 14-character text, which calls the tips listener when tapped.
     */
    private void setTextClickableSpan(TextView view) {
        String content = "网络遇到问题了，查看解决方案";
        SpannableString spannablestring = new SpannableString(content);
        spannablestring.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.linkText));
                // The link keeps the link colour but has no underline or shadow.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View view) {
                if (mTipsClickListener == null) {
                    return;
                }

                mTipsClickListener.onTipsClick();
            }
        }, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the ClickableSpan to receive touches, and the
        // transparent highlight stops a coloured box from flashing on tap.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.bodyText));
        view.setText(spannablestring);
        view.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    public LottieAnimationView getLottieView() {
        return mEmptyImg;
    }

    public TextView getTextView() {
        return mEmptyText;
    }

    /**
     * Shows the network-error state, which is the same as calling showErrorWithAnimation(true).
     */
    public void setDefaultImageView() {
        showErrorWithAnimation(true);
    }

    /**
     * In network-error mode the view itself is made non-clickable, so only the button refreshes.
     * In the other mode the button is hidden and a tap anywhere on the view triggers its click
     * listener.
     */
    public void setNetError(boolean isNetError) {
        if (isNetError) {
            setEmptyButton();
            setTextClickableSpan(mEmptyText);
            setClickable(false);
        } else {
            mEmptyButton.setVisibility(GONE);
            setClickable(true);
        }
    }

    /**
     * Stops a running animation once the view is no longer visible. The check runs on each frame
     * update, so an invisible view does not keep animating forever.
     */
    private static class LottieListener implements ValueAnimator.AnimatorUpdateListener {

        private WeakReference<LottieAnimationView> viewRef;

        public LottieListener(LottieAnimationView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            final LottieAnimationView lottieAnimationView = viewRef.get();
            if (lottieAnimationView != null) {
                if (lottieAnimationView.getVisibility() != View.VISIBLE && lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
            }
        }
    }

    /**
     * Any running animation is cancelled before a new asset is set. The asset comes from two
     * flags: for example, network error plus dark mode gives net_error_dark.json, and page error
     * plus light mode gives page_error.json. The animation then loops forever, and the button and
     * click mode are updated to match.
     */
    public void showErrorWithAnimation(boolean isNetError) {
        LottieAnimationView lottieAnimationView = getLottieView();
        if (lottieAnimationView == null) {
            return;
        }
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
        boolean isDarkMode = DarkModeUtil.isDarkMode(getContext());
        String animAssets = isNetError ? (isDarkMode ? "net_error_dark.json" : "net_error.json") : (isDarkMode ? "page_error_dark.json" : "page_error.json");
        lottieAnimationView.setAnimation(animAssets);
        lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        lottieAnimationView.playAnimation();
        setNetError(isNetError);
    }

    public void setTipsClickListener(TipsClickListener listener) {
        mTipsClickListener = listener;
    }

    public interface TipsClickListener {
        void onTipsClick();
    }
}
