/*
 * A payment-password row made of single-character EditText boxes, one per position; the count
 * comes from the length attribute and defaults to 6. Every box shares the same focus, text and key
 * listener instances, each built with this view. appendInput and deleteInput keep inputBuffer,
 * focusIndex and the box highlights in step, and each change goes to IInputListener with a flag
 * for whether the buffer is full. clear resets everything back to the first box.
 */
package com.iqiyi.basepay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iqiyi.basepay.R;

/**
 * 支付密码输入框，从左往右渐次填满，删除是从右往左，逆向删除
 */
public class PayPasswordView extends LinearLayout {
    /**
     * Position of the box taking input. It stays within 0..passwordLength-1 because appendInput
     * stops advancing at the last box and deleteInput steps back only while it is above 0.
     */
    int focusIndex = 0;
    // 输入完毕
    boolean inputComplete = false;
    // 密码长度
    private int passwordLength = 6;

    /**
     * Typed characters in order. Its length is the number of filled boxes and never passes
     * passwordLength, because appendInput returns early once it is full.
     */
    private StringBuilder inputBuffer = new StringBuilder();
private final View.OnFocusChangeListener focusListener = new EditorFocusListener(this);

    private final TextWatcher textWatcher = new InputTextWatcher(this);

    private final KeyListener keyListener = new EditorKeyListener(this);

    private LinearLayout editorContainer;

    /**
     * Boxes keyed by position 0..passwordLength-1; each box's tag holds the same index.
     */
    SparseArray<EditText> editors;

    private IInputListener inputListener;
IOnFocusChangeListener onFocusChangeListener;

    public PayPasswordView(@Nullable Context context) {
        super(context);
        initViews(context, null);
    }

    public PayPasswordView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PayPasswordView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setIOnFocusChangeListener(IOnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setIInputListener(IInputListener inputListener) {
        this.inputListener = inputListener;
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Without attributes, as with the one-argument constructor, the default of 6 boxes is
        // kept.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PayPasswordView);
            passwordLength = ta.getInteger(R.styleable.PayPasswordView_length, 6);
            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.p_password_layout, this, true);
        // editorContainer must be found before the loop, because createEditor adds each box to it.
        editorContainer = (LinearLayout) rootView.findViewById(R.id.p_password_editors);
        editors = new SparseArray<EditText>(passwordLength);

        for (int i = 0; i < passwordLength; i++) {
            editors.put(i, createEditor(inflater, i));
        }
    }

    private EditText createEditor(LayoutInflater inflater, int i) {
        EditText editPassword = (EditText) inflater.inflate(R.layout.p_base_vcode_edit_text, null);
        editPassword.setBackgroundResource(R.drawable.p_vcode_editor_bg);
        editPassword.setFilters(new InputFilter[]{new SingleCharFilter(this, 1)});
        // Zero width with weight 1 splits the row evenly. Only boxes after the first get a left
        // margin, so the gaps fall between boxes and not before the first one.
        LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        if (i != 0) {
            int margin = getResources().getDimensionPixelSize(R.dimen.p_dimen_8);
            editParam.setMargins(margin, 0, 0, 0);
        }
        editorContainer.addView(editPassword, editParam);
        editPassword.setTag(i);
        editPassword.setOnFocusChangeListener(focusListener);
        editPassword.addTextChangedListener(textWatcher);
        editPassword.setKeyListener(keyListener);
        return editPassword;
    }

    final void appendInput(CharSequence text) {
        // A null or empty text does nothing. Only the first character is kept, and input after all
        // passwordLength characters is ignored.
        if (TextUtils.isEmpty(text) || inputBuffer.length() == passwordLength) {
            return;
        }

        inputBuffer.append(text.charAt(0));

        // The box just filled is highlighted before focus moves on. At the last box focus stays
        // put, so with 6 boxes focusIndex is still 5 after the sixth character.
        setEditorHighlight(editors.get(focusIndex), true);
        if (focusIndex + 1 < passwordLength) {
            focusIndex++;
            editors.get(focusIndex).requestFocus();
        }

        notifyInputChanged();
    }

    final void deleteInput() {
        // Example with 6 boxes: after 3 characters focusIndex is 3, the empty next box, so it
        // steps back to 2 and clears box 2 and buffer character 2. When the buffer is full,
        // focusIndex already sits on the last filled box (5), so there is no step back and box 5
        // is cleared.
        if (focusIndex > 0 && inputBuffer.length() < passwordLength) {
            focusIndex--;
        }

        if (focusIndex < editors.size()) {
            EditText editPassword = editors.get(focusIndex);
            setEditorHighlight(editPassword, false);
            TextKeyListener.clear(editPassword.getText());

            // With an empty buffer, only box 0 is cleared, and the listener is still told, with an
            // empty string.
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(focusIndex);
            }

            editPassword.requestFocus();
            notifyInputChanged();
        }
    }

    public void clear() {
        // When nothing has been typed, clear does nothing and sends no callback.
        if (inputBuffer.length() > 0) {
            // 清空字符串
            inputBuffer.delete(0, inputBuffer.length());

            // 恢复到初始状态
            for (int i = 0; i < passwordLength; i++) {
                EditText editPassword = editors.get(i);
                TextKeyListener.clear(editPassword.getText());
                setEditorHighlight(editPassword, false);
            }

            focusIndex = 0;
            editors.get(0).requestFocus();
            if (inputListener != null) {
                // The reset is reported with null content, while notifyInputChanged always passes
                // a string.
                inputListener.onTextInput(false, null);
            }
        }
    }

    private void setEditorHighlight(@NonNull EditText editor, boolean isHighlight) {
        editor.setBackgroundResource(isHighlight ? R.drawable.p_vcode_editor_bg_highlight : R.drawable.p_vcode_editor_bg);
    }

    private void notifyInputChanged() {
        if (inputListener != null) {
            // Complete means exactly passwordLength characters. The listener gets the whole buffer
            // as a new string on every change.
            final boolean isFull = inputBuffer.length() == passwordLength;
            inputListener.onTextInput(isFull, inputBuffer.toString());
        }
    }

    public interface IOnFocusChangeListener {
        void onFocusChange(View view);
    }

    public interface IInputListener {
        void onTextInput(boolean inputComplete, @Nullable String content);
    }
}
