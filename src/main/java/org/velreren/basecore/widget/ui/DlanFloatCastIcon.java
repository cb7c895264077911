/*
 * Shows a draggable floating cast icon in a PopupWindow over an activity, and shows or hides it
 * according to events from the cast module. initCastIcon registers this object as an event
 * subscriber, builds a FloatIconUI inside a non-focusable PopupWindow with a touch interceptor for
 * drag and click, and then sends a request event. The reply arrives in onUserEvent as a
 * CastIconResultEvent: state 0 dismisses the icon, and states 1 and 2 show it with the video title
 * unless a precondition fails. Showing and dismissing run on the UI thread, and a separate job
 * reports to the cast module whether the icon exists. The static iconX and iconY hold the last
 * window position and are shared by every instance, and uninitCastIcon undoes the registration and
 * dismisses the window.
 */
package org.velreren.basecore.widget.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.brivolio.wrap.MixMessageConfiguration;

import app.screen.DensityUtil;
import app.screen.ScreenUtil;

import resid.DrawableIds;
import app.resid.LayoutIds;
import resid.ViewIds;

import app.theme6.DarkModeUtil;
import logging.Logger2;
import media.util.ColorUtils2;

import hessian.Qimo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.qimo.eventdata.CastIconInfoEvent;
import org.teldetix.video.qimo.eventdata.CastIconResultEvent;
import org.teldetix.video.qimo.eventsender.EventSender;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;
import org.velreren.video.dlanmodule.DlanExBean;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;

public class DlanFloatCastIcon {
    /**
     * Gate checked before requesting icon state and before showing; it starts true.
     */
    private boolean iconAllowed = true;
    private boolean iconEnabled = true;
    private final Activity activity;
    /**
     * Created in initCastIcon; when null, initialisation has not happened or has failed, and the
     * request and show checks bail out.
     */
    private PopupWindow iconWindow;

    private FloatIconUI iconView;
    /**
     * Last window position in pixels, with -1 meaning no position has been chosen yet; static, so
     * the position is remembered across activities and read by FloatIconUI directly.
     */
    private static int iconX = -1;
    private static int iconY = -1;

    /**
     * Cached lazily by getDlanModule2 and shared by every instance.
     */
    private static ICommunication<DlanExBean> dlanModule;

    /**
     * The activity supplies the UI thread, the window-focus checks and the screen width for edge
     * snapping.
     */
    public DlanFloatCastIcon(Activity activity) {
        this.activity = activity;
    }

    /**
     * Prefers the name from the module object when the event came from caller "player" and a cast
     * is playing; otherwise, or when that name is empty, falls back to the event's extra info. For
     * example, a player event during a cast with no module name still shows the extra info.
     */
    private String getCastVideoName(CastIconResultEvent event) {
        String videoName = "";
        if ("player".equals(event.getCallerPackageName()) && isCastPlaying()) {
            Qimo qimo = getQimo();
            if (qimo != null) {
                videoName = qimo.getVideoName();
            }
        }
        if (TextUtils.isEmpty(videoName)) {
            videoName = event.getExtraInfo();
        }
        return videoName;
    }

    /**
     * Asks the cast module with action code 552; a null reply counts as not playing.
     */
    private boolean isCastPlaying() {
        DlanExBean dlanExBean = DlanExBean.obtain(552);
        Boolean isCastPlaying = (Boolean) getDlanModule2().getDataFromModule(dlanExBean);
        return isCastPlaying != null && isCastPlaying;
    }

    /**
     * Queried through the client module; showWithTitle uses it to refuse to show the icon when it
     * returns false.
     */
    private static boolean isMainActivityRunning2() {
        return ModuleManager.getModule("qiyi_client", IClientApi.class).isMainActivityRunning();
    }

    /**
     * Sends action 543 to the cast module with the boolean under the key "isVisiable", spelled as
     * the bundle key is written here.
     */
    public static void setCastIconVisible(boolean isVisible){
        DlanExBean exBean = DlanExBean.obtain(543);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVisiable", isVisible);
        exBean.setBundle(bundle);
        getDlanModule2().sendDataToModule(exBean);
    }

    /**
     * Global event code 102 from caller "player"; fired from ACTION_UP when the touch was not a
     * drag.
     */
    private void sendCastIconClickedEvent() {
        Logger2.verbose("Linkage_DlanFloatCastIcon", "sendCastIconClickedEvent #");
        CastIconInfoEvent castIconInfoEvent = new CastIconInfoEvent(102, "player");
        EventSender.sendGlobalEvent(castIconInfoEvent);
    }

    /**
     * Sends action 526 with the boolean under the key "isup".
     */
    public static void setCastIconUp(boolean isup){
        DlanExBean exBean = DlanExBean.obtain(526);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isup", isup);
        exBean.setBundle(bundle);
        getDlanModule2().sendDataToModule(exBean);
    }

