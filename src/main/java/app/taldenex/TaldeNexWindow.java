/*
 * Shows a small non-focusable popup anchored to a view, holding an icon, a text line and a bar
 * that slides open and then closed. The constructor records the anchor and host package, reads
 * dark mode once, and inflates and themes the layout through initViews. It then wraps the root
 * view in a PopupWindow that is WRAP_CONTENT wide and 28 dp high. Callers fill the content through
 * the setters, place the popup with show, move it with updatePosition and remove it with dismiss.
 * expandBar animates the bar open and schedules collapseBar. collapseBar restores the layout width
 * that initViews saved in barLayoutWidth.
 */
package app.taldenex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.child.R;

import backpoputil.PopViewHelper;

import logging.Logger2;

import app.logging2.ErrorLogger;

import org.velreren.context.QyContext;

import app.screen.DensityUtil;

import app.theme6.DarkModeUtil;

public class TaldeNexWindow {
    private LinearLayout container;
    private Context context;
    private String hostPackage;
    private ImageView iconView;
    private TextView primary;
    private PopupWindow popupWindow;
    private TextView sub;
    private View rootView = null;
    /**
     * Read once in the constructor; initViews picks day or night resources from it, and a later
     * change of mode is not reapplied.
     */
    private boolean nightMode = false;
    private ImageView arrow = null;
    private ImageView left = null;
    private ImageView close = null;
    private LinearLayout bar = null;
    private TextView secondary = null;
    private View anchorView = null;
    /**
     * The bar's width as declared in the layout, saved before the bar is hidden. collapseBar
     * restores it so that the next expand measures the bar at its full size.
     */
    private int barLayoutWidth = 0;

    /**
     * The flag chooses which image view serves as the icon; initViews must run before the
     * PopupWindow is built, because that needs rootView.
     */
    public TaldeNexWindow(View view, String str, boolean z) {
        this.hostPackage = str;
        this.context = view.getContext();
        this.anchorView = view;
        this.nightMode = DarkModeUtil.isDarkMode(QyContext.getAppContext());
        initViews(z);
        this.popupWindow = new PopupWindow(this.rootView, -2, DensityUtil.dpToPx(28.0f));
        // Touches reach the popup content, but it takes no focus and ignores touches outside it.
        this.popupWindow.setFocusable(false);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(false);
    }

    private void initViews(boolean z) {
        // Inflated with a null parent so the root view is free to become the popup's content view.
        this.rootView = LayoutInflater.from(PopViewHelper.wrapContext(this.context)).inflate(R.layout.taldeNexWindow, null);
        this.container = (LinearLayout) this.rootView.findViewById(R.id.container);
        this.primary = (TextView) this.rootView.findViewById(R.id.primaryText);
        this.secondary = (TextView) this.rootView.findViewById(R.id.secondaryText);
        // A true flag makes altIcon the icon view, and all later icon calls target only that view.
        int i = R.id.icon;
        if (z) {
            i = R.id.altIcon;
        }
        this.iconView = (ImageView) this.rootView.findViewById(i);
        this.bar = (LinearLayout) this.rootView.findViewById(R.id.bar);
        // Captured before the bar is hidden and before any animation overwrites its width.
        this.barLayoutWidth = this.bar.getLayoutParams().width;
        this.bar.setVisibility(View.GONE);
        this.close = (ImageView) this.rootView.findViewById(R.id.actionIcon);
        this.left = (ImageView) this.rootView.findViewById(R.id.leftIcon);
        this.sub = (TextView) this.rootView.findViewById(R.id.subText);
        this.arrow = (ImageView) this.rootView.findViewById(R.id.arrow);
        // The night branch returns early so that the day resources below are not applied over it.
        if (this.nightMode) {
            this.arrow.setImageResource(R.drawable.arrowNight);
            this.primary.setTextColor(QyContext.getAppContext().getResources().getColor(R.color.textNight));
            this.secondary.setTextColor(QyContext.getAppContext().getResources().getColor(R.color.textNight));
            this.sub.setTextColor(QyContext.getAppContext().getResources().getColor(R.color.textNight));
            this.left.setImageResource(R.drawable.leftNight);
            this.close.setImageResource(R.drawable.closeNight);
            this.container.setBackgroundResource(R.drawable.backgroundNight);
            return;
        }
        this.arrow.setImageResource(R.drawable.arrowDay);
        this.primary.setTextColor(QyContext.getAppContext().getResources().getColor(R.color.textDay));
        this.secondary.setTextColor(QyContext.getAppContext().getResources().getColor(R.color.textDay));
        this.sub.setTextColor(QyContext.getAppContext().getResources().getColor(R.color.textDay));
        this.left.setImageResource(R.drawable.leftDay);
        this.close.setImageResource(R.drawable.closeDay);
        this.container.setBackgroundResource(R.drawable.backgroundDay);
    }

