/*
 * Shows a row of single-character boxes for typing an alphanumeric verification code, next to an
 * image of that code that can be reloaded. Key-up events and text edits in each box feed
 * appendChar and deleteChar. These two methods keep the shared code buffer, the active box index
 * and focus in step, and each change reaches the registered listener through notifyInputChanged. A
 * focus guard keeps input on the active box, so characters fill and empty the boxes in order.
 * Tapping the image or either refresh control clears the input and fetches a new image through
 * VCodeTools.
 */
package com.iqiyi.basepay.vcodeview;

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

import com.iqiyi.basepay.R;
import logging.Logger2;
import app.util6.NetworkUtils2;
import app.util6.ToastUtils;

public class VCodeView extends FrameLayout implements View.OnClickListener {
    private TextView hintView;

    private LinearLayout editorContainer;

    private ImageView codeImage;

    private ImageView refreshButton;

    private TextView refreshTextView;

    /**
     * Number of input boxes; defaults to 4 and is only overridden by the code_length XML attribute
     * in initViews, before the boxes are built.
     */
    private int codeLength = 4;

    private CharSequence hintText;

    private String vcodeUrl = null;

    /**
     * Input boxes keyed by position 0 to codeLength-1; each box's tag holds the same index, which
     * the focus guard reads.
     */
    private SparseArray<EditText> editTexts;

    private VCodeInputListener inputListener;

    /**
     * Box that takes the next character; it advances up to codeLength-1 and stays there once the
     * code is full, so the last box is both filled and erased in place.
     */
    private int currentIndex = 0;

    /**
     * Characters entered so far, one per filled box in box order; getText returns it, possibly
     * shorter than codeLength.
     */
    private StringBuilder code = new StringBuilder();

    /**
     * Set by a DEL key-up just before deleteChar empties the box, so the text watcher treats the
     * resulting empty text as already handled and does not delete a second character; the watcher
     * resets it afterwards.
     */
    private boolean clearing = false;

    private FocusChangeListener focusListener;

    public VCodeView(Context context) {
        super(context);
        initViews(context, null);
    }

    public VCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public VCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void setHint(CharSequence hint) {
        hintText = hint;
        hintView.setText(hint);
    }

    /**
     * Resolves the string resource and passes it to the CharSequence overload, which also stores
     * it in hintText.
     */
    public void setHint(int hint) {
        setHint(getResources().getString(hint));
    }

    public void setVCodeUrl(String vcodeUrl) {
        this.vcodeUrl = vcodeUrl;
    }

    public String getText() {
        return code.toString();
    }

    public interface VCodeInputListener {
        void onInputChanged(boolean isFull, String code);
    }

    public interface FocusChangeListener {
        /**
         * edittext焦点变化回调
         */
        void onFocusChanged(View view);
    }

    /**
     * 刷新验证码
     */
    public void refreshCode(boolean addTimeStamp) {
        // Input is cleared before the network and URL checks, so a refresh wipes typed characters
        // even when no new image is fetched.
        clearInput();
        if (!NetworkUtils2.isNetworkAvailable()) {
            return;
        }
        if (TextUtils.isEmpty(vcodeUrl)) {
            ToastUtils.showToast(getContext(), "VCodeUrl is empty!");
            return;
        }
        Logger2.log("refreshCode-coupon", "url:::", vcodeUrl);
        // the url always carries the timestamp here, whatever addTimeStamp says
        VCodeTools.getVcode(getContext(), refreshButton, codeImage, refreshTextView,
                vcodeUrl + "&timestamp=" + System.currentTimeMillis());
    }



    public void setVCodeInputListener(VCodeInputListener vCodeInputListener) {
        inputListener = vCodeInputListener;
    }

    public void setIOnFocusChangeListener(FocusChangeListener listener){
        this.focusListener = listener;
    }

