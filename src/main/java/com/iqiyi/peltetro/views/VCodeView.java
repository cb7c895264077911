/*
 * Collects a short alphanumeric verification code typed one character per box, and reloads the
 * code image from a URL when the image or either refresh view is clicked. Characters reach the
 * boxes through the soft input, checked by a one-character filter, or through the key listener,
 * which appends digits and lowercase letters on key-up. In both cases the text watcher passes the
 * new text to appendInput. inputCode and currentIndex are the shared state: appendInput and
 * deleteLastChar keep them in step with the boxes and move focus, and the focus listener keeps
 * focus on the box at currentIndex. Every change ends in notifyInputChanged, which toggles the
 * hint and reports the code to the InputListener.
 */
package com.iqiyi.peltetro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util6.NetworkUtils2;
import com.iqiyi.basepay.vcodeview.VCodeTools;
import com.velreren.video.child.R;
import logging.Logger2;

import vipres.Ids;
import vipres.Layouts;

public class VCodeView extends FrameLayout implements View.OnClickListener {

    /**
     * Number of boxes. It is read once in initView before the editors are built, and no other code
     * changes it, so the box count is fixed after construction.
     */
    private int codeLength = 4;
    /**
     * Index of the box that takes the next character. It stops at codeLength - 1 once the last box
     * is filled, so with codeLength 4 and four characters entered it stays at 3.
     */
    private int currentIndex = 0;

    private TextView hintText;
    private ImageView codeImage;
    private ImageView refreshButton;
    private TextView refreshText;
    private LinearLayout editorLayout;
    private SparseArray<EditText> editTexts;

    private CharSequence hint;

    private String vcodeUrl = null;

    /**
     * Characters entered so far, one per filled box in box order. Its length decides whether the
     * hint shows and whether the code counts as complete.
     */
    private StringBuilder inputCode = new StringBuilder();

    private InputListener inputListener;

    private FocusChangeListener focusChangeListener;

    /**
     * Set by the DEL key before deleteLastChar clears a box, so the text watcher does not treat
     * the resulting empty text as a second deletion. The watcher resets it after it runs.
     */
    private boolean isDeleting = false;

