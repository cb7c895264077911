package com.velreren.financesdk.forpay.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;
import com.velreren.financesdk.forpay.util.BaseCoreUtil;

import java.util.Timer;

/**
 * An customize dialog extends android native {@link AlertDialog}
 * <p/>
 * 1.Use <code>customMode</code> to switch between original mode and custom mode
 * 2.Have two styles: white style and black style
 * 3.Have three different styles of loading view, named default loading, squareloading, safe loading
 * <p>
 * It is recommended to use the static constructor
 * Instead of public constructor. For example, {@see #newInstance(Activity)}
 * <p/>
 * <p>Android原生的<code>AlertDialog</code>，定制后功能有所增加</p>
 * <p>
 * a.可选的界面一键皮肤选择（主题色分别为白色和黑色两种样式）；
 * b.新增加载框（方形/安全控件）；
 * c.支持自定义 UI 模式。
 * </p>
 * <p>
 * 建议利用静态构造器初始化此类的实例，<b>不建议以构造器方式初始化此类</b>。
 * </p>
 *
 */
@SuppressWarnings("unused")
public class PayDialog extends AlertDialog {
    /**
     * Values for the mode argument of showSquareLoading. Any other value gets white text on the
     * white background.
     */
    public static final int WHITE_STYLE = 0;
    public static final int BLACK_STYLE = 1;

    // Whether to use custom UI mode
    private boolean customMode;

    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private LinearLayout buttonLayout;
    private View dividerView;
    private View contentView;

    private String titleText;
    private String messageText;
    private String positiveButtonText;
    private String negativeButtonText;

    public static PayDialog newInstance(Activity ctx) {
        return new PayDialog(ctx);
    }

    public static PayDialog newInstance(Activity ctx, View _CustomView) {
        return new PayDialog(ctx, _CustomView);
    }

    /**
     * Original mode if invoked
     *
     * @param ctx {@link Activity}
     */
    private PayDialog(Context ctx) {
        // The window must be configured in both constructors, because getWindow() is already
        // available right after super().
        super(ctx);
        context = ctx;
        setupWindow();
        customMode = false;
        initViews(ctx);
    }

    /**
     * Custom mode if invoked
     *
     * @param ctx        {@link Activity}
     * @param _CustomView custom view
     */
    private PayDialog(Context ctx, View _CustomView) {
        super(ctx);
        context = ctx;

        setupWindow();

        // A null custom view falls back to the built-in layout, so this constructor also gives
        // original mode.
        if (_CustomView != null) {
            customMode = true;
            contentView = _CustomView;
        } else {
            customMode = false;
            initViews(ctx);
        }
    }

    /**
     * Set dialog title text.
     *
     * @param _TitleText title text as you see.
     * @return PayDialog
     */
    public PayDialog setTitleText(String _TitleText) {
        if (!customMode) {
            titleText = _TitleText;
            titleView.setText(titleText);
        }
        return this;
    }

    /**
     * Set dialog title text style.
     *
     * @param _TStyle Title text style resource reference
     * @return PayDialog
     */
    public PayDialog setTitleTextStyle(@StyleRes int _TStyle) {
        if (!customMode) {
            titleView.setTextAppearance(context, _TStyle);
        }
        return this;
    }

    /**
     * Set dialog message text.
     *
     * @param _MessageText message text
     * @return PayDialog
     */
    public PayDialog setMessageText(String _MessageText) {
        if (!customMode) {
            messageText = _MessageText;
            messageView.setText(messageText);
        }
        return this;
    }

    /** Message padding: horizontal on the left and right, vertical on the top and bottom. */
    public PayDialog setMessagePadding(int horizontal, int vertical) {
        if (!customMode) {
            messageView.setPadding(horizontal, vertical, horizontal, vertical);
        }
        return this;
    }

    /** Message text size in sp. */
    public PayDialog setMessageTextSize(float size) {
        if (!customMode) {
            messageView.setTextSize(size);
        }
        return this;
    }