    /**
     * Does nothing when there is no popup or it is not showing. A BadTokenException from
     * dismissing is ignored.
     */
    public void dismiss() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        try {
            this.popupWindow.dismiss();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public Context getContext() {
        return this.context;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public boolean isShowing() {
        PopupWindow popupWindow = this.popupWindow;
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * The listener goes to the closeArea view, which is a different view from the actionIcon
     * handled by setActionIconClickListener.
     */
    public void setCloseClickListener(View.OnClickListener onClickListener) {
        this.rootView.findViewById(R.id.closeArea).setOnClickListener(onClickListener);
    }

    /**
     * A null drawable is ignored and the current background stays.
     */
    public void setPopupBackground(Drawable drawable) {
        if (drawable != null) {
            this.rootView.setBackgroundDrawable(drawable);
        }
    }

    public void setActionIconVisible(boolean z) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.rootView.findViewById(R.id.actionIcon).setVisibility(z ? 0 : 8);
    }

    public void setActionIconClickListener(View.OnClickListener onClickListener) {
        this.rootView.findViewById(R.id.actionIcon).setOnClickListener(onClickListener);
    }

    /**
     * A null drawable hides the icon instead of clearing it.
     */
    public void setIconDrawable(Drawable drawable) {
        if (drawable == null) {
            this.iconView.setVisibility(View.GONE);
            return;
        }
        this.iconView.setVisibility(View.VISIBLE);
        this.iconView.setImageDrawable(drawable);
    }

    public void setIconUrl(String str) {
        // An empty address hides the icon; otherwise the image loader reads the address from the
        // view's tag.
        if (TextUtils.isEmpty(str)) {
            this.iconView.setVisibility(View.GONE);
            return;
        }
        this.iconView.setVisibility(View.VISIBLE);
        // the image address is passed to the loader through the view's tag
        this.iconView.setTag(str);
        PopViewHelper.loadImage(this.iconView);
    }

    /**
     * Empty text hides both text views. For one specific host package the text goes into the
     * secondary view; for every other host it goes into the primary view. In each case the unused
     * view is hidden.
     */
    public void setPrimaryText(String str) {
        if (TextUtils.isEmpty(str)) {
            this.primary.setVisibility(View.GONE);
            this.secondary.setVisibility(View.GONE);
        } else if ("com.baidu.tieba".equals(this.hostPackage)) {
            this.primary.setVisibility(View.GONE);
            this.secondary.setVisibility(View.VISIBLE);
            this.secondary.setText(str);
        } else {
            this.primary.setVisibility(View.VISIBLE);
            this.secondary.setVisibility(View.GONE);
            this.primary.setText(str);
        }
    }

    /**
     * The interceptor sees touches on the popup before its content does; it is skipped when there
     * is no popup.
     */
    public void setTouchListener(View.OnTouchListener onTouchListener) {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.setTouchInterceptor(onTouchListener);
        }
    }

    /**
     * Returns early when already showing, so repeated calls do not reposition the popup;
     * updatePosition does that instead.
     */
    public void show(int i, int i2) {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        try {
            // Gravity 83 is BOTTOM (80) | LEFT (3), so i and i2 are offsets from the bottom-left
            // of the anchor's window. A BadTokenException is logged rather than thrown.
            this.popupWindow.showAtLocation(this.anchorView, 83, i, i2);
        } catch (WindowManager.BadTokenException e) {
            ErrorLogger.logError(e);
        }
    }

    // Widens the bar from zero to its measured width, then collapses it again two seconds later.
    public void expandBar() {
        // The bar is made visible first so that it gets laid out, and the posted runnable runs
        // after that layout, when getWidth returns the measured width.
        this.bar.setVisibility(View.VISIBLE);
        this.bar.post(new Runnable() {

            class ExpandEndListener extends AnimatorListenerAdapter {
                ExpandEndListener() {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // When the expansion ends, the collapse is posted to the bar's queue to run
                    // 2000 ms later.
                    TaldeNexWindow.this.bar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TaldeNexWindow.this.collapseBar();
                        }
                    }, 2000L);
                }
            }

            @Override
            public void run() {
                // The target width is read before the layout width is set to 0. For example, a
                // measured width of 120 px animates from 0 to 120 px over 400 ms.
                final int[] iArr = {0, TaldeNexWindow.this.bar.getWidth()};
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TaldeNexWindow.this.bar.getLayoutParams();
                layoutParams.width = 0;
                TaldeNexWindow.this.bar.setLayoutParams(layoutParams);
                ValueAnimator ofInt = ValueAnimator.ofInt(iArr);
                ofInt.setDuration(400L);
                ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // On each frame the animated value is written into the bar's layout params
                        // and reapplied, which triggers a relayout at the new width.
                        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) TaldeNexWindow.this.bar.getLayoutParams();
                        layoutParams2.width = intValue;
                        Logger2.log("TaldeNexLayerManager", "value:" + intValue);
                        TaldeNexWindow.this.bar.setLayoutParams(layoutParams2);
                    }
                });
                ofInt.addListener(new ExpandEndListener());
                ofInt.start();
            }
        });
    }

    private void collapseBar() {
        // Starts from the bar's current on-screen width, so the collapse runs from wherever the
        // bar is down to 0 over 400 ms.
        ValueAnimator ofInt = ValueAnimator.ofInt(this.bar.getWidth(), 0);
        ofInt.setDuration(400L);
        ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TaldeNexWindow.this.bar.getLayoutParams();
                layoutParams.width = intValue;
                TaldeNexWindow.this.bar.setLayoutParams(layoutParams);
            }
        });
        ofInt.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The bar is hidden only after it reaches zero width; its layout width is then
                // restored, and the next expand measures it again after layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TaldeNexWindow.this.bar.getLayoutParams();
                layoutParams.width = TaldeNexWindow.this.barLayoutWidth;
                TaldeNexWindow.this.bar.setLayoutParams(layoutParams);
                TaldeNexWindow.this.bar.setVisibility(View.GONE);
            }
        });
        ofInt.start();
    }

    /**
     * Only a showing popup is moved. In update, -1 keeps the current width and height and true
     * forces the update; the content view is also translated horizontally by i pixels.
     */
    public void updatePosition(int i, int i2) {
        if (isShowing()) {
            this.popupWindow.update(i, i2, -1, -1, true);
            this.popupWindow.getContentView().setTranslationX(i);
        }
    }
}
