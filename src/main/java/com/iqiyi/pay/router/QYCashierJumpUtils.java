/*
 * Routes payment entry points to cashier activities. The routing entries build a URI string from a
 * PayConfiguration and hand it, with a target activity class and a request code, to one launcher.
 * When no context is given, the launcher falls back to the context held by QYPayManager. It starts
 * the activity for a result from an Activity or a fragment, and starts it as a new task otherwise.
 * The common cashier route also checks the partner field and may notify the host of the order
 * before launching.
 */
package com.iqiyi.pay.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.iqiyi.basepay.api.QYPayManager;
import logging.DbLog;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.basepay.util.BaseCoreUtil;
import org.velreren.android.video.pay.activitys.QYCommonPayActivity;
import com.iqiyi.pay.common.constants.CommonPayJumpUri;
import com.iqiyi.pay.plugin.PayUtilForPlugins;
import com.iqiyi.pay.single.constants.SinglePayJumpUri;
import org.velreren.android.video.ui.phone.pay.PhonePayActivity;
import com.iqiyi.pay.vip.constants.VipPayJumpUri;

import config.PayConfiguration;

public class QYCashierJumpUtils {

    private static final String TAG = QYCashierJumpUtils.class.getSimpleName();

    private QYCashierJumpUtils() {
    }

    public static void toPelteTro(Context context, PayConfiguration PayConfiguration) {
        startPayActivity(context, VipPayJumpUri.buildUriString(PayConfiguration), -1, PhonePayActivity.class);
    }

    public static void toCommonCashier(Context context, PayConfiguration PayConfiguration) {
        toCommonCashier(context, null, PayConfiguration);
    }

    public static void toCommonCashier(Context context, Fragment fragment, PayConfiguration payConfiguration) {

        // The host is told about the order only when both the package name and the partner order
        // number are non-empty.
        if(!BaseCoreUtil.isEmpty(payConfiguration.getPackageName()) && !BaseCoreUtil.isEmpty(payConfiguration.getPartnerOrderNo())) {
            PayUtilForPlugins.notifyHostPayRecord(payConfiguration.getPackageName(), payConfiguration.getPartnerOrderNo());
        }
        if (context == null) {
            context = QYPayManager.getInstance().mContext;
        }
        if (!BaseCoreUtil.isEmpty(payConfiguration.getPartner())) {
            String commonUrl = CommonPayJumpUri.buildUriString(payConfiguration);
            int fromtype = payConfiguration.getFromType();
            // fromType doubles as the request code; a negative value such as -1 is raised to 0,
            // because startActivityForResult returns a result only for codes of zero or more.
            if (fromtype < 0) {
                fromtype = 0;
            }
            startPayActivityWithFragment(context, fragment, commonUrl, fromtype, QYCommonPayActivity.class);
        } else {
            // Without a partner nothing is launched, and the user sees a toast instead.
            PayToast.showCustomToast(context, "请检查输入参数是否正常");
        }
    }

    public static void toSingleCashier(Context context, PayConfiguration PayConfiguration) {
        context = (context == null) ? QYPayManager.getInstance().mContext : context;
        startPayActivity(context, SinglePayJumpUri.buildUriString(PayConfiguration), -1, QYCommonPayActivity.class);
    }

    public static void toAutoRenew(Context context, PayConfiguration PayConfiguration) {
        startPayActivity(context, VipPayJumpUri.buildUriString(PayConfiguration), -1, PhonePayActivity.class);
    }


    public static void toMyBalance(Context context, PayConfiguration PayConfiguration) {
    }

    public static void toMyBalancePlus(Context context, PayConfiguration PayConfiguration) {
        if (PayConfiguration != null) {
            PayConfiguration.getFc();
        }
    }

    public static void toMyBankCard(Context context, PayConfiguration PayConfiguration) {
    }

    /**
     * Routes that pass -1 here ask for no result back.
     */
    private static void startPayActivity(Context context, String uri, int requestCode, Class<? extends Activity> cls) {
        startPayActivityWithFragment(context, null, uri, requestCode, cls);
    }

    private static void startPayActivityWithFragment(Context context, Fragment fragment, String uri, int requestCode, Class<? extends Activity> cls) {
        context = (context == null) ? QYPayManager.getInstance().mContext : context;
        if (context != null) {
            Intent intent = new Intent(context, cls);
            intent.setData(Uri.parse(uri));
            DbLog.i(TAG, "Start Pay activity by URI ", uri);
            if (context instanceof Activity) {
                // A fragment, when given, receives the result instead of its activity; it is used
                // only when the context is an Activity.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            } else {
                // Starting an activity from a non-Activity context needs a new task, and no result
                // can come back on this path.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            DbLog.i(TAG, "cannot Start Pay activity if context is null");
        }
    }

}
