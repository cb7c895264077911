/*
 * Chooses and shows the dialog that asks the user to stay in the cashier. showRetainDialog uses
 * the CashierRetainDialog image panel when the activity carries an image address. Otherwise it
 * builds a generic AppDialog through showDefaultDialog, passing on the activity copy as the
 * message when there is an activity. The default dialog's title and button texts switch on
 * isFreeDut, and its message is the note or, failing that, the exit tip. Whichever branch runs, an
 * exposure event is reported afterwards.
 */
package com.iqiyi.commoncashier.retain;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.iqiyi.commoncashier.model.CashierInfo;

import com.velreren.video.child.R;

import app.cashier2.CashierAnalytics;
import app.dialog3.AppDialog;
import app.util8.AppUtils;

/**
 * Unified retain dialog display.
 * <p>
 * Picks activity copies from cashierInfo, falls back to isFreeDut-based
 * default strings when no activity image is present.
 */
public class RetainDialogHelper {

    /**
     * Show the retain dialog with priority:
     * activity image → activity text → default dialog
     */
    public static void showRetainDialog(Context context, CashierInfo cashierInfo,
                                        String eventPage, String eventBlock,
                                        final CashierRetainDialog.RetainListener listener) {
        // cashierInfo is dereferenced here, so it must be non-null even though showDefaultDialog
        // and getExitTip check it for null.
        CashierInfo.CashierActivityInfo activity = cashierInfo.cashierActivityInfo;

        if (activity == null) {
            // No activity at all — default dialog
            showDefaultDialog(context, cashierInfo, "", listener);
        } else if (!AppUtils.isNullOrEmpty(activity.activityImg)) {
            // Activity with image — full panel
            CashierRetainDialog dialog = new CashierRetainDialog(context);
            dialog.setListener(listener);
            dialog.showActivity(activity);
        } else {
            // Activity without image — default dialog with the activity copy
            showDefaultDialog(context, cashierInfo, activity.activityCopy, listener);
        }

        // Reported on every call, whichever dialog was chosen.
        CashierAnalytics.reportMakeSureExposure(eventPage, eventBlock);
    }

    /**
     * Fallback dialog; its default strings depend on isFreeDut (1 or 2 vs. other values).
     */
    private static void showDefaultDialog(Context context, CashierInfo cashierInfo,
                                          String note,
                                          final CashierRetainDialog.RetainListener listener) {
        AppDialog dialog = AppDialog.createCustom(context, null);
        String title;
        String leftBtn;
        String rightBtn;
        // An isFreeDut of 1 or 2 selects the freeDut string set; 0, any other value, or a null
        // cashierInfo uses the plain retain strings.
        if (cashierInfo != null && (cashierInfo.isFreeDut == 1 || cashierInfo.isFreeDut == 2)) {
            title = context.getString(R.string.freeDutRetainTitle);
            leftBtn = context.getString(R.string.freeDutRetainGiveUp);
            rightBtn = context.getString(R.string.freeDutRetainContinue);
        } else {
            title = context.getString(R.string.retainTitle);
            leftBtn = context.getString(R.string.retainGiveUp);
            rightBtn = context.getString(R.string.retainContinue);
        }
        dialog.setContainerBackground(R.drawable.dialogBackground);
        dialog.setDividerColor(0xFFeeeeee);
        dialog.setTitleText(title);
        dialog.setTitleSize(18);
        dialog.setTitleColor(0xFF333333);
        dialog.setMessageColor(0xFF333333);
        dialog.setMessageSize(15);
        // Message priority: a non-empty note first, then exit_tip; if both are empty, no message
        // text is set. Example: note "" and exit_tip "x" shows "x".
        String defaultMessage = getExitTip(cashierInfo);
        if (!AppUtils.isNullOrEmpty(note)) {
            dialog.setMessageText(note);
        } else if (!AppUtils.isNullOrEmpty(defaultMessage)) {
            dialog.setMessageText(defaultMessage);
        }
        // Unlike CashierRetainDialog, these handlers call listener without a null check, so
        // callers must pass one.
        dialog.setNegativeButton(leftBtn, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // The callback's dialog parameter shadows the AppDialog local, so dismiss acts on
                // the DialogInterface passed in.
                dialog.dismiss();
                listener.onGiveUp();
            }
        });
        dialog.setNegativeSize(18.0F);
        dialog.setNegativeColor(0xFF666666);
        dialog.setNegativeBackground(new ColorDrawable(Color.TRANSPARENT));

        dialog.setPositiveButton(rightBtn, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onContinue();
            }
        });
        dialog.setPositiveSize(18.0F);
        dialog.setPositiveBackground(new ColorDrawable(Color.TRANSPARENT));
        dialog.setPositiveColor(0xFF00AB47);
        dialog.show();
    }

    /**
     * Returns "" rather than null, so the caller's single isNullOrEmpty check covers both a
     * missing info object and a missing tip.
     */
    private static String getExitTip(CashierInfo cashierInfo) {
        if (cashierInfo != null && !AppUtils.isNullOrEmpty(cashierInfo.exit_tip)) {
            return cashierInfo.exit_tip;
        }
        return "";
    }
}
