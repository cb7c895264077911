/*
 * Keeps its own static popup, keypad and focus flags, independent of those in NetworkUtils2, so a
 * keypad shown through one class is neither seen nor dismissed by the other. The flow is the same:
 * bindKeyboard routes focus and clicks through hideSoftInput to showPopupWindow, and handleInput
 * edits a caller-owned StringBuilder and then redraws the dots. The dismiss listener is
 * CompatDismissListener, which calls back into this class's hideSoftInput, so that method has
 * package access.
 */
package keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.financesdk.forpay.base.toast.ToastUtils;
import com.velreren.financesdk.forpay.util.keyboard.CursorTextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import logging4.Logger2;

/**
 * Same keypad popup helpers as NetworkUtils2, with separate static state. Here interceptOutside
 * decides whether outside touches are intercepted, and dismissal also hides the system keyboard.
 */
public class PayUtils {
    private static final String TAG = NetworkUtils2.class.getSimpleName();
    private static int[] dotSelectedIds;
    private static int[] dotIds;

    static {
        // Both arrays list the six slots in display order and share indexes; adding a dot means
        // extending both.
        dotIds = new int[]{R.id.pwdDotText1, R.id.pwdDotText2, R.id.pwdDotText3, R.id.pwdDotText4, R.id.pwdDotText5, R.id.pwdDotText6};
        dotSelectedIds = new int[]{R.id.pwdDotFrame1, R.id.pwdDotFrame2, R.id.pwdDotFrame3, R.id.pwdDotFrame4, R.id.pwdDotFrame5, R.id.pwdDotFrame6};
    }

    /**
     * Not nulled by an ordinary dismiss, so checks here combine null with isShowing.
     */
    private static PopupWindow popupWindow;
    /**
     * Retained only so resetPopup can silence the old keypad.
     */
    private static ShuffledKeypad keypad;
    /**
     * True after a focus gain has opened the keypad since the last bindKeyboard; clicks bypass it.
     */
    private static boolean firstFocus;
    /**
     * Marks a bind-time show whose following focus callback must be skipped.
     */
    private static boolean initShowing;

    /**
     * True means a showing popup was dismissed, which also runs CompatDismissListener.
     */
    public static boolean hideKeypad() {
        return dismissPopup();
    }

