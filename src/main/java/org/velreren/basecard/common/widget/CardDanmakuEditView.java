/*
 * Builds in code a bottom bar for typing a danmaku line, holding an edit field, an icon with a
 * count label, and a send button. setVisibility turns GONE and VISIBLE into 200 ms animations of
 * the height between 0 and BAR_HEIGHT. showInput reads a stored keyboard height. When none is
 * stored, it opens InputDialog, which hosts a transparent copy of this view seeded with the
 * current text; otherwise it shows the keyboard and adjustPosition offsets the anchor view.
 */
package org.velreren.basecard.common.widget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecard.common.statics.CardStatics;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.video.child.common.SPUtils;
import com.velreren.video.child.utils.ScreenUtils;

public class CardDanmakuEditView extends FrameLayout {
    /**
     * Full height of the bar: the end value of the show animator and the value setVisibility
     * compares against.
     */
    private static final int BAR_HEIGHT = ScreenTool.dipToPx(45.0F);

    int maxLength = 32;
    private int bgColor = 0xff2E2E2E;
    private int editBgColor = 0xff4B4B4B;
    private int sendBgColor = 0xff23D41E;
    int hintColor = 0xff999999;
    int accentColor = 0xffEB3D40;
    private int inputTextColor = Color.WHITE;

    /**
     * Field initializers, including clickListener and textWatcher declared further down, all run
     * before the constructor body. They therefore already exist when initViews and initAnimators
     * attach them.
     */
    private View.OnTouchListener touchListener = new EditTouchListener(this);
    private OnFocusChangeListener focusListener = new BackKeyListener(this);

    EditText editText;
    TextView sendButton;
    TextView countView;
    InputListener listener;
    private ValueAnimator showAnimator, hideAnimator;
    private LinearLayout container;
    private View anchorView;
    private int anchorOffset;

    public CardDanmakuEditView(Context context) {
        this(context, null);
    }

    public CardDanmakuEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDanmakuEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Layout: this FrameLayout holds a horizontal row of BAR_HEIGHT. The row holds a
     * RelativeLayout, with the 28dp edit field and an icon-plus-count group pinned over its right
     * end, followed by a 50x28dp send button.
     */
    private void initViews() {
        setBackgroundColor(bgColor);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, BAR_HEIGHT);
        addView(container, containerParams);
        RelativeLayout inputLayout = new RelativeLayout(getContext());

        editText = (EditText) View.inflate(getContext(),
                CardStatics.getResourcesTool().getResourceIdForLayout("card_edittext"), null);
        editText.setHintTextColor(hintColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.dipToPx(13.0F));
        editText.setHint(CardStatics.getResourcesTool().getResourceIdForString("danmaku_input_hint"));
        StateListDrawable drawable = org.velreren.basecard.common.utils.DrawableUtils.createStateListDrawable(editBgColor, editBgColor, 0, ScreenTool.dipToPx(3.0F), 0);
        editText.setBackgroundDrawable(drawable);
        editText.setTextColor(inputTextColor);
        editText.setSingleLine();
        // The 40dp right padding keeps typed text from running under the count group overlaid at
        // the right.
        editText.setPadding(ScreenTool.dipToPx(7.0F), ScreenTool.dipToPx(1.0F), ScreenTool.dipToPx(40.0F), ScreenTool.dipToPx(1.0F));

