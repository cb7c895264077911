/*
 * Drives a six-box SMS-code input. Each box is an EditText limited to one digit, paired with the
 * underline view at the same index, and currentIndex marks the box being filled. A shared key
 * listener and input filter feed digits in, and a PinTextWatcher on every box moves currentIndex
 * and focus forward on each added digit and back on each removed one. Extra digits from a
 * six-character paste or from fillDigits are held, then placed one box at a time through a chain
 * of setText calls made by the watcher. The presenter is told which box to bind on focus or tap,
 * and receives loading-bar calls while the user types.
 */
package account.lite;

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

import com.iqiyi.passportsdk.utils.PassportEnv;

import java.util.ArrayList;

import org.velreren.android.video.ui.account.R;

import passport.util.PBUtils;
import passport.util.PassportLog;

public class SmsCodeViewHolder {
    public TextView verifyCodeText;
    public TextView phoneText;
    public ArrayList<EditText> pinBlocks;
    public ArrayList<View> lineViews;
    /**
     * Ranges from 0 to 6; 6 means all six boxes are filled, and getCurrentBlock then clamps to the
     * last box.
     */
    public int currentIndex;
    /**
     * While true, the delete key resets the underlines through the handler instead of clearing a
     * box.
     */
    public boolean isClearing = false;
    /**
     * Digits still to be placed in later boxes; the watcher takes one per advance and sets this to
     * null after the last one.
     */
    public String pendingDigits;
    private LiteLoginContract presenter;
    /**
     * The last five digits of a six-character paste, stored by the filter and taken over by the
     * watcher once the first box is filled.
     */
    private String inputBuffer = "";