    /**
     * The window work is posted to the UI thread while the existence report goes through
     * JobScheduler2, so the two are not ordered against each other; the from argument is only
     * logged.
     */
    private void showCastIcon(String videoTitle, String from) {
        Logger2.debugValues("Linkage_DlanFloatCastIcon", " showCastIcon # show it, videoTitle:", videoTitle, " from:", from);
        DlanFloatCastIcon weakYolo = this;
        activity.runOnUiThread(() -> {
            // iconView stays null if construction threw inside initCastIcon.
            if (weakYolo.iconView != null) {
                weakYolo.iconView.showWithTitle(weakYolo.iconWindow, videoTitle, false);
            }
            // Action 1560 is sent after the show attempt, whether or not iconView existed.
            DlanExBean dlanExBean = DlanExBean.obtain(1560);
            getDlanModule2().sendDataToModule(dlanExBean);
        });
        JobScheduler2.postJob(() -> {
            weakYolo.setCastIconExist(true);
        }, 502, 0, "", "BaseQimoActivity.showCastIcon");
    }

    /**
     * Snaps the icon to the nearer side by comparing iconX with half the activity width: for a
     * width of 1080, an iconX of 300 goes LEFT and 800 goes RIGHT. Called after a drag ends and on
     * MixMessageConfiguration events, and it clears the dragging flag.
     */
    private void updateIconPosition() {
        int screenWidth = ScreenUtil.getActivityScreenWidth(activity) / 2;
        iconView.updatePosition(activity, iconWindow,
                DlanFloatCastIcon.iconX < screenWidth ? FloatIconUI.POSITION_LEFT : FloatIconUI.POSITION_RIGHT);
        iconView.setDragging(false);
    }

    /**
     * Sends request code 101 only when allowed, focused and initialised; the answer comes back
     * asynchronously as a CastIconResultEvent handled in onUserEvent.
     */
    private void checkRequestCastIconState(Activity activity) {
        Logger2.verbose("Linkage_DlanFloatCastIcon", "checkRequestCastIconState # ");
        if (!this.iconAllowed) {
            Logger2.warn("Linkage_DlanFloatCastIcon", "checkRequestCastIconState # Not mIconAllowed, ignore!");
            return;
        }
        if (!activity.hasWindowFocus()) {
            Logger2.warn("Linkage_DlanFloatCastIcon", "checkRequestCastIconState # Not hasWindowFocus, ignore!");
            return;
        }
        if (this.iconWindow == null) {
            Logger2.warn("Linkage_DlanFloatCastIcon", "checkRequestCastIconState # mIconForAllActivities is null, ignore!");
            return;
        }
        Logger2.info("Linkage_DlanFloatCastIcon", "checkRequestCastIconState # send RequestEvent");
        EventSender.sendGlobalEvent(new CastIconInfoEvent(101, "player"));
    }

    /**
     * Builds the gradient only when both arrays have exactly three entries; otherwise the returned
     * drawable has no colours set.
     */
    private static GradientDrawable createGradient(int[] colors, float[] positions, GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (colors.length == 3 && positions.length == 3) {
            gradientDrawable.setOrientation(orientation);
            // On API 29 and up the positions are used as given, so with {0, 0.2, 1.0} the second
            // colour sits at 20%. Below that, the six colours are spread evenly at 0, 0.2, 0.4,
            // 0.6, 0.8 and 1.0, so the first colour holds until 60%.
            if (Build.VERSION.SDK_INT >= 29) {
                gradientDrawable.setColors(colors, positions);
            } else {
                //低版本不支持positions, 重复首色近似
                gradientDrawable.setColors(new int[]{colors[0], colors[0], colors[0], colors[0], colors[1], colors[2]});
            }
        }
        return gradientDrawable;
    }

    /**
     * Called on focus loss, on uninit, and for state 0 or a failed show condition; the dismiss
     * runs on the UI thread, and the existence report runs as a separate job.
     */
    private void dismissCastIcon() {
        Logger2.info("Linkage_DlanFloatCastIcon", "dismissCastIcon #");
        DlanFloatCastIcon thisWeak = this;
        activity.runOnUiThread(() -> {
            if (thisWeak.iconWindow != null) {
                Logger2.info("Linkage_DlanFloatCastIcon", "dismissCastIcon # do dismiss");
                thisWeak.iconWindow.dismiss();
            }
        });

        JobScheduler2.postJob(() -> {
            thisWeak.setCastIconExist(false);
        }, 502, 0, "", "BaseQimoActivity.dismissCastIcon");
    }

    /**
     * Reports only the first missing piece; an empty result means both the window and the view
     * exist, which initCastIcon treats as already initialised.
     */
    private String getCastIconInitErrorDesc() {
        String desc = "";
        if (this.iconWindow == null) {
            desc += " showCastIcon # mIconForAllActivities is null!";
        } else if (this.iconView == null) {
            desc += " showCastIcon # mRootLayoutView is null!";
        }
        Logger2.debugValues("Linkage_DlanFloatCastIcon", "getCastIconInitErrorDesc:", desc);
        return desc;
    }

