/*
 * Launches the card-scanning CaptureActivity for a result, and holds the Intent extra keys and
 * request code that the caller and that activity share. Callers start a scan from an Activity or a
 * Fragment, and the result comes back through onActivityResult under REQUEST_CODE_BANKCARD_NUMBER.
 * When either dump flag is set, a DumpHelper session is opened before the launch. A process-wide
 * enabled flag is read and written under the class lock.
 */
package com.velreren.financesdk.forpay.scan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velreren.financesdk.forpay.scan.detection.DumpHelper;
import com.velreren.financesdk.forpay.scan.ui.CaptureActivity;

/**
 * 银行卡扫描 SDK
 */
public class BankCardScan {
    public static final String EXTRA_BANK_CARD_NUMBER = "extra.number";
    public static final String EXTRA_REAL_NAME = "extra.real_name";
    public static final String EXTRA_FLAG_DUMP_FRAME = "extra.flag.dump_frame";
    public static final String EXTRA_FLAG_DUMP_RESULT = "extra.flag.dump_result";
    public static final String EXTRA_BITMAP_RESULT = "extra.bitmap";
    public static final String EXTRA_TOKEN = "extra.access_token";

    /**
     * 请求扫描结果的requestCode
     */
    public static final int REQUEST_CODE_BANKCARD_NUMBER = 10000;

    /**
     * Shared by all callers and only touched through the two synchronized accessors; it starts as
     * true.
     */
    private static boolean enabled = true;


    /**
     * 设置扫描功能是否可用
     *
     * @param bool 是否可用
     */
    public static synchronized void setEnabled(boolean bool) {
        enabled = bool;
    }

    /**
     * 扫描功能是否可用
     *
     * @return 是否可用
     */
    public static synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private BankCardScan() {
    }


    /**
     * Intent方式打开扫描,扫描结果在onActivityResult中返回
     *
     * @param ctxActivity 上下文
     * @param realName    真实姓名
     */
    public static void start(Activity ctxActivity, String realName) {
        // Passes false for both dump flags, so no DumpHelper session is started.
        start(ctxActivity, realName, false, false);
    }

    /**
     * 附加调试信息Intent方式打开扫描
     *
     * @param ctxActivity 上下文
     * @param realName    真实姓名
     * @param dumpFrame   是否保存扫描过程的图片
     * @param dumpResult  是否保存识别结果的图片
     */
    public static void start(Activity ctxActivity, String realName, boolean dumpFrame, boolean dumpResult) {
        if (ctxActivity == null) {
            throw new IllegalStateException("ctxActivity must not null");
        }
        // One session covers both kinds of dump, so it is opened if either flag is true.
        if (dumpFrame || dumpResult) {
            DumpHelper.startSession();
        }
        Intent intent = new Intent(ctxActivity, CaptureActivity.class);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        intent.putExtra(EXTRA_FLAG_DUMP_FRAME, dumpFrame);
        intent.putExtra(EXTRA_FLAG_DUMP_RESULT, dumpResult);
        ctxActivity.startActivityForResult(intent, REQUEST_CODE_BANKCARD_NUMBER);
    }

    /**
     * Unlike start, this sends the access token and no dump flags. The fragment must be attached,
     * so that getActivity supplies the context for the Intent.
     */
    public static void startFromFragment(Fragment fragment, String realName, String accessToken) {
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        intent.putExtra(EXTRA_REAL_NAME, realName);
        intent.putExtra(EXTRA_TOKEN, accessToken);
        // Started through the fragment, so the fragment's own onActivityResult receives the
        // result.
        fragment.startActivityForResult(intent, REQUEST_CODE_BANKCARD_NUMBER);
    }
}
