/*
 * Shows the current score from the ScoreManager singleton as a styled text view, with a coin icon
 * beside it unless the text equals a fixed literal. While attached it listens for score changes
 * and for logout to refresh the text and icon, and both listeners are removed on detach. A click
 * posts an event-bus message, sends click pingbacks, and then opens the score center or runs the
 * login check.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import android.view.View.OnClickListener;

import app.globals.AppContext;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.dialog.LoginChecker;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ToastUtils;
import cartoon.score.ScoreManager;

public class ScoreTextView extends FontTextView implements OnClickListener, androidx.lifecycle.LifecycleObserver {
    private Context context;
    private BabelStatics babelStatics;
    private boolean showCoinIcon = true;
    /**
     * When true, the next score change shows a one-time toast and then clears the flag.
     */
    private boolean pendingAward = false;
    private final ScoreManager.ScoreChangeListener scoreListener = new ScoreManager.ScoreChangeListener() {
        @Override
        public void onScoreChanged(int previousScore, int currentScore) {
            if (pendingAward) {
                ToastUtils.showShortTextDeprecated(AppContext.getContext(), getResources().getString(R.string.score_award_toast, CartoonPassportUtils.getUserEmail()));
                pendingAward = false;
            }
            setText(ScoreManager.getInstance().getScoreText());
            // The icon is shown for any text other than the fixed literal compared here; on
            // attach, the same test also picks the pingback block.
            updateCoinIcon(!TextHelper.contentEquals(getText(), "\u627e\u661f\u661f"));
        }
    };

    public ScoreTextView(Context context) {
        this(context, null);
    }

    public ScoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A fresh statics object gives pingbacks and getRseat a target until setBabelStatics
        // replaces it.
        babelStatics = new BabelStatics();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ScoreTextView, defStyleAttr, 0);
        showCoinIcon = attributes.getBoolean(R.styleable.ScoreTextView_showCoinIcon, true);
        attributes.recycle();
        applyStyle();
        setOnClickListener(this);
    }

    private void applyStyle() {
        setBackgroundResource(R.drawable.score_background);
        int horizontalPadding = DeviceUtils2.isLargeScreen() ? getResources().getDimensionPixelOffset(R.dimen.horizontal_padding_large) : getResources().getDimensionPixelOffset(R.dimen.horizontal_padding);
        // Left and right padding use the same large-screen dimension choice; top and bottom
        // padding are 0.
        setPadding(horizontalPadding, 0, DeviceUtils2.isLargeScreen() ? getResources().getDimensionPixelOffset(R.dimen.horizontal_padding_large) : getResources().getDimensionPixelOffset(R.dimen.horizontal_padding), 0);
        // The size is given in pixels because the dimension has already been resolved to a pixel
        // offset.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(DeviceUtils2.isLargeScreen() ? R.dimen.text_size_large : R.dimen.text_size_normal));
        setTextColor(getResources().getColor(R.color.score_text_color));
        setGravity(Gravity.CENTER);
    }

    private void sendPingback(boolean isScoreMode) {
        // Uses block name dhw_jf when the score is shown and dhw_login otherwise.
        PingbackHelper.sendBlock(babelStatics, isScoreMode ? "dhw_jf" : "dhw_login");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScoreManager.getInstance().addListener(scoreListener);
        setText(ScoreManager.getInstance().getScoreText());
        boolean isScoreMode = !TextHelper.contentEquals(getText(), "\u627e\u661f\u661f");
        updateCoinIcon(isScoreMode);
        // The registry key combines hashCode and the class name; onDetachedFromWindow builds the
        // same key to unregister, so the two must change together.
        LoginListenerRegistry.getInstance().registerListener(hashCode() + "ScoreTextView", new LoginListener() {
            @Override
            public void login() {
            }

            @Override
            public void logout() {
                setText(ScoreManager.getInstance().getScoreText());
                // On logout the icon is removed whatever text ScoreManager now returns.
                updateCoinIcon(false);
            }

            @Override
            public void onLoginUserInfoChanged() {
            }
        });
        sendPingback(isScoreMode);
    }

    private void updateCoinIcon(boolean showIcon) {
        if (showIcon) {
            setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.score_coin_icon), null, null, null);
            // Large screens size the icon with the normal text-size dimension, other screens with
            // the small icon dimension.
            setDrawableWidth(getResources().getDimensionPixelOffset(DeviceUtils2.isLargeScreen() ? R.dimen.text_size_normal : R.dimen.icon_size_small));
            setDrawableHeight(getResources().getDimensionPixelOffset(DeviceUtils2.isLargeScreen() ? R.dimen.text_size_normal : R.dimen.icon_size_small));
            setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.compound_padding));
            return;
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onClick(View v) {
        // The event with limit 4182 is posted before the pingbacks and the navigation.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4182));
        PingbackSender.sendClick(babelStatics.getRseat(), "dhw_jf", "dhw_jf");
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, "dhw_jf", "dhw_jf").setIndex(1));
        openPayOrLogin();
    }

    private void openPayOrLogin() {
        // Offline the login check runs; with a network it opens the score center directly.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.check(context, babelStatics);
        } else {
            CartoonRouterUtils.openScoreCenter(context);
        }
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with addListener in onAttachedToWindow, so repeated attach and detach cycles do
        // not stack score listeners.
        ScoreManager.getInstance().removeListener(scoreListener);
        LoginListenerRegistry.getInstance().unregisterListener(hashCode() + "ScoreTextView");
    }
}
