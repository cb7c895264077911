/*
 * Shows the same digit-password parental lock as a full-screen dialog with no title. The pad feeds
 * a password input view that checks entries against the parent password; success or close notify
 * FenbeMexNotifier and dismiss. Forgot-password opens a retrieval page or replaces this dialog
 * with BindPhoneDialog. The constructor binds the views, runs initViews and then observes the
 * context's lifecycle when it is a LifecycleOwner. A host pause marks the password for reload on
 * the next resume, and dismiss unregisters the notifier listener, drops pending main-thread tasks
 * and removes the observer.
 */
package org.teldetix.video.cartoon.lock;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.player.dialog.PingbackDialog;

import app.account2.FenbeMexNotifier;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import androidx.viewbinding.ViewBinding;
import app.util6.AdPingbackSender;
import app.util6.DeviceUtils2;
import logging.Logger2;
import fenbemex.FenbeMexManager;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teldetix.video.cartoon.view.DigitPasswordInputView;
import org.teldetix.video.cartoon.view.PassWordNumView;

public class ParentalDigitLockDialogNphone extends PingbackDialog implements DefaultLifecycleObserver {

    private static final String TAG = "ParentalDigitLockDialogNphone";

    /**
     * Used for pingbacks. Forgot-password sets page and block ids on it directly, while close
     * passes them through cloneWithPageAndBlock.
     */
    private BabelStatics statics3; 
    /**
     * Bound to the main looper, so the delayed BindPhoneDialog launch runs on the UI thread.
     * dismiss clears all its queued tasks.
     */
    private final Handler handler;
    /**
     * Null when the context is not a LifecycleOwner, and set back to null after removal, so the
     * observer is removed only once.
     */
    private Lifecycle lifecycle;

    /**
     * Starting at 0 means the first forgot-password click always passes the 500 ms check.
     */
    private long lastForgotClickTime = 0;  

    //定义成员变量
    private DigitPasswordInputView passwordInputView;
    PassWordNumView passwordNumView;
    FontTextView forgotPasswordView;
    View contentContainer; // 用于放置密码输入组件的容器
    TextView errorTextView;
    ImageView clearButton;

    /**
     * Empty until loadParentPassword fills it from FenbeMexManager's cache or a server fetch. Each
     * value is pushed into the input view.
     */
    private String parentPassword = "";

    // 标记是否暂停过，恢复时重新获取家长密码
    private boolean pendingReload = false;