        LinearLayout tipsContainer = new LinearLayout(getContext());
        tipsContainer.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(CardStatics.getResourcesTool().getResourceIdForDrawable("card_danmaku_tips_icon"));
        icon.setLayoutParams(new LinearLayout.LayoutParams(ScreenTool.dipToPx(22.0F), ScreenTool.dipToPx(22.0F)));
        countView = new TextView(getContext());
        countView.setTextColor(hintColor);
        // The starting count matches maxLength.
        countView.setText(String.valueOf(maxLength));
        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.dipToPx(13.0F));
        tipsContainer.addView(icon);
        tipsContainer.addView(countView);
        tipsContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenTool.dipToPx(28.0F));
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsParams.rightMargin = ScreenTool.dipToPx(5.0F);
        tipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        inputLayout.addView(editText, editParams);
        inputLayout.addView(tipsContainer, tipsParams);

        // A zero width with weight 1 gives the input area all the width the send button and
        // margins leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.rightMargin = ScreenTool.dipToPx(10.0F);
        params.leftMargin = ScreenTool.dipToPx(10.0F);

        sendButton = new TextView(getContext());
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ScreenTool.dipToPx(50.0F), ScreenTool.dipToPx(28.0F));
        sendParams.rightMargin = ScreenTool.dipToPx(10.0F);
        sendButton.setText(CardStatics.getResourcesTool().getResourceIdForString("danmaku_send"));
        StateListDrawable sendDrawable = org.velreren.basecard.common.utils.DrawableUtils.createStateListDrawable(sendBgColor, sendBgColor, 0, ScreenTool.dipToPx(3.0F), 0);
        sendButton.setBackgroundDrawable(sendDrawable);
        sendButton.setTextColor(inputTextColor);
        editText.setOnTouchListener(touchListener);
        editText.setOnFocusChangeListener(focusListener);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.dipToPx(13.0F));
        // Must run after sendButton and editText exist, because it attaches the click listener and
        // text watcher to them.
        initAnimators();
        container.addView(inputLayout, params);
        container.addView(sendButton, sendParams);
    }

    private void initAnimators() {
        showAnimator = new ValueAnimator();
        showAnimator.setIntValues(0, BAR_HEIGHT);
        showAnimator.setDuration(200);
        hideAnimator = new ValueAnimator();
        hideAnimator.setIntValues(BAR_HEIGHT, 0);
        hideAnimator.setDuration(200);
        // One update listener serves both animators.
        AnimationUpdateListener listener = new AnimationUpdateListener(this);
        showAnimator.addUpdateListener(listener);
        hideAnimator.addUpdateListener(listener);
        sendButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(textWatcher);
    }

    protected void showInput(View anchorView) {
        // -1 is returned when no keyboard height has been stored, and any value of 0 or below is
        // treated the same.
        int keyboardHeight = SPUtils.getInt(getContext(), "card_sp_keyboard_height", -1);
        if (keyboardHeight <= 0) {
            // keyboard height not known yet: measure it through a full-screen dialog
            new InputDialog(getContext(), this).buildContent().show();
        } else {
            // The parameter shadows the anchorView field; adjustPosition works on the field, not
            // on this argument.
            org.velreren.basecore.utils.KeyboardUtils.showKeyboard(anchorView);
            adjustPosition(keyboardHeight);
        }
    }

    /**
     * Does nothing until the anchorView field is set.
     */
    protected void adjustPosition(int keyboardHeight) {
        if (anchorView != null) {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            int screenHeight = ScreenUtils.getScreenHeight(getContext());
            // Example: a 1920 screen and an 800 keyboard leave 1120 visible. With the bar's bottom
            // at 1500, the distance is -380, meaning the bar ends 380 pixels below the keyboard
            // top.
            int visibleHeight = screenHeight - keyboardHeight;
            // space left between this view's bottom and the top of the keyboard
            int distanceToBottom = visibleHeight - rect.bottom;
            org.velreren.basecard.common.utils.ViewUtils.adjustOffset(anchorView, anchorOffset, distanceToBottom);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    OnClickListener clickListener = new SendClickListener(this);

    // GONE and VISIBLE are shown by animating the height instead of changing the real visibility
    @Override
    public void setVisibility(int visibility) {
        // getLayoutParams() is dereferenced, so these two values may be passed only once layout
        // params are set. INVISIBLE and any other value go to the real visibility.
        if (visibility == View.GONE) {
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel();
            }
            // Skipped when the height is already 0, so a repeated GONE neither restarts the
            // animation nor changes focusability.
            if (getLayoutParams().height != 0) {
                if (hideAnimator != null) {
                    hideAnimator.start();
                }
                editText.setFocusable(false);
            }
        } else if (visibility == View.VISIBLE) {
            if (hideAnimator != null && hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
            // Skipped when the bar is already at full height, so a repeated VISIBLE does nothing.
            if (getLayoutParams().height != BAR_HEIGHT) {
                if (showAnimator != null) {
                    showAnimator.start();
                }
                editText.setFocusable(true);
            }
        } else {
            super.setVisibility(visibility);
        }
    }

    TextWatcher textWatcher = new TipLabelCallback(this);

    /**
     * A full-screen dialog hosting a second CardDanmakuEditView at its bottom. owner is the bar
     * that opened it, and editorView is the copy the dialog drives with its own listeners.
     */
    static class InputDialog extends Dialog {
        CardDanmakuEditView editorView, owner;
        boolean keyboardVisible;
        Rect visibleRect = new Rect();
        Rect windowRect = new Rect();

        public InputDialog(@NonNull Context context, CardDanmakuEditView owner) {
            // Uses the ContentOverlay style looked up through the resources tool.
            super(context, CardStatics.getResourcesTool().getResourceIdForStyle("ContentOverlay"));
            this.owner = owner;
        }

        @Override
        public void show() {
            super.show();
            // editorView is created in buildContent, so buildContent must be called before show.
            // The posted task runs after show() returns, when the view's message queue reaches it.
            editorView.post(new CloseClickListener(this));
        }

        public InputDialog buildContent() {
            editorView = new CardDanmakuEditView(getContext());
            // The copy is created fully transparent.
            editorView.setAlpha(0f);
            // These setters replace the touch, focus and click listeners set in initViews.
            // addTextChangedListener adds to the list, so the copy's own textWatcher still runs
            // beside DialogTextWatcher.
            editorView.editText.setOnFocusChangeListener(new PrivilegeCallback(this));
            editorView.editText.setOnTouchListener(new DialogEditTouchListener(this));
            RelativeLayout rl = new RelativeLayout(getContext());
            rl.setOnTouchListener(new DialogTouchListener(this));
            editorView.sendButton.setOnClickListener(new DialogSendClickListener(this));
            editorView.editText.addTextChangedListener(new DialogTextWatcher(this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the copy to the bottom of the full-screen layout.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addView(editorView, params);
            setContentView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (getWindow() != null) {
                // -1 by -1 makes the window match its parent in both directions, and 0 turns off
                // window animations.
                getWindow().setLayout(-1, -1);
                getWindow().setWindowAnimations(0);
            }
            View decorView = getWindow().getDecorView();
            rl.post(new H5WebViewClient(this, decorView));
            // Registered on the decor view, so it is called on every layout pass of the dialog
            // window.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new DecorLayoutListener(this, decorView));
            setOnDismissListener(new UnlockClickListener(this));
            // Carries the owner's text over and puts the cursor at its end, so typing continues
            // after the existing text.
            Editable text = owner.editText.getText();
            if (text != null) {
                editorView.editText.setText(text);
                editorView.editText.setSelection(text.length());
            }
            return this;
        }
    }

    /**
     * onTextChanged receives the edit view and its current text, and onSendClicked receives the
     * send view.
     */
    public interface InputListener {
        void onTextChanged(View editView, Editable text);

        void onSendClicked(View sendView);
    }
}
