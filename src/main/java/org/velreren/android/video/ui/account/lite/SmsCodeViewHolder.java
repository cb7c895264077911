/*
 * Drives six one-digit EditText boxes for an SMS code, with one underline view per box, and keeps
 * the focused box index in currentInput. Digits arrive through each box's key listener and input
 * filter. MyTextWatcher then disables that box's underline and moves focus on, or reports
 * completion through ISmsCodeUI.onSmsCodeFill on the last box. Deleting moves currentInput back
 * and re-enables the underline. onPasteSms puts the first character in the focused box and keeps
 * the rest in mPasteCode, which the watcher feeds in one character per step. While isErrorPending
 * is true, the next delete posts MSG_CLEAR to clearHandler, which empties all boxes.
 */
package org.velreren.android.video.ui.account.lite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import passport.util.PassportLog;

import java.util.ArrayList;

import org.velreren.android.video.ui.account.R;

/**
 * 短信验证码输入的子界面
 * 
 */
public class SmsCodeViewHolder {

	/**
	 * Receives the code-complete and resend callbacks.
	 */
	ISmsCodeUI iSmsCodeUI;
	/**
	 * editTexts and vcode_lines are index-aligned: index i in both is box i, in the order of the
	 * ids below.
	 */
	public ArrayList<EditText> editTexts;
	public ArrayList<View> vcode_lines;

	/**
	 * Index 0 to 5 of the box that getFocus returns; all movement between boxes goes through this
	 * value.
	 */
	public int currentInput;

	/**
	 * While true, a delete key clears every box instead of a single one; this class only resets it
	 * to false, in clearRunnable.
	 */
	public boolean isErrorPending = false;

	public TextView tv_sms_phone;
	public TextView tv_verify_code;

    public static final String TAG = "SmsCodeViewHolder--> ";