    public PayDialog setMessageTextColor(@ColorInt int color) {
        if (!customMode) {
            messageView.setTextColor(color);
        }
        return this;
    }

    /** How much the screen behind the dialog is dimmed (0 none, 1 fully). */
    public PayDialog setDimAmount(float amount) {
        if (getWindow() != null) {
            getWindow().setDimAmount(amount);
        }
        return this;
    }

    /**
     * Set dialog message text style.
     *
     * @param _MStyle message text style resource reference
     * @return PayDialog
     */
    public PayDialog setMessageTextStyle(@StyleRes int _MStyle) {
        if (!customMode) {
            messageView.setTextAppearance(context, _MStyle);
        }
        return this;
    }


    /**
     * To hard limit the line of message text.
     *
     * @param _Line line count
     * @return PayDialog
     */
    public PayDialog setMaxMessageLine(int _Line) {
        if (!customMode) {
            messageView.setMaxLines(_Line);
        }
        return this;
    }

    /**
     * If just <b>ONLY</b> a text of right button (uses as positive button by default).
     *
     * <p>
     * 如果场景只有一个文字按钮在右边（用于主操作）
     * </p>
     *
     * @param _OkText the ok button text on the right.
     * @return PayDialog
     */
    public PayDialog setPositiveBtnText(String _OkText) {
        if (!customMode) {
            positiveButtonText = _OkText;
            positiveButton.setText(positiveButtonText);
        }
        return this;
    }

    /**
     * 给文字按钮 (positive button) 设置文字和 OnClickListener
     *
     * @param _Text     按钮文字
     * @param _Listener 按钮点击事件
     * @return PayDialog
     */
    public PayDialog setPositiveBtnText(String _Text, @NonNull DialogInterface.OnClickListener _Listener) {
        if (!customMode) {
            positiveButtonText = _Text;
            positiveButton.setText(positiveButtonText);
            // The listener is wrapped together with this dialog, so the click handler can reach
            // the dialog as well as the caller's listener.
            positiveButton.setOnClickListener(new ClubRequestCallback(this, _Listener));
        }

        return this;
    }


    public PayDialog setPositiveBtnTextSize(float _Size) {
        // Sizes of zero or less are ignored, which keeps the size set by the layout.
        if (!customMode && _Size > 0f) {
            positiveButton.setTextSize(_Size);
        }
        return this;
    }

    public PayDialog setPositiveBtnTextColor(@ColorInt int _Color) {
        if (!customMode) {
            positiveButton.setTextColor(_Color);
        }
        return this;
    }

    public PayDialog setPositiveBtnBackground(Drawable _Bg) {
        if (!customMode && _Bg != null) {
            positiveButton.setBackgroundDrawable(_Bg);
        }
        return this;
    }

    public PayDialog setPositiveBtnStyle(@StyleRes int _Res) {
        if (!customMode) {
            positiveButton.setTextAppearance(context, _Res);
        }
        return this;
    }

    public PayDialog setNegativeBtnText(String _TV) {
        if (!customMode) {
            negativeButtonText = _TV;
            negativeButton.setText(negativeButtonText);
        }
        return this;
    }

    public PayDialog setNegativeBtnText(String _TV, @NonNull DialogInterface.OnClickListener _Listener) {
        if (!customMode) {
            negativeButtonText = _TV;
            negativeButton.setText(negativeButtonText);
            negativeButton.setOnClickListener(new NegativeClickListener(this, _Listener));
        }
        return this;
    }

    public PayDialog setNegativeBtnTextSize(float _Size) {
        if (!customMode) {
            negativeButton.setTextSize(_Size);
        }
        return this;
    }

    public PayDialog setNegativeBtnTextColor(@ColorInt int _Color) {
        if (!customMode) {
            negativeButton.setTextColor(_Color);
        }
        return this;
    }

    public PayDialog setNegativeBtnBackground(Drawable _Bg) {
        if (!customMode) {
            negativeButton.setBackgroundDrawable(_Bg);
        }
        return this;
    }