    /**
     * Grows a dp size with the system font setting: LARGE adds plus once, EXTRALARGE twice, ELDER
     * and SUPERLARGE three times, and any other type adds nothing. The result is returned in
     * pixels. For example, getScaledSize(36, 3) under EXTRALARGE gives 42 dp before conversion.
     */
    private static int getScaledSize(int normalSize, int plus) {
        int realSize;
        FontUtils.FontSizeType fontSizeType = FontUtils.getFontSizeType();
        if (fontSizeType != FontUtils.FontSizeType.LARGE) {
            if (fontSizeType == FontUtils.FontSizeType.EXTRALARGE) {
                realSize = normalSize + 2 * plus;
            } else if (fontSizeType == FontUtils.FontSizeType.ELDER
                || fontSizeType == FontUtils.FontSizeType.SUPERLARGE) {
                //老人模式、超大模式，字体放的特别大，特殊处理
                realSize = normalSize + 3 * plus;
            } else {
                realSize = normalSize;
            }

        } else {
            realSize = normalSize + plus;
        }
        return DensityUtil.dpToPx(QyContext.getAppContext(), realSize);
    }

    /**
     * An empty result means the icon may be shown. An initialisation error takes precedence over
     * the allow and focus message, and a null activity skips the focus check.
     */
    private String checkShowCastIconCondition() {
        String message = "";
        if (!this.iconAllowed) {
            message += " showCastIcon # DON'T show it, mIconAllowed false";
        } else if (this.activity != null && !this.activity.hasWindowFocus()) {
            message += " showCastIcon # DON'T show it, no window focus";
        }
        if (!TextUtils.isEmpty(message)) {
            Logger2.debug("Linkage_DlanFloatCastIcon", message);
        }
        String initErrorDesc = getCastIconInitErrorDesc();
        if (!TextUtils.isEmpty(initErrorDesc)) {
            return initErrorDesc;
        }
        return message;
    }

    /**
     * Action 1543; the result may be null, which getCastVideoName checks.
     */
    public static Qimo getQimo() {
        DlanExBean dlanExBean = DlanExBean.obtain(1543);
        return (Qimo) getDlanModule2().getDataFromModule(dlanExBean);
    }

    /**
     * Fetches the cast module on first use and reuses it afterwards.
     */
    public static ICommunication<DlanExBean> getDlanModule2() {
        if (dlanModule == null) {
            dlanModule = org.velreren.video.module.icommunication.ModuleManager.getInstance().getDlanModule();
        }
        return dlanModule;
    }

    /**
     * Action 524; a null reply counts as unavailable.
     */
    public static boolean isCastAvailable() {
        Boolean available;
        DlanExBean dlanExBean = DlanExBean.obtain(524);
        available = (Boolean) getDlanModule2().getDataFromModule(dlanExBean);
        return available != null ? available : false;
    }

