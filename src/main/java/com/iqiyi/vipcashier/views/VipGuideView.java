/*
 * One-time guide badge for membership types "1" and "4": show returns early when the guideKey
 * preference is true or the type is anything else, otherwise picks a dark- or light-mode image and
 * loads it asynchronously. showGuide takes the same parent and type that show hands to the load
 * listener; it notifies GuideListener.onShow, attaches the view to the parent, styles the action
 * text and starts a countdown whose handler runs on the main looper. hide detaches and hides the
 * view.
 */
package com.iqiyi.vipcashier.views;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.api.theme.DarkModeUtils;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.basepay.util.BackgroundUtils;
import com.iqiyi.basepay.util.PreferenceUtils;
import com.iqiyi.basepay.util.TimerUtils;
import com.iqiyi.vipcashier.R;

/**
 * 会员引导
 */
public class VipGuideView extends RelativeLayout {

    private View rootView;
    TextView actionView;
    ImageView iconView;
    GuideListener listener;
    /**
     * Copied from countdownSeconds at construction and reassigned from it on every showGuide, so a
     * change to the static value applies to the next showing.
     */
    int countdown = countdownSeconds;
    public static int countdownSeconds = 3;
    /**
     * Preference key; while it reads true, show hides the view and returns before loading
     * anything.
     */
    public static String guideKey = "vip_diamond_guide";
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public VipGuideView(Context context) {
        super(context);
        initView();
    }

    public VipGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.vip_guide_layout, this);
        actionView = rootView.findViewById(R.id.dic_guideview_text);
        iconView = rootView.findViewById(R.id.dic_guideview_icon);
    }

    public void show(ViewGroup parent, String type) {
        if (PreferenceUtils.getBoolean(getContext(), guideKey)) {
            setVisibility(GONE);
            return;
        }
        boolean isNight = DarkModeUtils.isDarkMode(getContext());
        String url;
        if ("1".equals(type)) {
            url = isNight ? "http://img-cdn.example/common/fix/diamond_new/dark_mark_gold.png"
                    : "http://img-cdn.example/common/fix/diamond_new/light_mark_gold.png";
        } else if ("4".equals(type)) {
            url = isNight ? "http://img-cdn.example/common/fix/diamond_new/dark_mark_diamond.png"
                    : "http://img-cdn.example/common/fix/diamond_new/light_mark_diamond.png";
        } else {
            setVisibility(GONE);
            return;
        }
        ImageLoader.loadBitmap(getContext(), url, new GuideImageLoadListener(this, parent, type));
    }

    final void showGuide(ViewGroup parent, String type) {
        if (listener != null) {
            listener.onShow();
        }
        setVisibility(VISIBLE);
        // The view must not already have a parent, or addView throws IllegalStateException.
        parent.addView(this);
        BackgroundUtils.setGradientBackground(actionView, 0xFFFFE9CA, 0xFFE7BB78);
        actionView.setOnClickListener(new GuideClickListener(this, parent));
        // The assignment inside the call resets countdown before the timer starts; the handler is
        // bound to the main looper, so its callbacks run on the UI thread.
        TimerUtils.startCountdown(0, 1000, countdown = countdownSeconds, new GuideCountdownHandler(this, Looper.getMainLooper(), parent));
    }

    public void hide(ViewGroup parent) {
        // A null parent only hides the view.
        if (parent != null) {
            parent.removeView(this);
        }
        setVisibility(GONE);
    }

    public interface GuideListener {
        void onShow();

        void onDismiss();
    }
}
