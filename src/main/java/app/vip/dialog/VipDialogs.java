/*
 * Static builders for VIP dialogs: plain tip, coupon, confirm, countdown, message popup, red
 * packet, login guide and an animated bubble. Each one inflates a layout, wraps it in an
 * AppDialog, styles it, and wires buttons that dismiss the dialog and then report through
 * ActionCallback or pingbacks. The login guide is reached only through requestBubble, after the
 * server response passes its checks. Two statics are shared across calls: isRequesting gates
 * requestBubble, and countDownTimer holds the single running countdown. The animated bubble hands
 * off to ShowAnimationListener and HideAnimationTask for its two animation phases.
 */
package app.vip.dialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.basepay.font.VipFontUtils;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.valdetro.model.ActShowResponse;

import com.velreren.video.child.R;

import java.util.HashMap;
import java.util.Map;

import app.activity.FontStyler;
import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import app.pingback7.InteractPingback;
import app.res.values.ViewIds;
import app.theme.ThemeConfig;
import app.util8.AppUtils;
import app.util8.DimenUtil;
import app.util8.DrawableUtil;
import app.util8.PriceFormatter;
import app.util6.TextHelper;

import callback.ActionCallback;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import player.action.ActionData;
import player.action.ActionDispatcher;

import pay.info.PayBaseInfoUtils;

import app.valdetro.ActShowApi;

import vip.response.JsonCursor;

import com.iqiyi.vipbase.util.CubicBezierInterpolator;

public class VipDialogs {
    /**
     * Countdown of the most recent showCountdownDialog. The next call or its OK button cancels it,
     * and its own onFinish clears it only while it is still the stored one.
     */
    private static CountDownTimer countDownTimer;

    /**
     * While true, requestBubble returns without sending anything; requestBubble sets it just
     * before its request.
     */
    public static boolean isRequesting;

    public static String bubbleKey = "vip_cancel_wx_bubble";
    /**
     * Lottie archive that showAnimatedDialog loads into its animation view.
     */
    public static String bubbleZipUrl = "https://static.cdn.example/lequ/20250825/vip_cancel_wx_bg.zip";