    public VCodeView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VCodeView);
            if (typedArray != null) {
                // codeLength defaults to 4 when the attribute is absent, as it does with the
                // single-argument constructor, where attrs is null.
                codeLength = typedArray.getInteger(R.styleable.VCodeView_code_length, 4);
                hint = typedArray.getString(R.styleable.VCodeView_android_hint);
                typedArray.recycle();
            }
        }

        // Falls back to the default hint string when the attribute is absent or empty.
        if (TextUtils.isEmpty(hint)) hint = context.getString(R.string.p_input_msg_code_2_hint);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Layouts.p_base_vcode_view, this, true);

        hintText = (TextView) view.findViewById(Ids.p_vcode_hint_text);
        editorLayout = (LinearLayout) view.findViewById(Ids.p_vcode_editors);
        codeImage = (ImageView) view.findViewById(Ids.p_vcode_image);
        refreshButton = (ImageView) view.findViewById(Ids.p_vcode_refresh);
        refreshText = (TextView) view.findViewById(Ids.p_vcode_refresh_text);

        editTexts = new SparseArray<>(codeLength);
        for (int i = 0; i < codeLength; i++) {
            EditText editor = createEditText(inflater, i);
            editTexts.put(i, editor);
        }

        hintText.setVisibility(View.VISIBLE);

        refreshButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        refreshText.setOnClickListener(this);
    }

    private EditText createEditText(LayoutInflater inflater, int index) {
        EditText editor = (EditText) inflater.inflate(Layouts.p_base_vcode_edit_text, null);
        // LengthFilter(1) keeps each box to one character, and the override then rejects any
        // source that is not made only of ASCII letters and digits. Example: pasting "ab" into an
        // empty box keeps "a", while pasting "a-" fails the pattern on the whole source and
        // inserts nothing. An empty source, as in a deletion, returns empty.
        editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);

                if (TextUtils.isEmpty(source)) return "";
                return source.toString().matches("[A-Za-z0-9]*") ? filtered : "";
            }
        }});
        // The tag carries the box index that focusListener compares with currentIndex.
        editor.setTag(index);
        editor.setOnFocusChangeListener(focusListener);
        // Zero width with weight 1 gives every box an equal share of the row. Boxes after the
        // first also get a left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        if (index != 0) {
            int margin = getResources().getDimensionPixelSize(R.dimen.p_dimen_0);
            params.setMargins(margin, 0, 0, 0);
        }
        editor.addTextChangedListener(textWatcher);
        // With this key listener, digit, letter and DEL keys are handled in keyListener.onKeyUp.
        editor.setKeyListener(keyListener);
        editorLayout.addView(editor, params);

        return editor;
    }

    /**
     * Notifies the external focus listener on every focus gain or loss. When a box other than the
     * one at currentIndex gains focus, focus is moved back to that box, so input always lands in
     * the next free position.
     */
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange2(v);
            }
            if (hasFocus) {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    int i = (int) tag;
                    if (i != currentIndex) {
                        editTexts.get(currentIndex).requestFocus();
                    }
                }
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Non-empty text is a new character in the current box. Empty text that did not come from
        // the DEL key, such as a soft-keyboard deletion, is treated as a delete. Because
        // deleteLastChar itself clears a box, isDeleting keeps that clear from counting as a
        // second delete.
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (s.length() > 0) {
                    appendInput(s.toString());
                } else if (s.length() == 0 && !isDeleting) {
                    deleteLastChar();
                }
            }
            if (isDeleting) {
                isDeleting = false;
            }
        }
    };

    private final KeyListener keyListener = new KeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
        }

        @Override
        public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
            // DEL sets isDeleting first, so the watcher run caused by clearing the box is not
            // counted as another deletion.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                isDeleting = true;
                deleteLastChar();
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                EditText editor = editTexts.get(currentIndex);
                // KEYCODE_0 to KEYCODE_9 are consecutive, so the offset is the digit: KEYCODE_7
                // gives "7". Appending to the box's text goes through the filter and the text
                // watcher, the same as typed input.
                int v = keyCode - KeyEvent.KEYCODE_0;
                editor.getText().append(String.valueOf(v));
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                EditText editor = editTexts.get(currentIndex);
                // Letters map to lowercase by their offset from KEYCODE_A, so KEYCODE_C gives 'c'.
                char v = (char) ((keyCode - KeyEvent.KEYCODE_A) + 'a');
                editor.getText().append(String.valueOf(v));
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyOther(View view, Editable content, KeyEvent event) {
            return false;
        }

        @Override
        public void clearMetaKeyState(View view, Editable content, int states) {

        }
    };

    private void deleteLastChar() {
        // Steps back one box unless every box is filled, because currentIndex stays on the last
        // box after it is filled. Trace with codeLength 4: "ab12" at index 3 clears box 3 and
        // leaves "ab1". The next delete moves to index 2 and leaves "ab". On empty input at index
        // 0, nothing moves and nothing is removed.
        if (currentIndex > 0 && inputCode.length() < codeLength) currentIndex--;

        if (currentIndex < editTexts.size()) {
            EditText editor = editTexts.get(currentIndex);
            setEditorState(editor, false);
            TextKeyListener.clear(editor.getText());
            if (inputCode.length() > 0 && inputCode.length() > currentIndex) inputCode.deleteCharAt(currentIndex);
            editor.requestFocus();

            notifyInputChanged();
        }
    }

    private void appendInput(CharSequence c) {
        // Only the first character counts, and nothing is taken once all codeLength characters are
        // in.
        if (TextUtils.isEmpty(c)) return;
        if (inputCode.length() == codeLength) return;

        inputCode.append(c.charAt(0));
        setEditorState(editTexts.get(currentIndex), true);

        // Focus moves to the next box except after the last one, where currentIndex stays put.
        if (currentIndex + 1 < codeLength) {
            currentIndex++;
            editTexts.get(currentIndex).requestFocus();
        }

        notifyInputChanged();
    }

    private void notifyInputChanged() {
        updateHintVisibility();

        if (inputListener != null) {
            // The complete flag is true only when the length equals codeLength.
            inputListener.onInputChanged(inputCode.length() == codeLength, inputCode.toString());
        }
    }

    private void setEditorState(EditText editor, boolean highlight) {
    }

    private void clearInput() {
        // Does nothing when no character has been entered.
        if (inputCode.length() > 0) {
            inputCode.delete(0, inputCode.length());
            for (int i = 0; i < codeLength; i++) {
                EditText editor = editTexts.get(i);
                TextKeyListener.clear(editor.getText());
                setEditorState(editor, false);
            }
            updateHintVisibility();
            // currentIndex is reset only after the loop. Clearing each box runs the text watcher,
            // which calls deleteLastChar and can move currentIndex.
            currentIndex = 0;
            editTexts.get(currentIndex).requestFocus();

            if (inputListener != null) {
                // Unlike notifyInputChanged, this reports a null value rather than an empty
                // string.
                inputListener.onInputChanged(false, null);
            }
        }
    }

    private void updateHintVisibility() {
        hintText.setVisibility(inputCode.length() > 0 ? View.GONE : View.VISIBLE);
    }

    public void refreshCode(boolean showToast) {
        // The typed code is cleared even when no request is made. Without a network, nothing else
        // happens.
        clearInput();
        if (NetworkUtils2.isNetworkAvailable()) {
            if (TextUtils.isEmpty(vcodeUrl)) {
                com.iqiyi.basepay.toast.PayToast.show(getContext(), "VCodeUrl is empty!");
            } else {
                Logger2.log("refreshCode-coupon", "url:::", vcodeUrl);
                // The timestamp is joined with '&', so vcodeUrl has to carry a query part already.
                // The timestamp also makes each request URL different.
                VCodeTools.getVcode(getContext(), refreshButton, codeImage, refreshText, vcodeUrl + "&timestamp=" + System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The refresh icon, the refresh text and the image all trigger a reload.
        if (v.getId() == Ids.p_vcode_refresh || v.getId() == Ids.p_vcode_image || v.getId() == Ids.p_vcode_refresh_text) {
            refreshCode(true);
        }
    }

    /**
     * Returns the characters entered so far, which may be fewer than codeLength.
     */
    public String getText() {
        return inputCode.toString();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        hintText.setText(hint);
    }

    public void setHint(int resId) {
        setHint(getResources().getString(resId));
    }

    public void setIOnFocusChangeListener(FocusChangeListener focusListener) {
        this.focusChangeListener = focusListener;
    }

    public void setVCodeInputListener(InputListener vCodeInputListener) {
        this.inputListener = vCodeInputListener;
    }

    public void setVCodeUrl(String vcodeUrl) {
        this.vcodeUrl = vcodeUrl;
    }

    public interface InputListener {
        /**
         * value is null after the input is cleared, and complete is true only when every box holds
         * a character.
         */
        void onInputChanged(boolean complete, String value);
    }

    public interface FocusChangeListener {
        void onFocusChange2(View v);
    }

    public VCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
}
