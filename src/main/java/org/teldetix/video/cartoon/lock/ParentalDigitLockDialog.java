/*
 * Implements a parental lock dialog in which a digit pad feeds a password input view that checks
 * entries against the parent password and reports success, a wrong entry or clearing. The
 * constructor binds the views, sizes the window, styles the title, builds the input view and wires
 * the pad, forgot-password and clear buttons. It then loads the password, sends an exposure
 * pingback and observes the context's lifecycle when there is one. Success and close notify
 * FenbeMexNotifier and dismiss, while forgot-password either opens a retrieval web page or swaps
 * this dialog for BindPhoneDialog. A host pause marks the password for reload on the next resume.
 */
package org.teldetix.video.cartoon.lock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.player.dialog.BaseDialog2;

import app.account2.FenbeMexNotifier;
import app.pingback3.PingbackHelper;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.AdPingbackSender;
import app.util6.DeviceUtils2;
import app.util6.ScreenUtils;
import logging.Logger2;
import fenbemex.FenbeMexManager;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.cartoon.view.DigitPasswordInputView;
import org.teldetix.video.cartoon.view.PassWordNumView;

/**
 * 数字密码家长锁弹窗
 */
public class ParentalDigitLockDialog extends BaseDialog2 implements DefaultLifecycleObserver {
    private static final String TAG = "ParentalDigitLockDialog";

    /**
     * The same object passed to the base constructor; the click handlers set page and block ids on
     * it directly.
     */
    private BabelStatics statics2; 
    /**
     * Bound to the main looper, so the delayed BindPhoneDialog launch runs on the UI thread.
     * dismiss clears everything queued on it.
     */
    private final Handler handler;
    /**
     * Null when the context is not a LifecycleOwner. It is reset to null once the observer is
     * removed, so the removal happens only once.
     */
    private Lifecycle lifecycle;

    /**
     * Starting at 0 means the first forgot-password click always passes the 500 ms check.
     */
    private long lastForgotClickTime = 0; // 记录上次点击时间

    //定义成员变量
    private DigitPasswordInputView passwordInputView;
    PassWordNumView passwordNumView;
    TextView titleView;
    FontTextView forgotPasswordView;
    View contentContainer; // 用于放置密码输入组件的容器
    TextView errorTextView;
    ImageView clearButton;

    /**
     * The input view is created with this value while it is still empty, because
     * loadParentPassword runs after setupPasswordInput. Each later value, cached or fetched, is
     * pushed into the view with setServerPassword.
     */
    private String parentPassword = "";

    // 标记是否暂停过，恢复时重新获取家长密码
    private boolean pendingReload = false;

    /** R布局资源ID */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_parental_digit_lock;
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param statics 统计数据
     */
    public ParentalDigitLockDialog(@NonNull Context context, BabelStatics statics) {
        super(context, statics);
        statics2 = statics;
        this.handler = new Handler(Looper.getMainLooper());
        // bindViews must run before initViews, because every setup step reads the fields it fills.
        bindViews();
        initViews();

        // 如果上下文是LifecycleOwner，添加生命周期观察者
        if (context instanceof LifecycleOwner) {
            // The observer is added after initViews has loaded the password, and pendingReload
            // starts false, so the first onResume does not load it again.
            lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(this);
            Logger2.debug(TAG, "Lifecycle observer added for context: " + context);
        }
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        passwordNumView = findViewById(R.id.password_num_view);
        titleView = findViewById(R.id.digit_lock_title);
        forgotPasswordView = findViewById(R.id.forgot_password);
        contentContainer = findViewById(R.id.password_input_container); 
        errorTextView = findViewById(R.id.digit_lock_tip); 
        clearButton = findViewById(R.id.clear_input);

        // 关闭按钮
        View closeView = findViewById(R.id.close_button);
        if (closeView != null) {
            closeView.setOnClickListener(this::onClick);
        }
    }

    /**
     * 初始化视图和UI组件
     */
    protected void initViews() {
        // 设置窗口尺寸
        adjustWindowSize();

        // 设置标题
        setupTitle();

        // 初始化数字密码输入视图
        setupPasswordInput();

        // 设置按钮监听
        bindListeners();

        // 获取家长密码
        loadParentPassword();

        // 上报曝光
        reportExposure();
    }

    /**
     * 调整窗口大小并居中显示
     */
    private void adjustWindowSize() {
        // Without a window the method returns before setCanceledOnTouchOutside, so outside touches
        // keep their default behaviour.
        if (getWindow() == null) return;

        // 设置弹窗显示在中间
        getWindow().setGravity(Gravity.CENTER);

        // 设置窗口大小
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        
        // Width is the smaller of eight dimension units and the screen height, and the height is
        // 80% of it. A 40 px unit on a 1080 px high screen gives 320 by 256.
        int dialogWidth = Math.min(
                context.getResources().getDimensionPixelOffset(R.dimen.dialog_size_unit) * 80 / 10,
                ScreenUtils.getInstance().getScreenHeight()
        );
        attributes.height = dialogWidth * 80 / 100; 
        // Below a reported ratio of 1.3, the width becomes 70% of the screen width (840 for 1200
        // px) and the height switches to the compact dimension.
        if (ScreenUtils.getInstance().getScreenRatio() < 1.3) {
            dialogWidth = ScreenUtils.getInstance().getScreenWidth() * 7 / 10; 
            attributes.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_compact_height);
        }

