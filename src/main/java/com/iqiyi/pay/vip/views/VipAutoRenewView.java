/*
 * Shows the auto-renew row of a VIP page and its hint bubble. initView must be called first,
 * because the constructors inflate nothing and the state methods use the cached child views.
 * resolveState picks a state code and switches the row between renewing, cancelled, hidden and
 * icon-less looks. The renewing look may schedule the bubble, which appears 500ms later in a
 * PopupWindow anchored to the icon and is dismissed 3 seconds after it shows. The two Runnable
 * fields are the task objects posted each time.
 */
package com.iqiyi.pay.vip.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.util.SharedPreferencesUtil;
import com.iqiyi.pay.vip.models.AutoRenewTip;

import org.velreren.android.video.pay.R;

public class VipAutoRenewView extends LinearLayout {

    /**
     * Stored by setListener; this class never calls it.
     */
    VipAutoRenewListener listener;
    private View rootView;
    private LinearLayout tipLayout;
    private ImageView iconView;
    private TextView tipTextView;
    Runnable bubbleShowTask = new Runnable() {
        @Override
        public void run() {

            showPopup();
        }
    };
    private ImageView closeView;
    private PopupWindow tipPopup;
    Runnable bubbleHideTask = new Runnable() {
        @Override
        public void run() {

            dismissPopup();
        }
    };

    public VipAutoRenewView(Context context) {
        super(context);
    }

    public VipAutoRenewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipAutoRenewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public VipAutoRenewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(VipAutoRenewListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化view
     */
    public void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vip_autorenew_layout, this);
        this.setVisibility(VISIBLE);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.icon_layout);
        iconView = (ImageView) rootView.findViewById(R.id.renew_icon);
        tipTextView = (TextView) rootView.findViewById(R.id.renew_tip);
        closeView = (ImageView) rootView.findViewById(R.id.close_btn);

        // The close button is wired only inside this check, so a layout without icon_layout gets
        // neither listener.
        if (tipLayout != null) {

            // 设置icon响应
            tipLayout.setOnClickListener(new RenewLayoutClickListener(this));
            if (closeView != null) {

                // 设置关闭按钮响应
                closeView.setOnClickListener(new IconClickListener(this));
            }
        }

    }

    /**
     * 文字动态变化
     */
    public void bindTip(AutoRenewTip bean) {

        // Does nothing before initView or with a null bean; an empty tip clears the text so a
        // previous tip does not linger.
        if (bean != null && tipTextView != null) {

            String tip = bean.autorenewTip;
            if (!CommonUtils.isEmpty(tip)) {

                tipTextView.setText(tip);
            } else {

                tipTextView.setText("");
            }
        }
    }


    /**
     * @param autoRenewTip 续费提示模型
     * @param result       续费状态，非空时优先于模型中的状态
     */
    public String resolveState(AutoRenewTip autoRenewTip, String result) {

        // A non-empty result wins; otherwise the model's showAutoRenew is used when the model
        // exists. For example, result "" with showAutoRenew "3" gives "3" and the cancelled look,
        // while result "2" hides the row whatever the model says. With a null model no view
        // changes and result is returned as is, and an unknown code also leaves the view
        // unchanged.
        String state = CommonUtils.isEmpty(result) && autoRenewTip != null ? autoRenewTip.showAutoRenew : result;

        if (autoRenewTip != null) {

            if ("1".equals(state)) {

                showRenewState(autoRenewTip);
            } else if ("3".equals(state)) {

                showIcon();
            } else if ("2".equals(state)) {

                hideView();
            } else if ("4".equals(state)) {

                // State "4" keeps the row visible but hides only the icon. States "1" and "3" set
                // the icon background and make it visible again.
                hideIcon();
            }
        }

        return state;
    }


    /**
     * 显示自动续费状态
     */
    private void showRenewState(AutoRenewTip autoRenewTip) {

        setVisibility(VISIBLE);
        // Uses iconView without a null check, so initView must have run.
        iconView.setBackgroundResource(R.drawable.autorenew_selected);
        iconView.setVisibility(VISIBLE);

        // 检查气泡提示
        maybeShowBubbleFirst(autoRenewTip);

        // Both checks can post the show task, but showPopup skips a popup already showing, so two
        // posts with the same delay show one bubble and schedule one hide.
        maybeShowBubbleSecond(autoRenewTip);

    }


    /**
     * 显示自动取消状态
     */
    private void showIcon() {

        setVisibility(VISIBLE);
        iconView.setBackgroundResource(R.drawable.autorenew_unselected);
        iconView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏view
     */
    private void hideView() {

        setVisibility(GONE);
    }


    /**
     * 隐藏icon
     */
    private void hideIcon() {

        setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
    }

    /**
     * 气泡提示
     */
    private void maybeShowBubbleFirst(AutoRenewTip bean) {
        // The first check records the bubble as shown, so it comes once per install.
        boolean needBubble = bean.autoRenewRemindBubble && !SharedPreferencesUtil.hasShowAutoPop(getContext()) ? true : false;

        if (needBubble) {
            showBubble();
        }
    }

    private void maybeShowBubbleSecond(AutoRenewTip bean) {

        boolean needBubble = bean.autoRenewRemindBubble && !SharedPreferencesUtil.hasShowFunAutoPop(getContext()) ? true : false;

        if (needBubble) {
            showBubble();
        }
    }


    /**
     * 显示气泡提示
     */
    private void showBubble() {

        // A Handler built without a Looper uses the calling thread's, so states must be resolved
        // on a thread with a Looper, normally the UI thread, for the tasks to run there.
        Handler handler = new Handler();
        handler.postDelayed(bubbleShowTask, 500);
    }


    /**
     * 显示气泡提示
     */
    final void showPopup() {

        try {
            if (iconView != null) {
                // The popup is built lazily and reused until dismissPopup clears it, so the first
                // show after a dismissal builds a new one.
                if (tipPopup == null) {
                    tipPopup = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    View bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.vip_autorenew_bubble, null);
                    tipPopup.setContentView(bubbleView);
                    tipPopup.setOutsideTouchable(false);// 外部触摸不交给popwindow
                    tipPopup.setFocusable(false);// 不拦截焦点
                    tipPopup.setAnimationStyle(R.style.popwindow_anim_style);// 动画效果
                }

                if (!tipPopup.isShowing()) {

                    // The negative offsets move the bubble 11dp left and 59dp up from the icon's
                    // bottom-left corner, placing it above the icon.
                    tipPopup.showAsDropDown(iconView, -CommonUtils.dipToPx(getContext(), 11), -CommonUtils.dipToPx(getContext(), 59));

                    // 还需要延时自动隐藏
                    new Handler().postDelayed(bubbleHideTask, 3000);
                }
            }
        } catch (Exception e) {

            // Failures while showing are logged instead of being thrown out of the posted task.
            ExceptionLogger.log(e);
        }

    }


    /**
     * 隐藏气泡提示
     */
    public void dismissPopup() {

        // Does nothing when no popup exists; the finally block nulls the field even if dismiss
        // fails, so the next showPopup creates a fresh popup.
        if (tipPopup != null) {
            try {

                if (tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            } finally {
                tipPopup = null;
            }
        }
    }

    public interface VipAutoRenewListener {
        void onIconClick();

        void onCloseClick();
    }
}
