/*
 * Hosts the share panel as a bare activity: onCreate unpacks a ShareBean from the intent's
 * "bundle" extra, points the bean at this activity and asks a ShareViewHolder to show the panel.
 * Results from activities launched by the panel come back through onActivityResult, which reports
 * the shared video ids to the qypage module and decides whether this screen closes.
 * ShareDataManager supplies the shared state read here (the current bean and the negative-feedback
 * params), and onDestroy clears the share widget before the activity goes away.
 */
package com.velreren.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;

import app.monitor.PageTraceHooks;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.v2.ModuleManager;

import app.share5.ShareDataManager;

import app.theme6.DarkModeUtil;

import sharelog.ShareLogger;

import app.share7.ShareUtils;

import app.share7.ShareViewHolder;

public class SharePanelActivity extends Activity {
    private static final String TAG = "SharePanelActivity--->";

    @Override
    public void finish() {
        // Passing zero animation ids after super.finish() closes the activity with no exit
        // transition.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful 20000 result that carries data reports anything: first the bean's
        // tvid, then origin_tv_id if the share bundle holds a non-empty one.
        if (requestCode == 20000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ShareBean bean = ShareDataManager.getInstance().getShareBean();
                    if (bean != null) {
                        IQYPageApi api = ModuleManager.getModule("qypage", IQYPageApi.class);
                        api.reportMsg(bean.getTvid());
                        if (bean.getShareBundle() != null) {
                            String originId = bean.getShareBundle().getString("origin_tv_id", "");
                            if (!TextUtils.isEmpty(originId)) {
                                api.reportMsg(originId);
                            }
                        }
                    } else {
                        ShareLogger.log(TAG, "share bean is null.");
                    }
                }
            }
        }

        // Every request code except 20008 closes the activity; for 20001 it stays open only while
        // the passport module answers true. For example, a 20000 result reports first, then falls
        // into the else branch and finishes.
        if (requestCode == 20001) {
            boolean smsVerifyLogin = (Boolean) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                    .getPassportModule().getDataFromModule(PassportExBean.obtain(100));
            if (!smsVerifyLogin) {
                finish();
            }
        } else if (requestCode != 20008) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);

        DarkModeUtil.apply(this);
        ShareLogger.log(TAG, "share activity from SharePanelActivity");

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            // finish() only schedules the close, so this log still runs and the return is what
            // stops the rest of the setup.
            ShareLogger.log(TAG, "intent == null");
            return;
        }

        Bundle bundle = intent.getBundleExtra("bundle");
        // The class loader must be set before getParcelable so the bundle can rebuild the
        // ShareBean class.
        bundle.setClassLoader(ShareBean.class.getClassLoader());
        final ShareBean bean = (ShareBean) bundle.getParcelable("bean");
        if (bean == null) {
            finish();
            ShareLogger.log(TAG, "bean == null");
            return;
        } else {
            ShareLogger.log(TAG, "try to open the dialog");
        }

        // The panel receives this activity as the bean's context, plus a flag marking that it was
        // opened from here.
        bean.context = this;

        bean.setFromSharePanelActivity(true);
        final ShareViewHolder holder = new ShareViewHolder();
        // For the "report" platform with negative-feedback params present, showing the panel is
        // posted 200 ms later on the main looper. It still opens on the UI thread, but only after
        // onCreate has returned.
        if ("report".equals(bean.getPlatform()) && ShareDataManager.getInstance().getNegativeFeedbackParams() != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.showShareView(bean);
                }
            }, 200);
        } else {
            holder.showShareView(bean);
        }
    }

    @Override
    protected void onDestroy() {
        ShareUtils.clearShareWidget();
        super.onDestroy();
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
