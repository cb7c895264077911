/*
 * Shows a medal reward as a full-screen overlay window over an Activity. showMedal fills the title
 * and medal image from a JSON object and starts the grow and spin animations once the ring has
 * been laid out. It then sends a pingback and calls show, which adds the view through the
 * WindowManager and schedules dismissal after 3 seconds. dismiss removes the window at most once
 * per show, guarded by isRemoved, and clears the MedalManager flag for the request type; a tap
 * anywhere on the view also dismisses. When the context is not an Activity the window fields stay
 * null, so show and dismiss return at once.
 */
package org.teldetix.video.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.contentbuy.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import app.resources7.ResourceIds;
import app.util6.ImmersionHelper;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.webbridge.WebBridge;

import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.activity.PlayerActivity;
import org.json.JSONObject;

public class MedalRewardView extends RelativeLayout {


    FrescoImageView ringView;

    FrescoImageView medalImageView;

    TextView titleView;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * 是否显示移除，不能重复
     */
    private boolean isRemoved = true;

    /*为true时显示后不设置网页回调*/
    public static boolean suppressPopup = false;

    /**
     * Copied from suppressPopup on each showMedal call. When it is false, show does not register
     * the web callback.
     */
    private boolean popupAllowed = true;

    /**
     * The requestMedal_type of the last medal, passed to MedalManager when the overlay is removed.
     */
    private String requestType;

    /**
     * The pop_medal_title of the last medal, passed as the first argument to
     * WebBridge.evaluateJsWithCallback.
     */
    private String popupTitle;

    /**
     * Held so that onDetachedFromWindow can cancel the endlessly repeating ring animations.
     */
    private AnimatorSet rotationSet;

    private void bindViews(View rootView) {

        ringView = (FrescoImageView) rootView.findViewById(R.id.medalRing);
        medalImageView = (FrescoImageView) rootView.findViewById(R.id.medalImage);
        titleView = (TextView) rootView.findViewById(R.id.medalTitle);
    }

    public MedalRewardView(Context context) {
        this(context, null);
    }

    public MedalRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so rootView is this view itself and the match-parent
        // params apply to it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.medal_reward_layout, this, true);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindViews(rootView);
        initWindow(context);
    }

    private void initWindow(Context context) {
        if (!(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        // The background is set only for Activity contexts; other contexts keep the inflated look
        // and get no window parameters.
        setBackgroundColor(getResources().getColor(R.color.transparent80));
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0x408,
                PixelFormat.TRANSLUCENT);

        int sdklevel = Build.VERSION.SDK_INT;
        layoutParams.flags |= (0x8000000);
        // Same cutout handling as the eye-protection overlay. API 28 and later allow short-edge
        // cutouts; older versions widen the window in sensor landscape, or make it taller
        // otherwise, by the notch height added to the landscape width.
        if (sdklevel >= 28) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } else {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                layoutParams.width = ScreenUtils.getInstance().getLandWidth() + ImmersionHelper.getNotchHeight(activity);
            } else {
                layoutParams.height = ScreenUtils.getInstance().getLandWidth() + ImmersionHelper.getNotchHeight(activity);
            }
        }
        layoutParams.systemUiVisibility = ImmersionHelper.getFullscreenFlags();
    }

    private void playScaleAnimation(View view) {

        // Both axes grow from 0 to full size over 1200 ms, started back to back so they run
        // together.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1.0f)
                .setDuration(1200);
        scaleX.start();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1.0f)
                .setDuration(1200);
        scaleY.start();

    }

    private void show() {
        if (windowManager == null || layoutParams == null) return;
        // Cleared before addView so that any of the dismiss paths can remove the window.
        isRemoved = false;
        try {
            windowManager.addView(this, layoutParams);
            // Auto-dismiss after 3000 ms. If the overlay was already dismissed, isRemoved turns
            // this into a no-op.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000);

            // The web callback is registered only outside PlayerActivity and TeldeVioActivity and
            // only while popups are allowed. Whatever Boolean it returns, the overlay is
            // dismissed.
            if(!(getContext() instanceof PlayerActivity) && !(getContext() instanceof TeldeVioActivity) && popupAllowed) {

                WebBridge.evaluateJsWithCallback(popupTitle, new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean isAllowed) {
                        dismiss();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRotation() {
        // Setting the pivot at the ring's centre needs its laid-out size, which is why showMedal
        // runs this from ringView.post.
        ringView.setPivotX(ringView.getWidth() / 2f);
        ringView.setPivotY(ringView.getHeight() / 2f);
        AnimatorSet animatorSet = new AnimatorSet();
        rotationSet = animatorSet;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ringView, "rotation", 0f, 360f)
                .setDuration(2800);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // The rotation repeats forever at 2800 ms per turn, and the 1.0–1.15–1.0 pulse repeats
        // every 1200 ms. The whole set starts after a 1000 ms delay.
        objectAnimator.setRepeatCount(-1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ringView, "scaleX", 1.0f, 1.15f, 1.0f)
                .setDuration(1200);
        scaleX.setRepeatCount(-1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ringView, "scaleY", 1.0f, 1.15f, 1.0f)
                .setDuration(1200);
        scaleY.setRepeatCount(-1);

        animatorSet.play(objectAnimator).with(scaleX).with(scaleY);
        animatorSet.setStartDelay(1000);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotationSet != null) {
            // Cancelling here stops the infinite animators once the window is removed.
            rotationSet.cancel();
            rotationSet = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void dismiss() {
        if (windowManager == null) return;
        // isRemoved makes repeated calls from the timer, a tap or the web callback remove the view
        // only once.
        if (!isRemoved) {
            try {
                isRemoved = true;
                // The flag is cleared before removal, so it is cleared even if removeViewImmediate
                // then throws.
                MedalManager.getInstance().setFlag(requestType, false);
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMedal(JSONObject medals, BabelStatics babelStatics) {

        // A null object shows nothing. Missing keys become empty strings through optString.
        if (medals == null)
            return;

        String pop_medal_img = medals.optString("pop_medal_img");
        String medal_title = medals.optString("medal_title");
        requestType = medals.optString("requestMedal_type");
        popupTitle = medals.optString("pop_medal_title");
        medalImageView.setImageUrlWithPlaceholder(pop_medal_img, R.drawable.medalPlaceholder);
        titleView.setText(medal_title);

        medalImageView.setVisibility(VISIBLE);
        ringView.setVisibility(VISIBLE);
        ringView.post(new Runnable() {
            @Override
            public void run() {
                playScaleAnimation(medalImageView);
                playScaleAnimation(ringView);
                startRotation();
            }
        });

        // Read at show time, so a later change to suppressPopup affects only later medals.
        popupAllowed = !suppressPopup;

        // A blank rseat on the caller's statistics object is replaced with a default before the
        // block pingback. babelStatics is dereferenced here, so it must not be null.
        if(TextHelper.isNullString(babelStatics.getRseat())){
            babelStatics.setRseat("dhw_medal_h5");
        }
        PingbackHelper.sendBlock(babelStatics, "dhw_medal_floatinglayer");
        show();
    }
}
