/*
 * An SMS-code input field that turns a digits-only clipboard paste into a callback on the
 * verification page that hosts it. At construction time it finds that page through the context:
 * either the current page of an A_BaseUIPageActivity or the fragment tagged "LiteSmsVerifyUI" in a
 * LiteAccountActivity. When the user pastes, the clipboard text is read, checked, and handed to
 * onPasteSms instead of being inserted.
 */
package org.velreren.android.video.ui.account.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.AttributeSet;

import passport.util.PassportLog;

import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteSmsVerifyUI;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;

public class SMSEditText extends PEditText {
    /**
     * Kept for the clipboard service and for coerceToText when a paste happens.
     */
    private Context context;

    /**
     * At most one of these two fields is set by init, and both stay null when the context matches
     * neither activity type.
     */
    private PhoneVerifySmsCodeUI mPhoneVerifySmsCodeUI;
    private LiteSmsVerifyUI mLiteSmsVerifyUI;

    public SMSEditText(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public SMSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * The lookup runs once, so the host page must already be current, or the fragment already
     * added under its tag, when this view is built. A view whose context wraps the activity
     * instead of being the activity itself matches neither branch.
     */
    private void init(Context context) {
        if (context instanceof A_BaseUIPageActivity) {
            A_BaseUIPage ui = ((A_BaseUIPageActivity) context).getCurrentUIPage();
            if (ui != null && ui instanceof PhoneVerifySmsCodeUI) {
                mPhoneVerifySmsCodeUI = (PhoneVerifySmsCodeUI) ui;
            }
        } else if (context instanceof LiteAccountActivity) {
            Fragment ui = ((LiteAccountActivity) context).getSupportFragmentManager().findFragmentByTag("LiteSmsVerifyUI");
            if (ui != null && ui instanceof LiteSmsVerifyUI) {
                mLiteSmsVerifyUI = (LiteSmsVerifyUI) ui;
            }
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the paste action is intercepted; every other menu action and every non-digit paste
        // falls through to the default handling.
        if (android.R.id.paste == id) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                if (manager.hasPrimaryClip()) {
                    // If any exception is thrown while the clipboard is read, the code falls back
                    // to the default paste.
                    try {
                        ClipData clipData = manager.getPrimaryClip();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            // Only the first clip item is used, and it is coerced to text, so URI
                            // or intent items become their text form.
                            CharSequence text = clipData.getItemAt(0).coerceToText(context);
                            String textStr = text.toString();
                            PassportLog.d("SMSEditText", textStr);
                            // 是否全部是数字
                            if (textStr.matches("[0-9]*") && textStr != null && textStr.length() > 0) {
                                // The digits are not inserted by this view, and true is returned
                                // even when neither page field is set, so in that case the paste
                                // has no visible effect.
                                if (mPhoneVerifySmsCodeUI != null) {
                                    mPhoneVerifySmsCodeUI.onPasteSms(textStr);
                                }
                                if (mLiteSmsVerifyUI != null) {
                                    mLiteSmsVerifyUI.onPasteSms(textStr);
                                }
                                return true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

}