    /**
     * Posts a dismiss to root's message queue to run offset ms later. A null dialog is ignored,
     * and exceptions from dismiss are swallowed so a late dismiss after the window is gone does
     * not crash. The red-packet and login-guide dialogs use 10000 ms.
     */
    public static void dismissDelayed(View root, final AppDialog dialog, int offset) {
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        }, offset);
    }

    /**
     * Login Guide
     */
    public static void requestBubble(final Activity activity, final String actionData, String bubbleKeyValue, final ActionCallback callback) {
        // A second call while the flag is set is dropped, and its callback is never invoked.
        if (isRequesting) {
            return;
        }

        isRequesting = true;

        Map<String, String> params = new HashMap<>();
        // The caller's key value travels as the vipType request parameter.
        params.put("vipType", bubbleKeyValue);

        String actionId = "b8cf8cdd6d6800a5";
        IHttpCallback<ActShowResponse> httpCallback = new IHttpCallback<ActShowResponse>() {
            public void onResponse(ActShowResponse response) {
                // All four checks must pass: a response exists, its code is "A00000", the first
                // interface has cover data, and the first cover's red-packet status is "3". If any
                // check fails, onFailure is reported and no dialog is shown.
                if (response != null && "A00000".equals(response.code)
                        && response.hasCoverDataForFirstInterface()
                        && "3".equals(response.getSendRedPacketStatusForFirstCover()))
                {
                    // showLoginGuide returns quietly when the activity is null or finishing, yet
                    // onSuccess is still reported here.
                    showLoginGuide(activity, response, actionData);

                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            // Network errors also end as onFailure; no dialog is shown.
            public void onErrorResponse(HttpException exception) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        };

        ActShowApi.request(actionId, params, httpCallback);
    }

    /**
     * Builds a one-button message dialog whose OK button only dismisses it.
     */
    public static void showTipDialog(Context context, String title, String message) {
        // Nothing is built when AppUtils.isNullOrEmpty holds for either title or message.
        if (AppUtils.isNullOrEmpty(title) || AppUtils.isNullOrEmpty(message)) {
            return;
        }

        View root = View.inflate(context, R.layout.tip_dialog, null);
        if (root == null) {
            return;
        }
        float radius = 12;
        // White background with all four corners rounded by 12.
        DrawableUtil.setSolidCornerRadii(root, ThemeConfig.whiteColor, radius, radius, radius, radius);

        final AppDialog dialog = AppDialog.createCustom(context, root);

        TextView titleTxt = root.findViewById(ViewIds.dialog_title);
        TextView contentTxt = root.findViewById(ViewIds.dialog_content);
        // Lets an overlong message scroll inside the content view instead of being cut.
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (titleTxt != null) {
            titleTxt.setText(title);
        }

        contentTxt.setText(message);

        View divider = root.findViewById(ViewIds.divider);

        TextView okBtn = root.findViewById(ViewIds.confirm_button);
        String okTitle = context.getString(R.string.confirm);

        okBtn.setText(okTitle);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Text sizes are applied after show(), in dp, from VipFontUtils keys. Title and button
        // share the size-18 key, and the message uses size 16.
        dialog.show();

        float bfontSize = VipFontUtils.getFontSize("vip_font_size_18");
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);

        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.getFontSize("vip_font_size_16"));

        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);
    }

    /**
     * Same flow as showTipDialog, but with 16 corners, a caller-supplied button label and a
     * gradient button; the button only dismisses.
     */
    public static void showCouponDialog(Context context, String title, String message, String okMessage) {
        if (AppUtils.isNullOrEmpty(title) || AppUtils.isNullOrEmpty(message)) {
            return;
        }

        View root = View.inflate(context, R.layout.coupon_dialog, null);
        if (root == null) {
            return;
        }
        float radius = 16;
        DrawableUtil.setSolidCornerRadii(root, ThemeConfig.whiteColor, radius, radius, radius, radius);

        final AppDialog dialog = AppDialog.createCustom(context, root);

        TextView titleTxt = root.findViewById(ViewIds.dialog_title);
        TextView contentTxt = root.findViewById(ViewIds.dialog_content);
        contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (titleTxt != null) {
            titleTxt.setText(title);
        }

        contentTxt.setText(message);

        TextView okBtn = root.findViewById(ViewIds.confirm_button);
        okBtn.setText(okMessage);
        // Both are opaque ARGB constants that bound the button's horizontal gradient.
        int startColor = 0xFFFEE48C;
        int endColor = 0xFFFFCC8C;

        // Each of the four corner radii is 19 converted by dpToPx for this context.
        DrawableUtil.setHorizontalGradient(okBtn, startColor, endColor,
                AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19),
                AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 19));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        // Sizes step down from the title (17) through the message (16) to the button (15), and the
        // button text is then given the medium font style.
        float bfontSize = VipFontUtils.getFontSize("vip_font_size_17");
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);

        bfontSize = VipFontUtils.getFontSize("vip_font_size_16");
        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);

        bfontSize = VipFontUtils.getFontSize("vip_font_size_15");
        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);

        FontStyler.applyMedium(context, okBtn);
    }

    /**
     * Shows a full-width dialog that plays a Lottie bubble and, once picUrl has loaded, a
     * bounce-in of the cover and overlay, a one-second pause, then a scale-out. After that the
     * dialog closes and onSuccess("") fires. A failed image load closes it with onFailure.
     */
    public static void showAnimatedDialog(final Activity activity, String data, final String picUrl, final ActionCallback callback) {
        // Returns before anything is built when the activity is null or already finishing, so no
        // callback fires.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View root = View.inflate(activity, R.layout.animated_dialog, null);
        if (root == null) {
            return;
        }

        final AppDialog dialog = AppDialog.createFullWidth(activity, root);
        // Shown before the image loads, so the dialog is already on screen while the Lottie and
        // image requests are pending.
        dialog.showWithBackKey();

        final LottieAnimationView lottieView = (LottieAnimationView)root.findViewById(ViewIds.lottie_view);
        lottieView.setAnimationFromUrl(bubbleZipUrl);

        final ImageView imageView = (ImageView) root.findViewById(ViewIds.cover_image);
        // The data string is stored as the cover view's tag before ImageLoader.resetView runs on
        // it.
        imageView.setTag(data);
        ImageLoader.resetView(imageView);

        final ImageView overlayView = (ImageView) root.findViewById(ViewIds.overlay_image);

        LinearLayout.LayoutParams iLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        LinearLayout.LayoutParams rLayoutParams = (LinearLayout.LayoutParams) overlayView.getLayoutParams();
        // Both views take the smaller of the screen's shorter side and dpToPx(375); e.g. a 1080 px
        // side against a converted 1125 px gives 1080.
        if (AppUtils.getMinScreenSide(imageView.getContext()) > AppUtils.dpToPx(imageView.getContext(), 375)) {
            iLayoutParams.width = AppUtils.dpToPx(imageView.getContext(), 375);
            rLayoutParams.width = AppUtils.dpToPx(imageView.getContext(), 375);
        } else {
            iLayoutParams.width = AppUtils.getMinScreenSide(imageView.getContext());
            rLayoutParams.width = AppUtils.getMinScreenSide(imageView.getContext());
        }
        imageView.setLayoutParams(iLayoutParams);
        overlayView.setLayoutParams(rLayoutParams);

        // false means each child keeps its own interpolator. Both sets exist before the load
        // starts so the listeners below can hold them; the hide set stays empty until
        // HideAnimationTask fills it.
        final AnimationSet showAnimationSet = new AnimationSet(false);
        final AnimationSet hideAnimationSet = new AnimationSet(false);

        AbstractImageLoader.ImageListener listener = new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int errorCode) {
                // A failed image load closes the dialog and reports onFailure; no animation runs.
                dialog.dismiss();
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String data) {
                // A null bitmap ends here: no animation starts and the callback is not called, so
                // the dialog stays open.
                if (bitmap != null) {
                    overlayView.setImageBitmap(bitmap);

                   lottieView.playAnimation();

                   // Four centre-pivoted scale steps share one ease curve: 0 to 1.1 over 0-320 ms,
                   // 1.1 to 0.96 over 320-600, 0.96 to 1.02 over 600-800, and 1.02 to 1 over
                   // 800-920. Each step's start offset matches the end of the previous step.
                   Animation a = new ScaleAnimation(0f, 1.1f, 0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                   a.setDuration(320);
                   a.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1));
                   showAnimationSet.addAnimation(a);

                   a = new ScaleAnimation(1.1f, 0.96f, 1.1f, 0.96f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                   a.setDuration(280);
                   a.setStartOffset(320);
                   a.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1));
                   showAnimationSet.addAnimation(a);

                   a = new ScaleAnimation(0.96f, 1.02f, 0.96f, 1.02f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                   a.setDuration(200);
                   a.setStartOffset(600);
                   a.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1));
                   showAnimationSet.addAnimation(a);

                   a = new ScaleAnimation(1.02f, 1f, 1.02f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                   a.setDuration(120);
                   a.setStartOffset(800);
                   a.setInterpolator(new CubicBezierInterpolator(0.42f, 0, 0.58f, 1));
                   showAnimationSet.addAnimation(a);

                   // The same set drives both views, so the cover and overlay scale in step; the
                   // end of the set triggers ShowAnimationListener.
                   imageView.setAnimation(showAnimationSet);
                   overlayView.setAnimation(showAnimationSet);
                   showAnimationSet.start();
               }
           }
        };

        ImageLoader.loadImageUrl(activity, picUrl, listener);

        // The hide set is handed over here so the delayed HideAnimationTask can fill and start it.
        showAnimationSet.setAnimationListener(new ShowAnimationListener(lottieView, imageView, hideAnimationSet, overlayView));

        hideAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // End of the hide phase: this is the animated dialog's only success path.
                dialog.dismiss();
                callback.onSuccess("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Confirm dialog: Cancel only dismisses, while OK dismisses and then calls onSuccess(null).
     * titleTxt holds the header_text view and contentTxt holds the title_text view.
     */
    public static void showSimpleDialog(Context context, final ActionCallback callback) {
        View root = View.inflate(context, R.layout.simple_dialog, null);
        if (root == null) {
            return;
        }

        float radius = 8;
        DrawableUtil.setSolidCornerRadii(root, ThemeConfig.whiteColor, radius, radius, radius, radius);

        final AppDialog dialog = AppDialog.createCustom(context, root);

        TextView titleTxt = root.findViewById(ViewIds.header_text);
        TextView contentTxt = root.findViewById(ViewIds.title_text);

        final TextView okButton = root.findViewById(ViewIds.confirm_button);
        final TextView cancelButton = root.findViewById(ViewIds.cancel_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onSuccess(null);
            }
        });

        dialog.show();
        // Width is adjusted only after show(). The header and both buttons then take size key 17,
        // and the title_text view takes 16.
        dialog.setWrapWidth();

        float bfontSize = VipFontUtils.getFontSize("vip_font_size_17");
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);

        contentTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipFontUtils.getFontSize("vip_font_size_16"));

        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);

        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bfontSize);
    }

    /**
     * Full-screen dimmed notice whose button counts down 3 s, and which closes itself when the
     * count ends. A show pingback carries lastTime, and a button tap sends the go pingback.
     */
    public static void showCountdownDialog(final Context context, String title, final int lastTime) {
        View root = View.inflate(context, R.layout.countdown_dialog, null);
        if (root == null) return;

        final AppDialog dialog = AppDialog.createCustom(context, root);
        dialog.setFullScreen();
        dialog.setDimAmount(0.7f);
        dialog.show();

        LinearLayout bgLayout = root.findViewById(ViewIds.background_layout);
        DrawableUtil.setSolidCornerRadii(bgLayout, Color.WHITE, 16, 16, 16, 16);

        TextView textView = root.findViewById(ViewIds.message_text);
        textView.setText(title);

        final TextView okButton = root.findViewById(ViewIds.action_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The timer is cancelled first so its onFinish does not run after the user has
                // closed the dialog.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                CasherPingback.clickLoginGo(lastTime, "", "", "", "");
            }
        });

        // Only one countdown is kept: a timer left by an earlier call is cancelled, so that
        // earlier dialog no longer closes on its own.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // 3000 ms total with a tick every 1000 ms; each tick rewrites the button label.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    // Integer division truncates, so 2950 ms left shows as 2s.
                    okButton.setText("我知道了 " + (millisUntilFinished / 1000) + "s");
                }
            }

            public void onFinish() {
                // Clears the static only if no newer call has replaced this timer.
                if (countDownTimer == this) {
                    countDownTimer = null;
                }
                // Skips the dismiss when the host activity is finishing.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }.start();

        CasherPingback.showLoginResult(lastTime, "", "", "", "");
    }

    /**
     * Single-button popup, 270 dp wide, with themed title, divider and button colors; OK dismisses
     * and then calls onSuccess("") when a callback is given.
     */
    public static void showPopupDialog(Activity activity, String title, String btnTxt, final ActionCallback callback) {
        View root = View.inflate(activity, R.layout.popup_dialog, null);
        if (root == null) {
            return;
        }

        float radius = 8;
        DrawableUtil.setSolidCornerRadii(root, ThemeConfig.whiteColor, radius, radius, radius, radius);

        final AppDialog dialog = AppDialog.createWithView(activity, root);

        TextView titleTxt = root.findViewById(ViewIds.dialog_title);
        if (titleTxt != null) {
            titleTxt.setTextColor(ThemeConfig.shadowColor);
            // Callers pass the message as btnTxt (an error message, a pay type's detail); the
            // button keeps the layout's label.
            titleTxt.setText(btnTxt);
        }

        View divider = root.findViewById(ViewIds.divider);
        divider.setBackgroundColor(ThemeConfig.rippleColor);

        final TextView okButton = root.findViewById(ViewIds.confirm_button);
        okButton.setTextColor(ThemeConfig.shadowColor);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        });

        // Returning false leaves every key event, including back, to the dialog's default
        // handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        dialog.show();

        Window win = dialog.getWindow();
        // Sized after show(): the width is fixed at 270 dp and the height follows the content.
        win.setLayout(AppUtils.dpToPx(activity, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Full-screen red-packet dialog with a fixed cover image, a duration text and a coupon line.
     * Close and go both only dismiss and send their own pingback, and the dialog closes itself
     * after 10 s.
     */
    public static void showRedPacketDialog(Context context, String data, String value, String desc,
                                           int startTime, int endTime, final int lastTime) {
        View root = View.inflate(context, R.layout.red_packet_dialog, null);
        if (root == null) {
            return;
        }

        final AppDialog dialog = AppDialog.createWide(context, root);
        dialog.setFullScreen();
        dialog.setDimAmount(0.7f);
        dialog.show();

        ImageView imageView = (ImageView) root.findViewById(ViewIds.cover_image);
        // The fixed image address is set as the view's tag before the view is passed to
        // loadViewWithType.
        imageView.setTag("https://pic.cdn.example/lequ/20260124/34c4510f61f24b42ba92976f8bd09fc8.png");

        ImageLoader.loadViewWithType(imageView, null, null, true);

        ImageView closeButton = (ImageView) root.findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CasherPingback.clickLoginClose(lastTime, "", "", "", "");
            }
        });

        final View okButton = root.findViewById(ViewIds.action_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                CasherPingback.clickLoginGo(lastTime, "", "", "", "");
            }
        });

        TextView timerTxt = (TextView) root.findViewById(ViewIds.timer_text);
        // formatDuration receives endTime minus startTime, e.g. 10 and 34 give 24.
        int hours = (endTime - startTime);
        timerTxt.setText(TextHelper.formatDuration(hours));

        TextView couponTxt = (TextView) root.findViewById(ViewIds.coupon_text);
        // Joined without separators, e.g. value "5" and desc "X" give "5X可用".
        couponTxt.setText(value + desc + "可用");
        FontStyler.applyMedium(context, couponTxt);

        // Closes the dialog 10000 ms after it is built, even if no button is tapped.
        dismissDelayed(root, dialog, 10000);

        CasherPingback.showLoginResult(lastTime, "", "", "", "");
    }

    /**
     * Login guide built from the first cover of the activity response; it is reached only from
     * requestBubble's success branch. The close and go buttons each dismiss and send a pingback,
     * go also dispatches actionData, and the dialog closes itself after 10 s.
     */
    private static void showLoginGuide(final Activity activity, final ActShowResponse data, final String actionData) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        View root = View.inflate(activity, R.layout.login_guide_dialog, null);
        // Even when the layout cannot be inflated, the exposure pingback is still sent before
        // returning.
        if (root == null) {
            InteractPingback.sendBlockShowPingback(CasherPingback.page, "loginguide_show", data, null);
            return;
        }

        final AppDialog dialog = AppDialog.createWide(activity, root);
        dialog.setFullScreen();
        dialog.setDimAmount(0.7f);
        dialog.show();

        // The first cover's detail supplies the cover image address through its "pic" key.
        JsonCursor coverDetail = data.getFirstCoverDetailOfFirstCover();

        ImageView imageView = (ImageView) root.findViewById(ViewIds.cover_image);
        imageView.setTag(coverDetail.getString("pic"));
        ImageLoader.loadViewWithType(imageView, null, null, true);

        LottieAnimationView lottieView = (LottieAnimationView) root.findViewById(R.id.guide_lottie);
        if (lottieView != null) {
            lottieView.setVisibility(View.VISIBLE);

            // When PayBaseInfoUtils.isVip() is true, the Lottie view is resized to DimenUtil's
            // large width and small height.
            if (PayBaseInfoUtils.isVip()) {
                int l = DimenUtil.getLargeDimen(activity);
                int s = DimenUtil.getSmallDimen(activity);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
                lp.width = l;
                lp.height = s;
                lottieView.setLayoutParams(lp);
            }

            // The animation JSON and its images come from the app's bundled assets rather than the
            // network.
            lottieView.setImageAssetsFolder("vip_unlogin/");
            lottieView.setAnimation("vip_red_unlogin_bg.json");
            //播放动画
            lottieView.post(new Runnable() {
                @Override
                public void run() {
                    lottieView.playAnimation();
                }
            });
        }

        RelativeLayout dialogLayout = root.findViewById(R.id.guide_layout);
        if (dialogLayout != null) {
            // Plays the same 920 ms bounce used by showAnimatedDialog on the whole guide layout.
            playPulseAnimation(dialogLayout);
        }

        ImageView closeButton = (ImageView) root.findViewById(ViewIds.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                //点关闭
                InteractPingback.sendShowPingback(CasherPingback.page,
                        "loginguide_show",
                        "loginguide_close",
                        data, null);
            }
        });

        final View okButton = root.findViewById(ViewIds.action_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Hands actionData to ActionDispatcher with code 11 before the go pingback is
                // sent.
                ActionDispatcher.dispatch(activity, 11, new ActionData("", actionData));
                InteractPingback.sendShowPingback(CasherPingback.page, "loginguide_show",
                        "loginguide_go",
                        data, null);
            }
        });
        // Same 10000 ms auto-close as the red-packet dialog.
        dismissDelayed(root, dialog, 10000);

        //曝光
        InteractPingback.sendBlockShowPingback(CasherPingback.page, "loginguide_show", data, null);
    }

    /**
     * Scales the view on both axes through 1, 1.1, 0.96, 1.02 and back to 1 over 920 ms. The key
     * fractions are 320/920, 600/920 and 800/920, the step boundaries of showAnimatedDialog's show
     * set. The ease curve is applied to overall progress before the keyframes are read.
     */
    private static void playPulseAnimation(View dialogLayout) {
        if (dialogLayout == null) return;
        // keyFrames
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);     // 开始
        Keyframe kf1 = Keyframe.ofFloat(0.3478261f, 1.1f);    // 峰1
        Keyframe kf2 = Keyframe.ofFloat(0.65217394f, 0.96f);  // 谷
        Keyframe kf3 = Keyframe.ofFloat(0.8695652f, 1.02f);   // 峰2
        Keyframe kf4 = Keyframe.ofFloat(1f, 1f);     // 结束
        PropertyValuesHolder sx = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3, kf4);
        PropertyValuesHolder sy = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3, kf4);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(dialogLayout, sx, sy);
        anim.setDuration(920);
        anim.setInterpolator(new CubicBezierInterpolator(0.42f, 0f, 0.58f, 1f));
        anim.start();
    }
}