    public SmsCodeViewHolder(View view,ISmsCodeUI iui){

        this.iSmsCodeUI = iui;
        this.editTexts = new ArrayList<>();
        this.vcode_lines = new ArrayList<>();
        currentInput = 0;

        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block1));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block2));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block3));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block4));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block5));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block6));

        vcode_lines.add(view.findViewById(R.id.vcode_line1));
        vcode_lines.add(view.findViewById(R.id.vcode_line2));
        vcode_lines.add(view.findViewById(R.id.vcode_line3));
        vcode_lines.add(view.findViewById(R.id.vcode_line4));
        vcode_lines.add(view.findViewById(R.id.vcode_line5));
        vcode_lines.add(view.findViewById(R.id.vcode_line6));

        for (EditText editText : editTexts) {

            // Each box gets its own watcher, so the saved after/count values belong to that box.
            editText.addTextChangedListener(new MyTextWatcher());
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //输错了,延迟删除
                    if (isErrorPending) {
                        return;
                    }
                }
            });
            // Keys are handled on key-up only: delete clears the box before the current one (or the
            // last box when it is filled), and digit keys are appended to the focused box.
            editText.setKeyListener(new KeyListener() {
                @Override
                public int getInputType() {
                    // Makes the soft keyboard numeric.
                    return InputType.TYPE_CLASS_NUMBER;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
                    // Key-down is never consumed; all handling happens in onKeyUp.
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
                    boolean isConsumed = false;
                    // Example: with currentInput 3, delete empties box 2, and box 2's watcher then
                    // moves currentInput back to 2; with currentInput 5 and box 5 filled, box 5
                    // itself is emptied and the index stays 5.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        isConsumed = true;
                        if (isErrorPending)
                            clearHandler.sendEmptyMessage(MSG_CLEAR);
                        else if (currentInput == 5 && getFocus().length() > 0)
                            getFocus().setText(null);
                        else if (currentInput != 0)
                            editTexts.get((currentInput - 1)).setText(null);
                    }
                    // Digit keys are not reported as consumed, but the digit is written directly
                    // into the focused box.
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                        getFocus().getText().append(keyCode - KeyEvent.KEYCODE_0 + "");
                    return isConsumed;
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {

                }
            });

            editText.setFilters(new InputFilter[] {
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                   int dstart, int dend) {

                            // Rejects the whole insertion if any character is not a digit;
                            // returning null accepts the source unchanged.
                            for (int i = start; i < end; i++) {
                                if (!Character.isDigit(source.charAt(i))) {
                                    return "";
                                }
                            }

                            return null;
                        }
                    }, new InputFilter.LengthFilter(1)
            });
        }


        // A tap on the container focuses the first empty box, or the last box when boxes 0 to 4
        // are all filled; for example, with boxes 0 and 1 filled, box 2 gets focus.
        view.findViewById(R.id.enter_pwd_edits).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                for (int i = 0; i < editTexts.size(); i++) {
                    if (i == editTexts.size() - 1) {
                        editTexts.get(i).requestFocus();
                        break;
                    }
                    if (editTexts.get(i).getText().toString().length() == 0) {
                        editTexts.get(i).requestFocus();
                        break;

                    }
                }
            }
        });


        tv_sms_phone = (TextView) view.findViewById(R.id.tv_sms_phone);
        tv_verify_code = (TextView) view.findViewById(R.id.tv_verify_code);

        tv_verify_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新发送验证码
                iSmsCodeUI.onClickRetry();
            }
        });


    }

    private class MyTextWatcher implements TextWatcher{
        int after;
        int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saved so afterTextChanged can tell a one-character insertion (count 0, after 1) from
            // a one-character deletion (count 1, after 0); a same-length replacement matches
            // neither branch.
            this.after = after;
            this.count = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (after == count+1) {
                vcode_lines.get(currentInput).setEnabled(false);

                //如果是最后一个，则输入完成
                if (currentInput == 5) {
                    // Dropping mPasteCode here discards any paste characters beyond the sixth.
                    mPasteCode = null;
                    iSmsCodeUI.onSmsCodeFill();
                }else{
                    currentInput++;
                    getFocus().requestFocus();
                    if (mPasteCode != null && mPasteCode.length() > 0) {
                        char paste = mPasteCode.charAt(0);
                        if (mPasteCode.length() > 1) {
                            mPasteCode = mPasteCode.substring(1);
                        } else {
                            mPasteCode = null;
                        }
                        // Setting the next box's text fires that box's watcher, which advances
                        // again. Pasting "123456" at box 0 fills boxes 1 to 5 in this chain and
                        // ends in onSmsCodeFill.
                        getFocus().setText(String.valueOf(paste));
                    }
                }

            }else if(after == count-1) {

                //如果是第一个。。如果还向前的话还是第一个？
                if (currentInput!=0 && s != getFocus().getText())
                    currentInput--;

                vcode_lines.get(currentInput).setEnabled(true);
                getFocus().requestFocus();
            }
        }
    }

    public EditText getFocus(){
        return editTexts.get(currentInput);
    }

    public static final int MSG_CLEAR = 0;
    /**
     * Clears every box from the last to the first, re-enables its underline and leaves
     * currentInput and focus on box 0.
     */
    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            EditText editText = null;
            for (int i = 5; i >= 0; i--) {
                editText = editTexts.get(i);
                editText.setText(null);
                vcode_lines.get(i).setEnabled(true);
                currentInput = 0;
                editText.requestFocus();
                isErrorPending = false;
            }
        }
    };

    /**
     * Bound to the main looper, so the clear always runs on the UI thread, whichever thread sends
     * the message.
     */
    public Handler clearHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR:
                    clearRunnable.run();
            }
        }
    };

    ///进行验证码自动粘贴
    public String mPasteCode;
    /**
     * Example: "123456" puts '1' into the focused box and leaves "23456" for MyTextWatcher to
     * spread over the following boxes.
     */
    public void onPasteSms(String message) {

        PassportLog.d(TAG, "the parse date is : ", message);

        char paste = message.charAt(0);

        // For a one-character message mPasteCode is reset, so no value from an earlier paste is
        // used.
        if (message.length() > 1) {
            mPasteCode = message.substring(1);
        } else {
            mPasteCode = null;
        }
        // Only this first character is set directly; the rest follows from the watcher's insertion
        // branch.
        getFocus().setText(String.valueOf(paste));
    }

}
