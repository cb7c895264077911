/*
 * Attaches TextWatchers to an EditText. One reports the text length on every change and regroups
 * the digits into blocks of four separated by spaces, keeping the cursor after the same digit; the
 * other only reports the length. In the formatting watcher, beforeTextChanged clears the shared
 * buffer, onTextChanged copies the new text into it and decides whether to reformat, and
 * afterTextChanged rebuilds the text and writes it back with setText. The reported length counts
 * the spaces.
 */
package forpay.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.velreren.financesdk.forpay.base.toast.PayToast;
import logging4.Logger2;
import finance.pay.ResIdsMain;

/**
 * 银行卡号格式化工具类
 */
public class CardNumberFormatter {

    /**
     * 为银行卡号输入框添加自动格式化（每4位加空格）
     */
    public static void addCardNumberFormatting(final Context context,final EditText edtCard, final TextLengthListener listener) {
        edtCard.addTextChangedListener(new TextWatcher() {
            // State shared by the three callbacks of this watcher; buffer holds the text seen by
            // the latest onTextChanged.
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            private StringBuffer buffer = new StringBuffer();

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                onTextLength = s.length();
                if (null != listener) {
                    listener.onLengthChanged(onTextLength);
                    buffer.append(s.toString());
                    // Reformatting is armed only when the length changed and is at least 4, and
                    // the buffer is only filled when a listener was given. The setText in
                    // afterTextChanged fires these callbacks again synchronously; with isChanged
                    // still true, the else branch clears it, so that nested pass does not reformat
                    // again.
                    if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                        isChanged = true;
                        Logger2.info("plugin_wallate", "onchange:" + buffer.length());
                    } else {
                        isChanged = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                Logger2.info("plugin_wallate", "before:" + buffer.length());

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = edtCard.getSelectionEnd();
                    int digitsBeforeCursor = 0;
                    // Counts non-space characters before the cursor so the cursor can be restored
                    // by digit position rather than by character position.
                    for (int i = 0; i < location && i < buffer.length(); i++) {
                        if (buffer.charAt(i) != ' ') {
                            digitsBeforeCursor++;
                        }
                    }
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    index = 0;
                    while (index < buffer.length()) {
                        // Positions 4, 9, 14 and so on get a space, so "12345678" becomes "1234
                        // 5678"; the loop stops at the end, so no trailing space is added.
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            Logger2.info("plugin_wallate", "after1:" + buffer.length());
                        }
                        index++;
                    }
                    // The cursor is placed after the same digit it followed, counting only the
                    // separators that now lie before it, and is clamped below.
                    if (digitsBeforeCursor > 0) {
                        // For 5 digits before the cursor: 5 + 4/4 = 6, just past the 5 in "1234
                        // 5".
                        location = digitsBeforeCursor + (digitsBeforeCursor - 1) / 4;
                    } else {
                        location = 0;
                    }
                    String afterStr = buffer.toString();
                    if (location > afterStr.length()) {
                        location = afterStr.length();
                    } else if (location < 0) {
                        location = 0;
                    }
                    Logger2.info("plugin_wallate", "after2:" + buffer.length());
                    edtCard.setText(afterStr);
                    Logger2.info("plugin_wallate", "after3:" + afterStr.length());
                    Editable etable = edtCard.getText();
                    // With the cursor after the 19th digit, location is 19 + 18/4 = 23 and is
                    // kept; after a 20th digit it is 24, which empties the field and shows the
                    // toast instead.
                    if (location > 23) {//超过输入框设置的输入长度。
                        //提示超出字符串长度
                        edtCard.setText("");
                        PayToast.showToast(context, context.getString(ResIdsMain.resIdSmallJ1));
                    } else {
                        Selection.setSelection(etable, location);
                    }
                }

            }
        });
    }

    /**
     * 仅添加长度监听器（不格式化）
     */
    public static void addLengthListener(EditText edtCard, final TextLengthListener listener) {
        edtCard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int length = s.length();
                if (null != listener) {
                    listener.onLengthChanged(length);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