    public ParentalDigitLockDialogNphone(@NonNull Context context, BabelStatics statics) {
        // The full_screen_dialog style goes to the base class. adjustWindowFull then also forces
        // match-parent size and the status bar settings.
        super(context, statics, R.style.full_screen_dialog);
        statics3 = statics;
        this.handler = new Handler(Looper.getMainLooper());
        // bindViews must run before initViews, because every setup step reads the fields it fills.
        bindViews();
        initViews();

        // 如果上下文是LifecycleOwner，添加生命周期观察者
        if (context instanceof LifecycleOwner) {
            // Registration comes after the password has been loaded, and pendingReload starts
            // false, so the first onResume does not load it again.
            lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.addObserver(this);
            Logger2.debug(TAG, "Lifecycle observer added for context: " + context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_parental_digit_lock_nphone;
    }

    @Override
    protected ViewBinding createBinding() {
        return null;
    }

    /** 绑定视图组件 */
    private void bindViews() {
        passwordNumView = findViewById(R.id.password_num_view);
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

    /** 设置密码输入视图 */
    private void setupPasswordInput() {
        // Without a container, passwordInputView stays null. Digit input, clearing and password
        // updates then do nothing through their null checks.
        if (contentContainer == null) {
            return;
        }

        // Removing the existing children leaves the new input view as the container's only child.
        if (contentContainer instanceof ViewGroup) {
            ((ViewGroup) contentContainer).removeAllViews();
        }

        // Created with parentPassword while it is still empty, because loadParentPassword runs
        // after this in initViews. The load then hands over the cached or fetched value.
        passwordInputView = new DigitPasswordInputView(getContext());

        // 设置家长密码
        passwordInputView.setServerPassword(parentPassword);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // If the container is not a ViewGroup, the input view is still created and given a
        // listener but is never attached.
        if (contentContainer instanceof ViewGroup) {
            ((ViewGroup) contentContainer).addView(passwordInputView, params);
        }

        passwordInputView.setInputListener(new DigitPasswordInputView.InputListener() {
            @Override
            public void onSuccess() {
                // Success is reported before dismiss, which calls unregisterListener on the same
                // notifier.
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

                    PingbackHelper.sendBlock(statics3, "digit_password_error");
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
     * Context and statics are copied into locals so the delayed task needs only these two values.
     */
    private void showBindPhoneDialog() {
        Context context = this.context;
        BabelStatics s = getStatics();

        if (context != null) {
            // dismiss must come before postDelayed, because its removeCallbacksAndMessages(null)
            // would drop a task posted earlier. The bind dialog appears 350 ms after this one
            // closes.
            dismiss();
            handler.postDelayed(() -> {
                BindPhoneDialog dialog = new BindPhoneDialog(context, s);
                dialog.setConfirmListener(dialog::dismiss);
                dialog.show();
            }, 350);
        }
    }

    /** 清除输入 */
    private void clearInput() {
        if (passwordInputView != null) {
            passwordInputView.clearInput();
        }
    }

    private void onForgotPassword() {
        // Example: clicks at 1000 and 1300 ms. The second is 300 ms later and is ignored without
        // updating lastForgotClickTime, so a click at 1600 ms is handled.
        long currentTime = System.currentTimeMillis();
        // 如果两次点击间隔小于0.5秒，不处理
        if (currentTime - lastForgotClickTime < 500) {
            Logger2.debug(TAG, "点击太快，忽略此次点击");
            return;
        }
        lastForgotClickTime = currentTime;

        statics3.setPageId("dhw_parentallock_digit");
        statics3.setBlockId("forgot_password");
        PingbackHelper.sendEventWithRandom(statics3);

        // A non-empty user icon opens the retrieval page with hideNaviBar=true, through the router
        // on large screens and as a plain web page otherwise. An empty or null icon shows the
        // bind-phone prompt instead.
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

    /** 数字按键点击-工具 */
    private void onDigitInput(int digit) {
        // Digits are dropped while the input view has not been built.
        if (passwordInputView != null) {
            passwordInputView.appendDigit(digit);
        }
    }

    /** 获取家长密码 */
    private void loadParentPassword() {
        // getPassword must return a non-null string, since isEmpty is called on it directly. An
        // empty value starts an asynchronous server fetch whose success updates the field and the
        // view. A failed fetch only logs and leaves the password empty.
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

    /** pingback */
    private void reportExposure() {
        // Sent once per dialog, from initViews.
        PingbackHelper.sendBlock(statics3, "dhw_parentallock_digit");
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

    /** 全屏 */
    private void adjustWindowFull() {
        // With no window, only setCanceledOnTouchOutside runs and the size comes from the style
        // alone.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(attributes);

            // The window must draw the system bar backgrounds for the transparent status bar
            // colour to take effect. LAYOUT_STABLE keeps the content insets steady when the system
            // bars change.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 允许应用绘制状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT); // 将状态栏颜色设置为透明
            // 内容延伸至状态栏下方，并使用浅色状态栏样式
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        }
        setCanceledOnTouchOutside(false); // 点击外部不消失


    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void dismiss() {
        // 确保在消失时取消注册监听器
        FenbeMexNotifier.getInstance().unregisterListener();

        // 清理Handler 避免内存泄漏
        if (handler != null) {
            // Clears every pending task, including a BindPhoneDialog launch posted before this
            // call.
            handler.removeCallbacksAndMessages(null);
        }

        // 移除生命周期观察者
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            // Setting the field to null makes repeated dismiss calls and a later onDestroy skip
            // the removal.
            lifecycle = null;
            Logger2.debug(TAG, "Lifecycle observer removed on dismiss.");
        }
        super.dismiss();
    }

    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_button) {
            // Page and block ids reach the pingback through cloneWithPageAndBlock rather than
            // being set on statics3. Then the close is reported to the notifier and the dialog
            // dismisses.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics3, "dhw_parentallock_digit", "close"));
            FenbeMexNotifier.getInstance().notifyClose();
            dismiss();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // dismiss already removes the observer, so the block below only runs when the dialog was
        // not showing.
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
        // Any pause forces a fresh password lookup on the next resume.
        pendingReload = true;
        if (passwordInputView != null) {
            passwordInputView.pause();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger2.debug(TAG, "LifecycleOwner resumed: " + owner);
        // The flag is cleared right after the lookup starts, even though a server fetch finishes
        // later through its callback.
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

    /**
     * Called from the constructor after bindViews. The input view is built before the password
     * load, so the load can hand the password to it.
     */
    protected void initViews() {
        // 设置窗口全屏
        adjustWindowFull();

        // 初始化数字密码输入视图
        setupPasswordInput();

        // 设置按钮监听
        bindListeners();

        // 获取家长密码
        loadParentPassword();

        // 上报曝光
        reportExposure();
    }
}