    private void initViews(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.VCodeView);
            if (t != null) {
                codeLength = t.getInteger(R.styleable.VCodeView_code_length, 4);
                hintText = t.getString(R.styleable.VCodeView_android_hint);
                t.recycle();
            }
        }
        // A missing or empty hint attribute falls back to the default hint string resource.
        if (TextUtils.isEmpty(hintText)) {
            hintText = context.getString(R.string.p_input_msg_code_2_hint);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is attached to this view, inflate returns this FrameLayout, and the
        // lookups below search the inflated children.
        final View vCodeItem = inflater.inflate(R.layout.p_base_vcode_view, this, true);
        hintView = (TextView) vCodeItem.findViewById(R.id.p_vcode_hint_text);
        editorContainer = (LinearLayout) vCodeItem.findViewById(R.id.p_vcode_editors);
        codeImage = (ImageView) vCodeItem.findViewById(R.id.p_vcode_image);
        refreshButton = (ImageView) vCodeItem.findViewById(R.id.p_vcode_refresh);
        refreshTextView = (TextView) vCodeItem.findViewById(R.id.p_vcode_refresh_text);
        editTexts = new SparseArray<>(codeLength);
        // Boxes are created and added to the container in index order, so box 0 comes first in the
        // row.
        for (int i = 0; i < codeLength; i++) {
            editTexts.put(i, createEditText(inflater, i));
        }
        hintView.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(this);
        codeImage.setOnClickListener(this);
        refreshTextView.setOnClickListener(this);
    }

    private EditText createEditText(LayoutInflater inflater, int index) {
        final EditText editText = (EditText) inflater.inflate(R.layout.p_base_vcode_edit_text, null);
        // Each box holds at most one character, and only ASCII letters and digits pass; input that
        // mixes in any other character becomes empty as a whole.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                CharSequence ret = super.filter(source, start, end, dest, dstart, dend);
                // An empty source is a deletion, and returning empty lets it go through.
                if (TextUtils.isEmpty(source)) {
                    return "";
                }
                if (source.toString().matches("[A-Za-z0-9]*")) {
                    return ret;
                } else {
                    return "";
                }
            }
        }});
        // The tag lets the focus guard compare this box with currentIndex.
        editText.setTag(index);
        editText.setOnFocusChangeListener(focusChangeListener);
        // Zero width with weight 1 gives every box an equal share of the row; boxes after the
        // first also get a leading margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        if (index != 0) {
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.p_dimen_0), 0, 0, 0);
        }
        editText.addTextChangedListener(textWatcher);
        editText.setKeyListener(keyListener);
        editorContainer.addView(editText, lp);
        return editText;
    }

    private void clearInput() {
        // Does nothing when no character has been entered, so the listener is not called in that
        // case.
        if (code.length() > 0) {
            code.delete(0, code.length());
            for (int i = 0; i < codeLength; i++) {
                EditText editText = editTexts.get(i);
                TextKeyListener.clear(editText.getText());
                updateEditorState(editText, false);
            }
            updateHintVisibility();
            currentIndex = 0;
            // currentIndex is reset before focus is requested, so the focus guard accepts focus on
            // box 0 instead of redirecting it.
            editTexts.get(currentIndex).requestFocus();
            if (inputListener != null) {
                // Listeners receive null here, whereas notifyInputChanged passes the current
                // string.
                inputListener.onInputChanged(false, null);
            }
        }
    }

    private final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The external listener hears both gains and losses of focus, before any redirect
            // happens.
            if(focusListener != null){
                focusListener.onFocusChanged(v);
            }
            if (hasFocus) {
                Object tag = v.getTag();
                // A box other than the active one that gains focus hands focus back to the active
                // box, so taps cannot move the insertion point; the redirected gain matches
                // currentIndex and goes no further.
                if (tag instanceof Integer && (Integer) tag != currentIndex) {
                    editTexts.get(currentIndex).requestFocus();
                }
            }
        }
    };

    private final KeyListener keyListener = new KeyListener() {
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }

        @Override
        public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
            // Nothing is handled on key down; all handling happens in onKeyUp.
            return false;
        }

        @Override
        public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                clearing = true;
                deleteChar();
                return true;
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                EditText currentEdit = editTexts.get(currentIndex);
                currentEdit.getText().append(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
                return true;
            } else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                EditText currentEdit = editTexts.get(currentIndex);
                // Letters take the event's Unicode character, so the meta state decides the case;
                // the input filter still screens it.
                currentEdit.getText().append(String.valueOf((char) event.getUnicodeChar()));
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyOther(View view, Editable text, KeyEvent event) {
            return false;
        }

        @Override
        public void clearMetaKeyState(View view, Editable content, int states) {

        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text means a character was added, and appendChar keeps only its first
            // character; empty text that a DEL key-up did not cause is treated as a deletion.
            if (s != null) {
                if (s.length() > 0) {
                    appendChar(s.toString());
                } else if (s.length() == 0 && !clearing) {
                    deleteChar();
                }
            }
            if (clearing) {
                clearing = false;
            }
        }
    };

    private void deleteChar() {
        // With codeLength 4 and code "ab12", currentIndex is 3 and does not move, so box 3 is
        // cleared and index 3 removed, giving "ab1". The next delete steps back to index 2 first,
        // giving "ab". In a partly filled code, currentIndex sits one past the last character, so
        // it steps back before clearing.
        if (currentIndex > 0 && code.length() < codeLength) {
            currentIndex--;
        }

        if (currentIndex < editTexts.size()) {
            EditText editText = editTexts.get(currentIndex);
            updateEditorState(editText, false);
            TextKeyListener.clear(editText.getText());
            // Skips the removal when no recorded character sits at currentIndex, as at index 0
            // with an empty code.
            if (code.length() > 0 && code.length() > currentIndex) {
                code.deleteCharAt(currentIndex);
            }
            editText.requestFocus();
            notifyInputChanged();
        }
    }

    private void appendChar(CharSequence ch) {
        if (TextUtils.isEmpty(ch)) {
            return;
        }
        // Once the code is full, further characters are ignored.
        if (code.length() == codeLength) {
            return;
        }
        code.append(ch.charAt(0));
        EditText editText = editTexts.get(currentIndex);
        updateEditorState(editText, true);
        // The index stops at the last box, so after the final character currentIndex stays at
        // codeLength-1, which deleteChar relies on.
        if (currentIndex + 1 < codeLength) {
            currentIndex++;
            editText = editTexts.get(currentIndex);
            editText.requestFocus();
        }
        notifyInputChanged();
    }

    private void notifyInputChanged() {
        updateHintVisibility();
        if (inputListener != null) {
            // isFull is true only when every box holds a character.
            inputListener.onInputChanged(code.length() == codeLength, code.toString());
        }
    }

    private void updateEditorState(EditText edit, boolean isNextState) {
    }

    private void updateHintVisibility() {
        // The hint shows only while nothing has been entered.
        hintView.setVisibility(code.length() > 0 ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // All three refresh views request a new image with addTimeStamp true.
        if (v.getId() == R.id.p_vcode_refresh
                || v.getId() == R.id.p_vcode_image
                || v.getId() == R.id.p_vcode_refresh_text) {
            refreshCode(true);
        }
    }
}
