/*
 * Runs heap-dump analysis as an IntentService. startActionAnalysis packs a dump path into an
 * intent, and onHandleIntent takes each intent on the service's worker thread and sends an
 * existing dump down one of three paths. A dump whose stable id passes LeakChecker goes to leak
 * analysis. Otherwise, when on Wi-Fi and sampled, the dump and its parent directory go to
 * HprofReporter; every other dump gets big-memory analysis. Each path is counted with StatsHelper
 * before it runs, and the process exits when the service is destroyed.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velreren.qyapm.agent.android.QyApm;
import com.velreren.qyapm.agent.android.log.ApmLogger;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leak.LeakAnalyzer;
import com.velreren.qyapm.agent.android.monitor.oomtracker.upload.HprofReporter;
import com.velreren.qyapm.agent.android.stats.StatsHelper;

import java.io.File;
import java.util.Random;

public class AnalysisService extends IntentService
{
    public AnalysisService() {
        // The name only labels the worker thread that IntentService creates.
        super("AnalysisService");
    }

    /** Hands one heap dump to the service (which runs in the ":memory" process) for analysis. */
    public static void startActionAnalysis(Context context, String hprofPath) {
        Intent intent = new Intent(context, AnalysisService.class);
        intent.setAction("start_analysis_task");
        intent.putExtra("hprof_path", hprofPath);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The analysis process has no agent start of its own: the service gives the agent its
        // context (isOnWifi reads it).
        if (!QyApm.isStarted()) {
            QyApm.start(this);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Null intents, other actions and dump paths that no longer exist are dropped without
        // recording any stat.
        if (intent == null) return;

        String action = intent.getAction();
        if (!"start_analysis_task".equals(action)) {
            return;
        }

        String hprofPath = intent.getStringExtra("hprof_path");
        File hprofFile = new File(hprofPath);
        if (!hprofFile.exists()) {
            return;
        }

        // HprofInfo is built from the file name alone, so the stable id used by the leak check
        // comes from that name.
        HprofInfo oomStuffManager = HprofInfo.fromFileName(hprofFile.getName());
        if (LeakChecker.shouldAnalyzeLeak(this, oomStuffManager.stableId)) {
            StatsHelper.record("leak");
            LeakAnalyzer leakAnalyzerAndReporter =
                    new LeakAnalyzer(this, hprofFile, oomStuffManager);
            leakAnalyzerAndReporter.analyze();
        }
        else if (isOnWifi() && isRandomlySampled()) {
            StatsHelper.record("upload");
            HprofReporter hprofReporter = new HprofReporter(hprofFile.getParentFile(), oomStuffManager);
            hprofReporter.report();
        }
        else {
            StatsHelper.record("bigmem");
            new BigMemAnalyzer(hprofFile, oomStuffManager).analyze();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApmLogger.log("service 结束");
        // System.exit ends the whole analysis process once IntentService has stopped itself after
        // its last queued intent.
        System.exit(0);
    }

    private boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) QyApm.getContext().getSystemService("connectivity");
        NetworkInfo info = cm.getActiveNetworkInfo();
        // type 1 is ConnectivityManager.TYPE_WIFI; no active network means not on Wi-Fi
        return (info != null && info.getType() == 1);
    }

    // picks about one dump in five
    private boolean isRandomlySampled() {
        // nextInt(100) yields 0 to 99, and 0 through 20 pass, which is 21 of the 100 values.
        return new Random().nextInt(100) <= 20;
    }
}
