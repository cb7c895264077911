/*
 * Receives control when a Weibo share returns. It reads the result code from the intent and maps
 * it to ShareDataManager's result callback and a toast for the ShareBean held there. Codes 0 and 3
 * also forward that bean to ShareDeliver, code 1 reports another result, and any other code
 * reports a third, with the code as its message. Share state is then reset and the activity
 * finishes in every case.
 */
package com.velreren.share.model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.monitor.PageTraceHooks;

import app.share3.ShareBizHelper;

import app.share5.ShareDataManager;

import app.share7.ShareToastUtils;

import cupid.platform.IntentExtras;

import logging.DebugLog;

import share2.ShareDeliver;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.context.QyContext;

/**
 * Class SinaEntryActivity 新浪微博分享后，通知页面
 *
 */
public class SinaEntryActivity extends Activity {

    private void saveWeiboResult() {
        // Takes its context from QyContext.j() rather than from this activity, which finishes at
        // once.
        Context cxt = QyContext.j();
        ShareBean cur = ShareDataManager.getInstance().getShareBean();
        ShareDeliver.deliverShareParams(cxt, cur);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        int resultCode = 3;
        // Without extras the code stays 3, and getIntExtraSafe also defaults to 3 when the key is
        // absent.
        if (getIntent() != null && getIntent().getExtras() != null) {
            resultCode = IntentExtras.getIntExtraSafe(getIntent(), "_weibo_resp_errcode", 3);
        }
        DebugLog.info("SinaEntryActivity: ", "resultCode is " + resultCode);
        // Read once before the switch, so every branch shows its toast for the same bean, even
        // though saveWeiboResult fetches it again.
        ShareBean currentShareBean = ShareDataManager.getInstance().getShareBean();
        switch (resultCode) {
            // 未带回结果码时也按成功处理
            case 0:
            case 3:
                saveWeiboResult();
                ShareDataManager.getInstance().onResult(1);
                ShareToastUtils.showShareToast(QyContext.j(), currentShareBean, 1);
                break;
            case 1:
                ShareDataManager.getInstance().onResult(3);
                ShareToastUtils.showShareToast(QyContext.j(), currentShareBean, 3);
                break;
            default:
                ShareDataManager.getInstance().onResultWithMessage(2, String.valueOf(resultCode));
                ShareToastUtils.showShareToast(QyContext.j(), currentShareBean, 2);
                break;
        }
        ShareBizHelper.resetShare(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
