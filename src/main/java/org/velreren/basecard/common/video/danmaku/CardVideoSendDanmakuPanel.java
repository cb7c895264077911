/*
 * Shows a bottom popup where the user types a danmaku text, with a send button and a view for the
 * remaining character count. Layout, view ids, style and strings are all looked up by name through
 * the plugin ResourcesToolForPlugin. The constructor inflates and wires the views, and each helper
 * listener is given this panel. show sets optional text, opens the popup at the bottom and posts a
 * task 200 ms later. A send click checks the trimmed text for emptiness and the 25-character
 * limit, hands it to the callback, clears the input and hides the panel.
 */
package org.velreren.basecard.common.video.danmaku;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import org.velreren.basecard.common.widget.KeyBackEditText;
import org.velreren.basecard.common.widget.KeyBackEditText.OnBackPressedListener;
import org.velreren.basecore.utils.KeyboardUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class CardVideoSendDanmakuPanel implements View.OnClickListener {
    Context context;
    private PopupWindow popupWindow;
    private View panelView;
    private KeyBackEditText inputEditText;
    private TextView sendButton;
    /**
     * 当前输入字符相对于允许的字符输入数字
     */
    TextView countdownView;

    ResourcesToolForPlugin resourcesTool;
    ScrollView contentScrollView;
    DanmakuSendCallback callback;

    /**
     * The limit is only checked on the trimmed text when sending. Nothing in this class stops
     * typing past it.
     */
    private final int maxLength = 25;
    private PopupWindow.OnDismissListener dismissListener = new DanmakuDismissListener(this);
    private OnBackPressedListener keyBackListener = new DanmakuKeyBackListener(this);
    private TextWatcher textWatcher = new DanmakuTextWatcher(this);

    public CardVideoSendDanmakuPanel(Context context) {
        this.context = context;
        initViews();
    }

    public void setCallback(DanmakuSendCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns early if the resources tool is missing or the layout id is 0, leaving the views and
     * popupWindow null. show and onClick use them without checks, so they need this setup to have
     * completed.
     */
    private void initViews() {
        resourcesTool = ContextUtils.getResourcesTool(context);
        if (resourcesTool == null) {
            return;
        }
        int layoutId = resourcesTool.getResourceIdForLayout("card_video_send_danmaku");
        if (layoutId == 0) {
            return;
        }
        panelView = LayoutInflater.from(context).inflate(layoutId, null);
        inputEditText = (KeyBackEditText) panelView.findViewById(resourcesTool.getResourceIdForID("danmaku_input"));
        sendButton = (TextView) panelView.findViewById(resourcesTool.getResourceIdForID("danmaku_send"));
        countdownView = (TextView) panelView.findViewById(resourcesTool.getResourceIdForID("danmaku_character_countdown"));
        contentScrollView = (ScrollView) panelView.findViewById(resourcesTool.getResourceIdForID("ContentLayout"));
        sendButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setBackListener(keyBackListener);
        inputEditText.setOnTouchListener(new DanmakuTouchListener(this));
        initPopupWindow();
    }

    private void initPopupWindow() {
        // The popup fills the width and wraps its height. It is focusable so the input field can
        // take keyboard focus, and setOutsideTouchable lets touches outside it reach the popup.
        popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(resourcesTool.getResourceIdForStyle("popupBottom"));
        // The window asks for the soft keyboard to stay hidden when it appears.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Returns the trimmed input, or null when the views were never built.
     */
    public String getText() {
        if (inputEditText != null) {
            return inputEditText.getText().toString().trim();
        } else {
            return null;
        }
    }

    public void show(String text) {
        // Null or empty text leaves whatever is already in the input field.
        if (inputEditText != null && !TextUtils.isEmpty(text)) {
            inputEditText.setText(text);
        }
        popupWindow.showAtLocation(panelView, Gravity.BOTTOM, 0, 0);
        panelView.postDelayed(new DanmakuShowTask(this), 200);
    }

    public void hide() {
        // The keyboard is hidden first. The dismiss only runs while the popup is showing, so
        // calling hide when it is closed just hides the keyboard.
        KeyboardUtils.hideSoftInput(context, inputEditText);
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the send button are handled; any other view id is ignored.
        if (v.getId() == sendButton.getId()) {
            sendDanmaku();
        }
    }

    /**
     * 作发送弹幕检查
     */
    private void sendDanmaku() {
        // Trimming makes whitespace-only input count as empty. Text of 26 or more characters after
        // trimming is refused with a toast, so "  abc  " is sent as "abc" with length 3.
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showStringToast(context, context.getString(resourcesTool.getResourceIdForString("danmaku_input_empty")));
            return;
        }
        if (text.length() > maxLength) {
            String tips = context.getString(resourcesTool.getResourceIdForString("danmaku_content_length_max"));
            ToastUtils.showStringToast(context, tips);
            return;
        }
        // The callback is optional. The input is cleared and the panel hidden even when no
        // callback is set.
        if (callback != null) {
            callback.onSend(text);
        }
        inputEditText.setText("");
        hide();
    }

    /**
     * 弹幕发送面板的回调
     */
    public interface DanmakuSendCallback {
        void onSend(String text);

        void onCancel();

        void onDismiss();
    }
}