    /**
     * Only sends message 0, so the reset itself runs on the main looper.
     */
    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 cancels any pending clear, re-enables and deselects every underline, and
            // ends clearing.
            if (msg.what == 0) {
                removeCallbacks(clearRunnable);
                for (View line : lineViews) {
                    line.setEnabled(true);
                    line.setSelected(false);
                }
                isClearing = false;
            } else {
                super.handleMessage(msg);
            }
        }
    };

    public SmsCodeViewHolder(View parent, LiteLoginContract presenter) {
        this.presenter = presenter;
        pinBlocks = new ArrayList<>();
        lineViews = new ArrayList<>();
        currentIndex = 0;

        pinBlocks.add((EditText) parent.findViewById(R.id.enter_pwd_block1));
        pinBlocks.add((EditText) parent.findViewById(R.id.enter_pwd_block2));
        pinBlocks.add((EditText) parent.findViewById(R.id.enter_pwd_block3));
        pinBlocks.add((EditText) parent.findViewById(R.id.enter_pwd_block4));
        pinBlocks.add((EditText) parent.findViewById(R.id.enter_pwd_block5));
        pinBlocks.add((EditText) parent.findViewById(R.id.enter_pwd_block6));

        lineViews.add(parent.findViewById(R.id.vcode_line1));
        lineViews.add(parent.findViewById(R.id.vcode_line2));
        lineViews.add(parent.findViewById(R.id.vcode_line3));
        lineViews.add(parent.findViewById(R.id.vcode_line4));
        lineViews.add(parent.findViewById(R.id.vcode_line5));
        lineViews.add(parent.findViewById(R.id.vcode_line6));

        for (EditText block : pinBlocks) {
            block.addTextChangedListener(new PinTextWatcher());
            block.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The presenter binds the box at currentIndex, which may differ from the
                        // box that just got focus.
                        SmsCodeViewHolder.this.presenter.bindContentView(SmsCodeViewHolder.this.getCurrentBlock());
                    }
                }
            });

            block.setKeyListener(new KeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_NUMBER;
                }

                @Override
                public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
                    // Delete empties the box before currentIndex, and that box's watcher steps the
                    // index back; for example, at index 3, box 2 is emptied and the index becomes
                    // 2.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (isClearing) {
                            handler.sendEmptyMessage(0);
                        } else if (currentIndex != 0) {
                            pinBlocks.get(currentIndex - 1).setText(null);
                        }
                        return true;
                    }

                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Hardware digit keys are appended to the current box; for example,
                        // KEYCODE_7 minus KEYCODE_0 appends "7".
                        getCurrentBlock().getText().append("" + (keyCode - KeyEvent.KEYCODE_0));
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
            });

            // The digit filter runs before the length filter, so a pasted "123456" stores "23456"
            // in inputBuffer while the box keeps only "1".
            block.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            for (int i = start; i < end; i++) {
                                // Any non-digit rejects the whole change by returning an empty
                                // replacement.
                                if (!Character.isDigit(source.charAt(i))) {
                                    return "";
                                }
                            }
                            // a pasted six-digit code keeps its remaining five digits for the next blocks
                            if (end == 6) {
                                inputBuffer = String.valueOf(source.subSequence(1, end));
                            }
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(1)
            });
        }

        parent.findViewById(R.id.enter_pwd_edits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsCodeViewHolder.this.presenter.bindContentView(SmsCodeViewHolder.this.getCurrentBlock());
            }
        });

        phoneText = (TextView) parent.findViewById(R.id.tv_sms_phone);
        verifyCodeText = (TextView) parent.findViewById(R.id.tv_verify_code);
        verifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsCodeViewHolder.this.presenter.onLoginPageShown();
            }
        });
    }

    public EditText getCurrentBlock() {
        // Index 6 maps to the last box, index 5.
        if (currentIndex > 5) {
            return pinBlocks.get(currentIndex - 1);
        }
        return pinBlocks.get(currentIndex);
    }

    public void fillDigits(String digits) {
        PassportLog.logFormat("SmsCodeViewHolder--> ", "the parse date is : ", digits);
        // digits must be non-empty; a single digit leaves pendingDigits as it was.
        char first = digits.charAt(0);
        if (digits.length() > 1) {
            pendingDigits = digits.substring(1);
        }
        EditText block = getCurrentBlock();
        block.setText(String.valueOf(first));
        block.setSelection(block.getText().length());
    }

    private class PinTextWatcher implements TextWatcher {
        /**
         * Recorded in beforeTextChanged so afterTextChanged can tell a one-character insert from a
         * one-character removal; other edits move nothing.
         */
        int afterLength;
        int beforeLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            afterLength = after;
            beforeLength = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The loading bar is shown only with debug logging on, but it is dismissed on the
            // sixth digit regardless.
            if (PassportLog.isDebug() && presenter != null) {
                presenter.showLoadingBar();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Paste chain: after "1" lands in box 0, the index becomes 1, inputBuffer "23456"
            // becomes pendingDigits, and "2" is set into box 1, whose watcher repeats this until
            // "6" fills the last box.
            if (afterLength == beforeLength + 1) {
                lineViews.get(currentIndex).setEnabled(false);
                // The sixth digit dismisses the loading bar and moves currentIndex to 6.
                if (currentIndex == 5) {
                    presenter.dismissLoadingBar();
                    currentIndex++;
                    inputBuffer = "";
                } else {
                    currentIndex = currentIndex + 1;
                    getCurrentBlock().requestFocus();

                    // The buffer is adopted only right after the first box and when no pending
                    // digits exist, and it is cleared on every advance.
                    if (pendingDigits == null && !PBUtils.isNullOrEmpty(inputBuffer)) {
                        if (currentIndex == 1 && inputBuffer.length() == 5) {
                            pendingDigits = inputBuffer;
                        }
                    }
                    inputBuffer = "";

                    if (pendingDigits != null && pendingDigits.length() > 0) {
                        char first = pendingDigits.charAt(0);
                        if (pendingDigits.length() > 1) {
                            pendingDigits = pendingDigits.substring(1);
                        } else {
                            pendingDigits = null;
                        }
                        getCurrentBlock().setText(String.valueOf(first));
                    }
                }
            } else if (afterLength == beforeLength - 1) {
                // At index 0 the index stays put; the underline at the new index is re-enabled and
                // its box is focused.
                if (currentIndex != 0) {
                    currentIndex--;
                }
                lineViews.get(currentIndex).setEnabled(true);
                getCurrentBlock().requestFocus();
            }
        }
    }
}