        attributes.width = dialogWidth;

        getWindow().setAttributes(attributes);

        // 点击外部不消失
        setCanceledOnTouchOutside(false);

    }

    /**
     * 设置密码输入视图
     */
    private void setupPasswordInput() {
        // Without a container nothing is built and passwordInputView stays null. Digit input,
        // clearing and password updates then all do nothing through their null checks.
        if (contentContainer == null) {
            return;
        }

        // 清除原有内容
        if (contentContainer instanceof ViewGroup) {
            ((ViewGroup) contentContainer).removeAllViews();
        }

        // 创建并添加新的密码输入视图
        passwordInputView = new DigitPasswordInputView(getContext());

        // 设置家长密码
        passwordInputView.setServerPassword(parentPassword);

        // 设置布局参数，填充容器
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // 添加到容器
        if (contentContainer instanceof ViewGroup) {
            ((ViewGroup) contentContainer).addView(passwordInputView, params);
        }

        // 设置结果回调
        passwordInputView.setInputListener(new DigitPasswordInputView.InputListener() {
            // Success is reported to FenbeMexNotifier before dismiss, which calls
            // unregisterListener on the same notifier.
            @Override
            public void onSuccess() {
                FenbeMexNotifier.getInstance().notifySuccess();
                dismiss();
            }

            @Override
            public void onError() {
                // The wrong-password text, the error colour and the error pingback all depend on
                // the tip view existing.
                if (errorTextView != null) {
                    errorTextView.setText(R.string.digit_lock_wrong_password);
                    errorTextView.setTextColor(getContext().getResources().getColor(R.color.digit_lock_error_color));

                    PingbackHelper.sendBlock(statics2, "digit_password_error");
                }
            }

            @Override
            public void onCleared() {
                // Clearing restores the normal tip text and colour after an error.
                if (errorTextView != null) {
                    errorTextView.setText(R.string.digit_lock_tip);
                    errorTextView.setTextColor(getContext().getResources().getColor(R.color.digit_lock_tip_color));
                }

            }
        });
    }

    /**
     * Context and statics are copied into locals first, so the delayed task needs only these two
     * values and not the dismissed dialog's fields.
     */
    private void showBindPhoneDialog() {
        Context context = this.context;
        BabelStatics s = getStatics();

        if (context != null) {
            // dismiss must come before postDelayed, because dismiss calls
            // removeCallbacksAndMessages(null), which would drop a task posted earlier. This
            // leaves 350 ms between closing this dialog and showing the bind dialog.
            dismiss();
            handler.postDelayed(() -> {
                BindPhoneDialog dialog = new BindPhoneDialog(context, s);
                // Confirm has no action beyond closing the bind dialog.
                dialog.setConfirmListener(dialog::dismiss);
                dialog.show();
            }, 350);
        }
    }

    /**
     * 清除输入
     */
    private void clearInput() {
        if (passwordInputView != null) {
            passwordInputView.clearInput();
        }
    }

    /** 忘记密码点击处理 */
    private void onForgotPassword() {
        // Example: clicks at 1000 and 1300 ms. The second is only 300 ms later, so it is ignored
        // without updating lastForgotClickTime. A third click at 1600 ms is 600 ms after the
        // accepted one and is handled.
        long currentTime = System.currentTimeMillis();
        // 如果两次点击间隔小于0.5秒，不处理
        if (currentTime - lastForgotClickTime < 500) {
            Logger2.debug(TAG, "点击太快，忽略此次点击");
            return;
        }
        lastForgotClickTime = currentTime;

        statics2.setPageId("dhw_parentallock_digit");
        statics2.setBlockId("forgot_password");
        PingbackHelper.sendEventWithRandom(statics2);

        // A non-empty user icon leads to the retrieval web page, opened with hideNaviBar=true
        // through the router on large screens and as a plain web page otherwise. An empty or null
        // icon falls back to the bind-phone prompt.
        if (!TextUtils.isEmpty(CartoonPassportUtils.getUserIcon())) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("hideNaviBar", "true");

            if (DeviceUtils2.isLargeScreen()) {
                AdPingbackSender.startWebRouterWithType(getContext(), "https://www.kidsvideo.example/common/cartoon_retrieve_parent_lock.html", "", params);
            } else {
                AdPingbackSender.openWebPage(getContext(), "https://www.kidsvideo.example/common/cartoon_retrieve_parent_lock.html", "", params);
            }
        } else {
            showBindPhoneDialog();
        }
    }

    /** 数字按键点击处理 */
    private void onDigitInput(int digit) {
        // Digits are dropped while the input view has not been built.
        if (passwordInputView != null) {
            passwordInputView.appendDigit(digit);
        }
    }

    /**
     * The create, start and stop callbacks only delegate to the interface's empty defaults.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    /**
     * 获取家长密码
     */
    private void loadParentPassword() {
        // getPassword must return a non-null string, since isEmpty is called on it directly. A
        // cached value is applied at once. An empty one starts an asynchronous server fetch: on
        // success it updates both the field and the input view, and on failure it only logs and
        // leaves the password empty.
        parentPassword = FenbeMexManager.getInstance().getPassword();
        if (parentPassword.isEmpty()) {
            FenbeMexManager.getInstance().fetchPasswordFromServer(new FenbeMexManager.PasswordCallback() {
                @Override
                public void onSuccess(String password) {
                    parentPassword = password;
                    Logger2.debug(TAG, "获取到家长密码");
                    if (passwordInputView != null) {
                        passwordInputView.setServerPassword(parentPassword);
                    }
                }

                @Override
                public void onError() {
                    Logger2.error(TAG, "获取家长密码失败");
                }
            });
        } else {
            if (passwordInputView != null) {
                passwordInputView.setServerPassword(parentPassword);
            }
        }
    }

    /** 上报曝光 */
    private void reportExposure() {
        // Sent once per dialog, since only initViews calls it.
        PingbackHelper.sendBlock(statics2, "dhw_parentallock_digit");
    }

    /** 绑定监听器 */
    private void bindListeners() {
        // 数字按键监听
        if (passwordNumView != null) {
            passwordNumView.setListener(digit -> {
                onDigitInput(digit);
            });
        }

        // 忘记密码监听
        if (forgotPasswordView != null) {
            forgotPasswordView.setOnClickListener(v -> {
                onForgotPassword();
            });
        }

        // 清除按钮监听
        if (clearButton != null) {
            clearButton.setOnClickListener(v -> {
                clearInput();
            });
        }
    }

    /**
     * 设置标题文本，部分文字使用大号字体显示
     */
    private void setupTitle() {
        if (titleView != null) {
            // Characters 4 to 7 of the title (end index 8 is exclusive) are drawn at the highlight
            // size, so the string needs at least 8 characters or setSpan throws
            // IndexOutOfBoundsException. INCLUSIVE_EXCLUSIVE lets text inserted at the span's
            // start join it, but not text inserted at its end.
            String fullText = getContext().getResources().getString(R.string.digit_lock_title);
            SpannableString spannableString = new SpannableString(fullText);

            // 放大标题中指定区间的文字
            spannableString.setSpan(
                new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelSize(R.dimen.digit_lock_title_highlight_size)), 
                4,
                8,  
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );

            titleView.setText(spannableString);
            
            // The tip text is only reset here when titleView exists.
            if (errorTextView != null) {
                errorTextView.setText(R.string.digit_lock_tip);
            }
        }
    }

    @Override
    public void dismiss() {
        // 确保在消失时取消注册监听器
        FenbeMexNotifier.getInstance().unregisterListener();
        
        // 清理Handler 避免内存泄漏
        if (handler != null) {
            // Clears every pending task, including a BindPhoneDialog launch that was posted before
            // this call.
            handler.removeCallbacksAndMessages(null);
        }

        // 移除生命周期观察者
        if (lifecycle != null) {
            // Setting the field to null makes repeated dismiss calls and a later onDestroy skip
            // the removal.
            lifecycle.removeObserver(this);
            lifecycle = null;
            Logger2.debug(TAG, "Lifecycle observer removed on dismiss.");
        }
        super.dismiss();
    }

    /**
     * Only the close button is handled: it reports the click, calls notifyClose on
     * FenbeMexNotifier, then dismisses.
     */
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_button) {
            statics2.setPageId("dhw_parentallock_digit");
            statics2.setBlockId("close");
            PingbackHelper.sendEventWithRandom(statics2);
            FenbeMexNotifier.getInstance().notifyClose();
            dismiss();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // 当LifecycleOwner销毁时，如果弹窗仍在显示，则关闭它以防止窗口泄漏
        if (isShowing()) {
            Logger2.warn(TAG, "LifecycleOwner destroyed, dismissing dialog to prevent window leak.");
            dismiss();
        }
        // 移除生命周期观察者，防止内存泄漏
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle =  null;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger2.debug(TAG, "LifecycleOwner paused: " + owner);
        // Any pause, however brief, forces a fresh password lookup on the next resume.
        pendingReload = true;
        if (passwordInputView != null) {
            passwordInputView.pause();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger2.debug(TAG, "LifecycleOwner resumed: " + owner);
        // The reload runs once per pause. The flag is cleared right after the lookup starts, even
        // though a server fetch finishes later through its callback.
        if (pendingReload) {
            loadParentPassword();
            pendingReload = false;
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