    /**
     * Without a showing popup this only drops the reference and the keypad listener and returns
     * false. A throwing dismiss is logged and also gives false.
     */
    private static boolean dismissPopup() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            resetPopup();
            return false;
        }
        try {
            popupWindow.dismiss();
            return true;
        } catch (Exception ex) {
            Logger2.logException(ex);
            return false;
        }
    }

    /**
     * Package visibility lets CompatDismissListener call this on dismiss. Steps: skip when
     * unattached, hide the input method with flag 2, then disable soft input on focus by
     * reflection, setting input type 0 when no setter name resolves or the second setter fails.
     */
    static void hideSoftInput(EditText editText) {
        try {
            if (editText.getWindowToken() != null) {
                editText.setCursorVisible(false);
                ((InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(editText.getWindowToken(), 2);
                try {
                    Method method = EditText.class.getMethod("setSoftInputShownOnFocus",
                            Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(editText, Boolean.FALSE);
                    return;
                } catch (NoSuchMethodException ex) {
                    try {
                        Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                                Boolean.TYPE);
                        method.setAccessible(true);
                        method.invoke(editText, Boolean.FALSE);
                        return;
                    } catch (NoSuchMethodException ex2) {
                        editText.setInputType(0);
                        return;
                    } catch (Exception ex2) {
                        editText.setInputType(0);
                        return;
                    }
                } catch (IllegalAccessException ex3) {
                    Logger2.logException(ex3);
                    return;
                } catch (IllegalArgumentException ex4) {
                    Logger2.logException(ex4);
                    return;
                } catch (InvocationTargetException ex5) {
                    Logger2.logException(ex5);
                    return;
                }
            }
        } catch (Exception ex6) {
            Logger2.logException(ex6);
        }
    }

    /**
     * Action 0 closes the popup, a negative action removes one trailing character and a positive
     * action adds value. The dots are refreshed each time. Example: "1234" with action -1 becomes
     * "123", leaving three filled dots and the cursor on the fourth.
     */
    public static void handleInput(LinearLayout layout,
                                   StringBuilder sb,
                                   int action,
                                   Object value) {
        if (sb == null) {
            return;
        }
        if (action == 0) {
            dismissPopup();
        } else if (action < 0) {
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        } else if (action > 0) {
            // Six is the cap here, independent of the keypad's own maxLength.
            if (sb.length() < 6) {
                sb.append(value);
            }
        }
        updateDots(layout, sb);
    }

    /**
     * Drops the popup reference without dismissing and detaches the old keypad's listener.
     */
    public static void resetPopup() {
        popupWindow = null;
        if (keypad != null) {
            keypad.clearListener();
        }
    }

    /**
     * Binds without showing the tip toast.
     */
    public static void attach(Context context, EditText editText, boolean interceptOutside, int codeLength, PwdInputListener listener) {
        bindKeyboard(context, editText, interceptOutside, codeLength, listener, false);
    }

    /**
     * Replaces the field's focus and click listeners with ones that open this class's keypad. It
     * then shows the keypad immediately for a focused field, or closes any open popup otherwise.
     */
    public static void bindKeyboard(final Context context,
                                    final EditText editText,
                                    final boolean interceptOutside,
                                    final int codeLength,
                                    final PwdInputListener listener, boolean isShowTips) {
        if (isShowTips) {
            ToastUtils.showToast(context, context.getString(ResIdsMain.keyboardTip));
        }
        if (editText != null) {
            // Rebinding re-arms the focus-driven show.
            firstFocus = false;
            Logger2.debug(TAG, "isFirstCallFocus: " + firstFocus);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    // The first callback after a bind-time show is consumed so the same popup is
                    // not requested again.
                    if (initShowing) {
                        initShowing = false;
                        Logger2.debug(TAG, "isInitShow: " + initShowing);
                        return;
                    }
                    Logger2.debug(TAG, "onFocusChange: isFirstCallFocus" + firstFocus);
                    // A loss of focus is ignored, and so is any focus gain after the first.
                    if (hasFocus && !firstFocus) {
                        PayUtils.hideSoftInput((EditText) view);
                        PayUtils.showKeypad(context, interceptOutside, codeLength, editText, listener);
                        firstFocus = true;
                        Logger2.debug(TAG, "hasFocus&&!isFirstCallFocus isFirstCallFocus" + PayUtils.firstFocus);
                    }
                }
            });
            // Unlike focus, a click always tries to show; showPopupWindow ignores it while a popup
            // is up.
            editText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PayUtils.hideSoftInput((EditText) v);
                    PayUtils.showKeypad(context, interceptOutside, codeLength, editText, listener);
                }
            });
            // A field focused at bind time gets the keypad at once, with initShowing set to absorb
            // the next focus event.
            if (editText.hasFocus()) {
                initShowing = true;
                Logger2.debug(TAG, "editText.hasFocus() " + initShowing);
                PayUtils.showKeypad(context, interceptOutside, codeLength, editText, listener);
            } else {
                PayUtils.hideKeypad();
            }
        }
    }

    private static void showKeypad(Context context, boolean interceptOutside, int codeLength, EditText editText, PwdInputListener listener) {
        showPopupWindow(context, interceptOutside, editText, listener);
    }

    /**
     * A new window and keypad are built only when no popup is showing. A null context makes
     * createView return null, and the exception that follows is logged, so nothing is shown.
     */
    private static void showPopupWindow(Context context,
                                        boolean interceptOutside,
                                        EditText editText,
                                        PwdInputListener listener) {

        try {
            if (popupWindow == null || !popupWindow.isShowing()) {
                keypad = new ShuffledKeypad();
                View keypadView = keypad.createView(context, listener);
                keypadView.setFocusable(true);
                keypadView.setFocusableInTouchMode(true);
                keypadView.setOnKeyListener(new View.OnKeyListener() {
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Back closes the keypad and consumes the event.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            PayUtils.dismissPopup();
                            // Forcing null makes the next show build a fresh window.
                            PayUtils.popupWindow = null;
                            return true;
                        }
                        return false;
                    }
                });
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the true focusable flag is
                // overridden a few lines later.
                popupWindow = new PopupWindow(keypadView, -1, -2, true);
                // CompatDismissListener hides the system keyboard as well as re-enabling the field
                // after 500 ms.
                popupWindow.setOnDismissListener(new CompatDismissListener(editText, context, listener));
                // Only when interceptOutside is set are a background and an interceptor installed that
                // consumes ACTION_OUTSIDE events.
                if (interceptOutside) {
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return (event.getAction() == MotionEvent.ACTION_OUTSIDE);
                        }
                    });
                }
                // The popup stays non-focusable while still receiving touches, and outside touches
                // are delivered to it as ACTION_OUTSIDE.
                popupWindow.setFocusable(false);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);
                // onShown fires before showAtLocation.
                if (listener != null) {
                    listener.onShown();
                }
                // Shown at the bottom edge with no offset.
                popupWindow.showAtLocation(keypadView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }
    }

    /**
     * Slots below sb's length get a bullet and a selected frame, and the rest are cleared. The
     * cursor runs only on slot sb.length(), so with five characters it is on the sixth dot, and
     * with six no cursor is running.
     */
    public static void updateDots(LinearLayout layout, StringBuilder sb) {
        int index = sb.length();
        if (index <= 0)
            index = 0;
        for (int i = 0; i < dotIds.length; i++) {
            TextView textView = (TextView) layout.findViewById(dotIds[i]);
            View selectedView = layout.findViewById(dotSelectedIds[i]);
            if (i < sb.length()) {
                if (selectedView != null) {
                    selectedView.setSelected(true);
                }
                textView.setText("●");
            } else {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                textView.setText("");
            }
            if ((textView instanceof CursorTextView)) {
                CursorTextView cursorTextView = (CursorTextView) textView;
                // Stopping each cursor before starting one keeps a single active cursor.
                cursorTextView.stopCursor();
                if (i == index) {
                    cursorTextView.startCursor();
                }
            }
        }
    }
}