    /**
     * Registers the subscriber on every call. If the window and view already exist, it only
     * re-requests state; otherwise it builds them. Any exception is logged and swallowed, and the
     * state request afterwards is skipped by its own null check when the window was not built.
     */
    public void initCastIcon() {
        Logger2.verbose("Linkage_DlanFloatCastIcon", "initCastIcon #");
        registerModuleSubscriber();
        if (TextUtils.isEmpty(getCastIconInitErrorDesc())) {
            Logger2.info("Linkage_DlanFloatCastIcon", "initCastIcon # already init, ignore!");
            checkRequestCastIconState(activity);
            return;
        }
        try {
            iconView = new FloatIconUI(activity);
            iconView.setEnabled(true);
            iconWindow = new PopupWindow(iconView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            DlanFloatCastIcon weakThis = this;

            // Cancels a pending title collapse so it cannot run against a dismissed window.
            iconWindow.setOnDismissListener(() -> weakThis.iconView.cancelHide());

            // The interceptor sees touches before the content view; returning true consumes the
            // event, and returning false lets it pass on.
            iconWindow.setTouchInterceptor(new View.OnTouchListener() {
                /**
                 * 拖动距离要大于touchSlop才认为是拖动，否则当点击事件处理，点击浮层
                 */
                float downX = 0f;
                float downY = 0f;
                // Twice the system touch slop, so a move must exceed this distance on either axis
                // before it counts as a drag.
                float touchSlop = ViewConfiguration.getTouchSlop() * 2;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean processed = true;
                    switch (event.getAction()) {
                        // Records the start point and reports the event as not consumed, so a
                        // plain tap still reaches the view.
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            iconView.setDragging(false);
                            processed = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Deltas are measured from the last point applied. Because that point
                            // is reset after each applied move, the window moves in steps that
                            // each exceed touchSlop.
                            float deltaX = event.getRawX() - downX;
                            float deltaY = event.getRawY() - downY;
                            //如果移动距离超过touchSlop，且不是在播放动画的状态(即显示标题文字时，不拖动移位图标)，进入拖动状态
                            if ((Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
                                && !iconView.isAnimating()) {
                                // 拖动投屏图标
                                if (!iconView.isDragging()) {
                                    // On the first drag step the view switches to the MOVE layout,
                                    // with all corners rounded and no edge offset, and the pending
                                    // collapse is cancelled.
                                    iconView.updatePosition(activity, null, FloatIconUI.POSITION_MOVE);
                                }
                                // The popup content's parent holds the window's layout params,
                                // whose x and y are the current window position.
                                WindowManager.LayoutParams viewLayoutParams =
                                    (WindowManager.LayoutParams) ((ViewGroup) iconWindow.getContentView().getParent())
                                        .getLayoutParams();
                                // Lets the window be placed beyond the screen bounds while it is
                                // dragged.
                                viewLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                                // The new position is stored in the static fields, so the next
                                // show and the edge snap start from the dragged spot.
                                iconX = (int) (viewLayoutParams.x + deltaX);
                                iconY = (int) (viewLayoutParams.y + deltaY);
                                iconWindow.update(iconX, iconY, -1, -1);
                                downX = event.getRawX();
                                downY = event.getRawY();
                                iconView.setDragging(true);
                            }
                            // The move is consumed only once dragging has begun.
                            processed = iconView.isDragging();
                            break;
                        // Without a drag, this is a click: the view is disabled and the click
                        // event is sent. After a drag, the icon snaps to an edge.
                        case MotionEvent.ACTION_UP:
                            processed = iconView.isDragging();
                            if (!processed) {
                                Logger2.verbose("Linkage_DlanFloatCastIcon", "CastIcon clicked");
                                if (iconView != null) {
                                    // showWithTitle sets enabled back to true on the next show.
                                    iconView.setEnabled(false);
                                }
                                sendCastIconClickedEvent();
                            } else {
                                updateIconPosition();
                            }
                            break;
                        // A cancelled gesture clears dragging, so the next ACTION_UP is not
                        // treated as the end of a drag.
                        case MotionEvent.ACTION_CANCEL:
                            iconView.setDragging(false);
                            processed = false;
                            break;
                    }
                    //处理了Touch事件，不再继续传递
                    return processed;
                }
            });
            // Input method mode is set to INPUT_METHOD_NEEDED.
            iconWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        } catch (Exception e) {
            Logger2.infoValues("Linkage_DlanFloatCastIcon", "initCastIcon # catch exception: ", e.toString());
        }
        checkRequestCastIconState(activity);
    }

    /**
     * The activity must forward its focus changes here. Gaining focus asks for the icon state, and
     * losing focus hides the icon.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger2.infoValues("Linkage_DlanFloatCastIcon", "onWindowFocusChanged # hasFocus is ", hasFocus);
        if (hasFocus) {
            checkRequestCastIconState(activity);
        } else {
            dismissCastIcon();
        }
    }

    public void registerModuleSubscriber() {
        ModuleManager.registerEventSubscriber(this);
    }

    /**
     * Action 530 with key "isExist"; show and dismiss call it through JobScheduler2 rather than on
     * the UI thread.
     */
    public void setCastIconExist(boolean isExist){
        DlanExBean exBean = DlanExBean.obtain(530);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isExist", isExist);
        exBean.setBundle(bundle);
        getDlanModule2().sendDataToModule(exBean);
    }

    /**
     * Unregisters first so no later result event can show the icon again, then dismisses it.
     */
    public void uninitCastIcon() {
        Logger2.verbose("Linkage_DlanFloatCastIcon", "uninitCastIcon #");
        unregisterModuleSubscriber();
        dismissCastIcon();
    }

    public void unregisterModuleSubscriber() {
        ModuleManager.unregisterEventSubscriber(this);
    }

    /**
     * Pill-shaped view holding an icon and a title in a container. It opens wide enough for the
     * title, then after two seconds animates down to the icon's height and hides the title. Its
     * corners and child order depend on which screen edge it sits against.
     */
    static class FloatIconUI extends FrameLayout {
        public static final int POSITION_LEFT = 0;
        public static final int POSITION_RIGHT = 1;
        public static final int POSITION_MOVE = 2;
        /**
         * Computed once in the constructor from the screen width; side choice and width caps
         * compare against it.
         */
        private final int halfScreenWidth;
        private final int iconHeight;
        private final int imageSize;
        private final int margin;
        private final int strokeWidth;
        /**
         * Pending collapse posted on this view; the runnable sets the field to null when it runs,
         * so a non-null value means a collapse is still due.
         */
        private Runnable hideRunnable;
        private RelativeLayout containerLayout;
        TextView titleView;
        private View contentView;
        private ImageView iconImage;
        private boolean dragging = false;
        /**
         * True only while the collapse animation runs; while true, the touch interceptor does not
         * start a drag.
         */
        boolean animating = false;

        public FloatIconUI(Context context) {
            this(context, null);
        }

        public FloatIconUI(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * Sizes are computed before initViews because initViews reads them: the height is 36 dp
         * plus 3 per font step, and the image is 20 dp plus 2.
         */
        public FloatIconUI(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(LayoutIds.floatCastIcon, this);
            halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
            iconHeight = getScaledSize(36, 3);
            imageSize = getScaledSize(20, 2);
            margin = DensityUtil.dpToPx(getContext(), 8.0F);
            strokeWidth = DensityUtil.dpToPx(getContext(), 1.0F);
            initViews();
        }

        /**
         * LEFT puts the icon at the container's end with the title to its left, and shifts the
         * container one stroke width toward the left edge; RIGHT mirrors this. MOVE only clears
         * the shift and keeps the last side's rules.
         */
        private void applyLayoutSide(int layoutSide) {
            this.containerLayout.setBackground(createBackground(layoutSide));
            ViewGroup.LayoutParams imageLp = this.iconImage.getLayoutParams();
            ViewGroup.LayoutParams contentLp = this.contentView.getLayoutParams();
            if (layoutSide == POSITION_LEFT) {
                this.containerLayout.setTranslationX(-strokeWidth);
                if (imageLp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) imageLp).addRule(RelativeLayout.ALIGN_PARENT_END);
                    ((RelativeLayout.LayoutParams) imageLp).removeRule(RelativeLayout.ALIGN_PARENT_START);
                }
                if (contentLp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) contentLp).setMargins(margin, 0, 0, 0);
                    ((RelativeLayout.LayoutParams) contentLp).addRule(RelativeLayout.LEFT_OF, ViewIds.iconImage);
                    ((RelativeLayout.LayoutParams) contentLp).removeRule(RelativeLayout.RIGHT_OF);
                }
            } else if (layoutSide == POSITION_RIGHT) {
                this.containerLayout.setTranslationX(strokeWidth);
                if (imageLp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) imageLp).addRule(RelativeLayout.ALIGN_PARENT_START);
                    ((RelativeLayout.LayoutParams) imageLp).removeRule(RelativeLayout.ALIGN_PARENT_END);
                }
                if (contentLp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) contentLp).setMargins(0, 0, margin, 0);
                    ((RelativeLayout.LayoutParams) contentLp).addRule(RelativeLayout.RIGHT_OF, ViewIds.iconImage);
                    ((RelativeLayout.LayoutParams) contentLp).removeRule(RelativeLayout.LEFT_OF);
                }
            } else {
                this.containerLayout.setTranslationX(0);
            }
            // Setting the params again makes the changed rules and margins take effect in layout.
            this.iconImage.setLayoutParams(imageLp);
            this.contentView.setLayoutParams(contentLp);
        }

        /**
         * Two layers, the gradient below and a solid fill with a transparent stroke above. The
         * eight radii run as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
         * LEFT squares the corners against the left edge and RIGHT squares those against the
         * right.
         */
        private LayerDrawable createBackground(int position) {
            final int[] colors = new int[]{0x1A000000, 0xFF000000, 0xFF000000};
            final float[] ratios = new float[]{0f, 0.2f, 1.0f};
            //渐变定义在第一层
            GradientDrawable gradient;
            // Dark mode swaps in white stops with a translucent dark end.
            if (DarkModeUtil.isDarkMode(null)) {
                gradient = createGradient(new int[]{Color.WHITE, Color.WHITE, 0x330C0D0F}, ratios,
                    GradientDrawable.Orientation.TL_BR);
            } else {
                gradient = createGradient(colors, ratios, GradientDrawable.Orientation.TL_BR);
            }
            GradientDrawable border = new GradientDrawable();
            float[] corners = new float[]{iconHeight, iconHeight, iconHeight, iconHeight,
                iconHeight, iconHeight, iconHeight, iconHeight};
            if (position == POSITION_LEFT) {
                corners = new float[]{0, 0, iconHeight, iconHeight, iconHeight, iconHeight, 0, 0};
            } else if (position == POSITION_RIGHT) {
                corners = new float[]{iconHeight, iconHeight, 0, 0, 0, 0, iconHeight, iconHeight};
            } else if (position == POSITION_MOVE) {
                corners = new float[]{iconHeight, iconHeight, iconHeight, iconHeight,
                    iconHeight, iconHeight, iconHeight, iconHeight};
            }
            gradient.setCornerRadii(corners);
            border.setCornerRadii(corners);
            border.setColor(getBackgroundColor());
            border.setStroke(strokeWidth, Color.TRANSPARENT);
            return new LayerDrawable(new Drawable[]{gradient, border});
        }

        // light 内容背景倒角矩形 #D90C0D0F
        // dark 内容背景倒角矩形白色 #D9FFFFFF
        private int getBackgroundColor() {
            return DarkModeUtil.isDarkMode(null) ? 0xD9FFFFFF : 0xD90C0D0F;
        }

        // icon 资源图片
        private int getIconResource() {
            return DarkModeUtil.isDarkMode(null) ? DrawableIds.selector_dlna_linkage_cast_icon_night : DrawableIds.selector_dlna_linkage_cast_icon;
        }

        /**
         * Collapsed width is iconHeight plus margin; with text, the width of the title in bold at
         * title size is added. A measuring failure falls back to defaultWidth, and the result is
         * capped at half the screen. For example, 108 + 24 + 300 gives 432, but a 600 px title
         * gives 732, which is capped at 540 on a 1080 screen.
         */
        private int measureWidth(String text, int defaultWidth) {
            int showIconLp = 0;
            if (TextUtils.isEmpty(text)) {
                showIconLp = iconHeight + margin;
            } else {
                try {
                    Paint paint = new TextPaint();
                    paint.setTextSize(getTextSize());
                    paint.setColor(getTextColor());
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    float textWidth = paint.measureText(text);
                    showIconLp = (int) (iconHeight + margin + textWidth);
                } catch (Throwable throwable) {
                    showIconLp = 0;
                    Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # show With Animation MainActivity not Exist, ignore!");
                }
            }
            if (showIconLp == 0) {
                showIconLp = defaultWidth;
            }
            return Math.min(showIconLp, halfScreenWidth);
        }

        // light 文本字颜色为 #F2FFFFFF
        // dark 文本字颜色为 #F2000000
        private int getTextColor() {
            int textColor = ColorUtils2.parseColor("#F2FFFFFF");
            if (DarkModeUtil.isDarkMode(null)) {
                textColor = ColorUtils2.parseColor("#F2000000");
            }
            return textColor;
        }

        // (13 +FontSize )度量单位为dp
        // 投屏视频标题文本大小
        private float getTextSize() {
            // getScaledSize returns pixels, which matches Paint.setTextSize here and the
            // COMPLEX_UNIT_PX used in initViews.
            return getScaledSize(13, 2);
        }

        /**
         * Starts collapsed: the container is iconHeight tall and iconHeight plus margin wide. The
         * image is centred in the icon square with equal side margins, so 36 dp and 20 dp give 8
         * dp per side.
         */
        private void initViews() {
            this.containerLayout = findViewById(ViewIds.containerLayout);
            this.titleView = findViewById(ViewIds.titleView);
            this.contentView = findViewById(ViewIds.contentView);
            this.iconImage = findViewById(ViewIds.iconImage);
            ViewGroup.LayoutParams lpOfLayout = this.containerLayout.getLayoutParams();
            if (lpOfLayout instanceof ViewGroup.MarginLayoutParams) {
                lpOfLayout.height = iconHeight;
                lpOfLayout.width = measureWidth(null, 0);
                this.containerLayout.setLayoutParams(lpOfLayout);
            }
            ViewGroup.LayoutParams imageLp = this.iconImage.getLayoutParams();
            if (imageLp instanceof ViewGroup.MarginLayoutParams) {
                imageLp.height = imageSize;
                imageLp.width = imageSize;
                int margin = (iconHeight - imageSize) / 2;
                ((ViewGroup.MarginLayoutParams) imageLp).setMargins(margin, 0, margin, 0);
                this.iconImage.setLayoutParams(imageLp);
            }
            //内部绘制也换个方向
            applyLayoutSide(DlanFloatCastIcon.iconX > halfScreenWidth ? POSITION_RIGHT : POSITION_LEFT);
            this.titleView.setVisibility(GONE);
            this.titleView.setTextColor(getTextColor());
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
            this.iconImage.setBackgroundResource(getIconResource());
        }

        private boolean isViewAttached(View view) {
            return view != null && view.isAttachedToWindow();
        }

        public boolean isDragging() {
            return dragging;
        }

        /**
         * 返回 是否正在执行进一步展开的动画, 退出动画不算动画过程
         */
        public boolean isAnimating() {
            return animating;
        }

        public void cancelHide() {
            //如果还有隐藏标题的动作, 取消掉
            removeCallbacks(hideRunnable);
        }

        /**
         * 将投屏图标定位到靠近进的边缘, 或者定位到拖放位置
         */
        public void updatePosition(Activity activity, PopupWindow iconWindow, int position) {
            // A null activity does nothing. LEFT and RIGHT set iconX to 0 or to the activity
            // width, and re-post a pending collapse two seconds out. RIGHT reads
            // iconWindow.getWidth(); the drag path passes a null window only together with MOVE. A
            // target width of -1 keeps the current width.
            if (activity == null) {
                return;
            }
            int targetWidth = -1;
            if (position == POSITION_LEFT) {
                //延时隐藏标题
                if (hideRunnable != null) {
                    postDelayed(hideRunnable, 2000);
                }
                applyLayoutSide(POSITION_LEFT);
                iconX = 0;
            } else if (position == POSITION_RIGHT) {
                applyLayoutSide(POSITION_RIGHT);
                iconX = ScreenUtil.getActivityScreenWidth(activity);
                //延时隐藏标题
                if (hideRunnable != null) {
                    postDelayed(hideRunnable, 2000);
                }
                targetWidth = iconWindow.getWidth();
            } else if (position == POSITION_MOVE) {
                //如果还有隐藏标题的动作, 取消掉
                removeCallbacks(hideRunnable);
                applyLayoutSide(POSITION_MOVE);
            }
            if (iconWindow != null) {
                iconWindow.update(iconX, iconY, targetWidth, -1);
            }
        }

        public void setDragging(boolean dragging) {
            this.dragging = dragging;
        }

        /** 内部逻辑非常复杂, 谨防各种兼容性*/
        public void showWithTitle(PopupWindow iconWindow, String videoTitle, boolean isDrag) {
            Context ctx = getContext();
            if (!isMainActivityRunning2() || iconWindow == null || !(ctx instanceof Activity)) {
                Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # MainActivity not Exist, ignore!");
                return;
            }
            this.setEnabled(true);
            iconWindow.setFocusable(true);
            boolean isShowing = iconWindow.isShowing();
            iconWindow.setFocusable(false);
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = "";
            }
            String lastVideoTitle = String.valueOf(this.titleView.getText());
            // 判断视频标题是否有变化
            boolean isTitleChanged = !TextUtils.equals(lastVideoTitle, videoTitle);
            Logger2.debugValues("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # isShowing:", isShowing, ",videoTitle:", videoTitle, ",lastVideoTitle:", lastVideoTitle, ",isTitleChanged:", isTitleChanged);
            //isDrag 拖动
            if (isShowing && !isDrag) {
                if (!isTitleChanged) {
                    Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # is showing and Not isTitleChanged,Ignore!");
                    return;
                } else if (TextUtils.isEmpty(videoTitle)) {
                    Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # is showing and isTitleChanged,set Empty videoTitle!");
                    this.titleView.setText(videoTitle);
                    return;
                }
            }
            //其它情况：都直接更新视频标题
            Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # Do dimiss first.");
            // In every other case the window is dismissed and shown again, so width and position
            // are recomputed.
            iconWindow.dismiss();
            this.titleView.setVisibility(VISIBLE);
            //重新初始化样式
            this.titleView.setTextColor(getTextColor());
            this.titleView.setText(videoTitle);
            int finalIconY;
            // First show defaults to the left edge at 70% of the screen height, for example y 1680
            // on a 2400 px screen, and stores it as the remembered position.
            if (iconX == -1 && iconY == -1) {
                finalIconY = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.7f);
                iconX = 0;
                iconY = finalIconY;
            } else {
                finalIconY = iconY; // 图标位置记忆功能
            }
            // The window's x is snapped to 0 or to the full screen width according to the
            // remembered side.
            int finalIconX = 0;
            if (iconX > halfScreenWidth) {
                finalIconX = halfScreenWidth * 2;
            }
            if (DlanFloatCastIcon.isMainActivityRunning2()) {
                View decorView = ((Activity) ctx).getWindow().getDecorView();
                // The popup is only shown when the decor view is attached to a window.
                if (!isViewAttached(decorView)) {
                    Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # show With Animation, decorView not isAttachedToWindow, ignore!");
                    return;
                } else {
                    Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # init Views for Animation.");
                    containerLayout.setVisibility(VISIBLE);
                    // With an empty title, the title is hidden and the icon is shown collapsed,
                    // with no animation and no collapse scheduled.
                    if (TextUtils.isEmpty(videoTitle)) {
                        Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # not is showing and Empty videoTitle, show Without Animation!");
                        this.titleView.setVisibility(GONE);
                        ViewGroup.LayoutParams lpOfLayout = this.containerLayout.getLayoutParams();
                        int width = measureWidth(videoTitle, DensityUtil.dpToPx(getContext(), 187.0F));
                        lpOfLayout.width = width;
                        this.containerLayout.setLayoutParams(lpOfLayout);
                        iconWindow.setWidth(width);
                        iconWindow.update();
                        iconWindow.showAtLocation(decorView, Gravity.TOP | Gravity.START, finalIconX, finalIconY);
                        return;
                    } else {
                        //动画宽度不变
                        ViewGroup.LayoutParams lpOfLayout = this.containerLayout.getLayoutParams();
                        // A drag keeps the current width; otherwise the width fits the title, with
                        // 187 dp as the fallback.
                        int width = isDrag ? lpOfLayout.width :
                            measureWidth(videoTitle, DensityUtil.dpToPx(getContext(), 187.0F));
                        lpOfLayout.width = width;
                        this.containerLayout.setLayoutParams(lpOfLayout);
                        iconWindow.setWidth(width);
                        iconWindow.update();
                        iconWindow.showAtLocation(decorView, Gravity.TOP | Gravity.START, finalIconX, finalIconY);
                        if (isDrag) {
                            return;
                        }
                        // The collapse runs from the width just shown down to iconHeight.
                        int startWidth = lpOfLayout.width;
                        int endWidth = iconHeight;
                        // Drops any older pending collapse before replacing the runnable.
                        removeCallbacks(hideRunnable);
                        FloatIconUI iconUI = this;
                        // Clears its own reference first, so the later edge snaps do not post it
                        // again, then animates the width linearly over 200 ms.
                        hideRunnable = () -> {
                            iconUI.hideRunnable = null;
                            iconUI.animating = true;
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(startWidth, endWidth);
                            valueAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    iconUI.animating = false;
                                    if (iconUI.titleView.getVisibility() != GONE) {
                                        iconUI.titleView.setVisibility(GONE);
                                    }
                                    super.onAnimationEnd(animation);
                                }
                            });
                            valueAnimator.addUpdateListener(animation -> {
                                if (iconUI.containerLayout != null) {
                                    ViewGroup.LayoutParams layoutParams = iconUI.containerLayout.getLayoutParams();
                                    int animatedValue = (int) animation.getAnimatedValue();
                                    layoutParams.width = animatedValue;
                                    // The title is hidden once the width reaches the icon height.
                                    if (layoutParams.width <= endWidth && iconUI.titleView.getVisibility() != GONE) {
                                        iconUI.titleView.setVisibility(GONE);
                                    }
                                    // On the right side, x moves right by the amount shrunk so
                                    // far, so going from 432 to 300 px offsets x by 132 from
                                    // iconX. On the left side, x stays at 0.
                                    if (iconX > iconUI.halfScreenWidth) {
                                        iconWindow.update(iconX + (startWidth - layoutParams.width), iconY, layoutParams.width, -1);
                                    } else {
                                        iconWindow.update(0, iconY, layoutParams.width, -1);
                                    }
                                    iconUI.containerLayout.setLayoutParams(layoutParams);
                                }
                            });
                            valueAnimator.setDuration(200);
                            valueAnimator.setInterpolator(new LinearInterpolator());
                            valueAnimator.start();
                        };
                        // The collapse starts after two seconds unless a dismiss or a drag removes
                        // it first.
                        postDelayed(hideRunnable, 2000);
                    }
                }
            } else {
                Logger2.debug("Linkage_DlanFloatCastIcon", " checkShowIconWithAnimation # show With Animation MainActivity not Exist, ignore!");
                return;
            }
        }
    }

    /**
     * Any mix configuration message re-snaps the icon to its nearer edge on the main thread; the
     * message itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMixConfigMsgEvent(MixMessageConfiguration messageConfiguration) {
        updateIconPosition();
    }

    /**
     * Runs on a background thread, so the show and dismiss paths post their window work to the UI
     * thread. States 1 and 2 take the same path, and unknown states are only logged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUserEvent(CastIconResultEvent iconEvent) {
        if (iconEvent != null) {
            int castIconState = iconEvent.getIconState();
            Logger2.infoValues("Linkage_DlanFloatCastIcon", "onUserEvent # CastIconResultEvent # castIconState: ",
                  String.valueOf(castIconState));
            switch (castIconState) {
                case 0:
                    Logger2.info("Linkage_DlanFloatCastIcon", "onUserEvent # CastIconResultEvent # dismissCastIcon");
                    dismissCastIcon();
                    break;
                case 1:
                case 2:
                    String message = checkShowCastIconCondition();
                    if (!TextUtils.isEmpty(message)) {
                        Logger2.debug("Linkage_DlanFloatCastIcon", message);
                        Logger2.info("Linkage_DlanFloatCastIcon", "onUserEvent # CastIconResultEvent # check dismissCastIcon");
                        dismissCastIcon();
                    } else {
                        Logger2.info("Linkage_DlanFloatCastIcon", "onUserEvent # CastIconResultEvent # check showCastIcon");
                        // The "7" only appears in showCastIcon's log line.
                        showCastIcon(getCastVideoName(iconEvent), "7");
                    }
                    break;
                default:
                    Logger2.errorValues("Linkage_DlanFloatCastIcon", "onUserEvent # CastIconResultEvent # unknow State:", String.valueOf(castIconState));
                    break;
            }
        } else {
            Logger2.warn("Linkage_DlanFloatCastIcon", "onUserEvent # CastIconResultEvent # eventData is null!");
        }
    }
}