    public PayDialog setNegativeBtnStyle(@StyleRes int _Res) {
        if (!customMode) {
            negativeButton.setTextAppearance(context, _Res);
        }
        return this;
    }

    /**
     * Each text view is shown or hidden from its stored text just before display. A text set after
     * show() therefore does not change visibility until the next show().
     */
    @Override
    public void show() {
        setTextVisibility(titleView, titleText);
        setTextVisibility(messageView, messageText);
        setTextVisibility(positiveButton, positiveButtonText);
        setTextVisibility(negativeButton, negativeButtonText);

        updateButtonStyles();

        // super.show() comes before setContentView, because AlertDialog builds its own content
        // during show and would otherwise replace the view.
        super.show();
        setContentView(contentView);
    }

    /**
     * Show security loading mode.
     *
     * @param msg the text you want
     */
    public void showSafeLoading(String msg) {
        // Each loading mode replaces contentView, so a later show() displays this loading layout
        // instead of the original one.
        contentView = View.inflate(context, R.layout.p_base_safe_loading_layout, null);
        if (contentView != null) {
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) contentView.findViewById(R.id.notice_tv)).setText(msg);
            }
            View _LoadingView = contentView.findViewById(R.id.p_security_loading_iv);
            // The animation is attached before show(), so it starts together with the dialog.
            _LoadingView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.vcode_refresh_anim));

            super.show();
            setContentView(contentView);
        }
    }

    /**
     * Show default loading mode.
     */
    public void showDefaultLoading() {
        // An empty message keeps the default text from the layout.
        showDefaultLoading("");
    }

    public void showDefaultLoading(String msg) {
        contentView = View.inflate(context, R.layout.p_base_default_loading, null);
        if (contentView != null) {
            if (!TextUtils.isEmpty(msg)) {
                ((TextView) contentView.findViewById(R.id.textView1)).setText(msg);
            }

            super.show();
            setContentView(contentView);
        }
    }

    /**
     * Show square loading mode.
     *
     * @param msg
     * @param drawable
     * @param timeout
     * @param mode
     */
    public void showSquareLoading(String msg, int drawable, int timeout, int mode) {
        // Default box size is 150 by 140 dp, converted to pixels in styleRootView.
        showSquareLoading(msg, drawable, timeout, mode, 150, 140);
    }

    /**
     * Show square loading mode
     * <p>
     * If timeout is greater than 0, a timer task is scheduled after timeout ms.
     * </p>
     *
     * @param msg       Text content
     * @param drawable  Style of loading view
     * @param width     to hard limit the width of view
     * @param timeout   Show time
     * @param mode      Choose a style in {@link #BLACK_STYLE} or {@link #WHITE_STYLE}
     * @param height    to hard limit the height of view
     */
    public void showSquareLoading(String msg, int drawable, int timeout, int mode, int width, int height) {
        int _TextColor;

        int _BgResource;
        if (mode == WHITE_STYLE) {
            _TextColor = context.getResources().getColor(R.color.p_color_999999);
            _BgResource = R.drawable.p_draw_15dp_white;
        } else if (mode == BLACK_STYLE) {
            _TextColor = context.getResources().getColor(R.color.white);
            _BgResource = R.drawable.p_draw_15dp_black;
        } else {
            _TextColor = context.getResources().getColor(R.color.white);
            _BgResource = R.drawable.p_draw_15dp_white;
        }

        contentView = View.inflate(context, R.layout.p_base_common_dialog_loading, null);
        styleRootView(contentView, width, height, _BgResource);

        // The mode's text colour is applied only when a message is given. An empty message leaves
        // the layout's own text and colour.
        if (!TextUtils.isEmpty(msg)) {
            TextView tx = (TextView) contentView.findViewById(R.id.loadingtext);
            tx.setText(msg);
            tx.setTextColor(_TextColor);
        }

        // A drawable id of zero or less keeps the layout's default progress drawable.
        if (drawable > 0) {
            ProgressBar pv = (ProgressBar) contentView.findViewById(R.id.progressbar);
            pv.setIndeterminateDrawable(context.getResources().getDrawable(drawable));
        }

        super.show();
        setContentView(contentView);

        // A timeout of 0 or less never schedules the task. A positive value runs it once after
        // that many milliseconds on a Timer thread, not on the UI thread.
        if (timeout > 0) {
            final Timer timer = new Timer();
            final AddRCCallback dismissTask = new AddRCCallback(this);
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    try {
                        dismissTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, timeout);
        }

        // Installed after show(), so it replaces any key listener set earlier on this dialog.
        setOnKeyListener(new BackKeyListener(this));
    }

    private void styleRootView(View v, int width, int height, int resource) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            View rootView = v.findViewById(R.id.root);
            // Width and height are given in dp. For example, 150 dp becomes 300 px at density 2.0.
            rootView.getLayoutParams().width = BaseCoreUtil.dip2px(context, width);
            rootView.getLayoutParams().height = BaseCoreUtil.dip2px(context, height);
            rootView.setBackgroundResource(resource);
        }
    }

    /**
     * An empty or null text gives GONE rather than INVISIBLE, so the view takes no space in the
     * layout.
     */
    private void setTextVisibility(TextView tv, String text) {
        if (!customMode) {
            if (!TextUtils.isEmpty(text)) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }


    private void updateButtonStyles() {
        if (!customMode) {
            // With only a positive text, the positive button gets the 10 dp orange background,
            // replacing any background set before.
            if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                positiveButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.p_draw_10dp_ff7e00));
            } else if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                dividerView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initViews(Context ctx) {
        contentView = View.inflate(ctx, R.layout.p_base_pay_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.p_view_dialog_msg);
        messageView = (TextView) contentView.findViewById(R.id.p_view_dialog_msgsub);
        positiveButton = (TextView) contentView.findViewById(R.id.qy_dialog_orange_btn);
        negativeButton = (TextView) contentView.findViewById(R.id.qy_dialog_white_btn);
        dividerView = contentView.findViewById(R.id.qy_dialog_line);
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.qy_dialog_btn_layout);
    }

    /**
     * Fixed some custom attribute to window object.
     * <p>
     * <li>
     * <code>setCanceledOnTouchOutside()</code> set false as default
     * </li>
     * <li>
     * <code>Dim amount</code> set to 0.3f as default
     * </li>
     * <li>
     * <code>Gravity</code> set <code>Gravity.CENTER</code> as default
     * </li>
     * <li>
     * <code>Flags</code> set to <code>FLAG_FULL_SCREEN</code> by default
     * </li>
     * </p>
     */
    private void setupWindow() {
        // Touching outside the dialog does not dismiss it. The back key still can, unless a key
        // listener handles it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();

        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);

            int flag;
            // The same flag is passed as value and mask, so only FLAG_FULLSCREEN is turned on and
            // other window flags are left as they are.
            flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setFlags(flag, flag);
        }
    }

    /** Positive button click: hands the dialog and BUTTON_POSITIVE to the caller's listener. */
    private static class ClubRequestCallback implements View.OnClickListener {
        private final PayDialog dialog;
        private final DialogInterface.OnClickListener listener;

        ClubRequestCallback(PayDialog dialog, DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    /** Negative button click: hands the dialog and BUTTON_NEGATIVE to the caller's listener. */
    private static class NegativeClickListener implements View.OnClickListener {
        private final PayDialog dialog;
        private final DialogInterface.OnClickListener listener;

        NegativeClickListener(PayDialog dialog, DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /** The loading's show time is over: the dialog is dismissed (dismiss posts to its thread). */
    private static class AddRCCallback extends java.util.TimerTask {
        private final PayDialog dialog;

        AddRCCallback(PayDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Back key on the loading dialog: dismisses it and consumes the key. */
    private static class BackKeyListener implements DialogInterface.OnKeyListener {
        private final PayDialog dialog;

        BackKeyListener(PayDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onKey(DialogInterface d, int keyCode, android.view.KeyEvent event) {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return true;
            }
            return false;
        }
    }
}
