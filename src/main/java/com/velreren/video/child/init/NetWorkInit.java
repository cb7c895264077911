/*
 * Configures and starts the HTTP stack once per process. init reads the process identity and CPU
 * count, fills a QYNetworkInitiator builder with cache dir, thread pools, pingback and priority
 * URLs, Gson conversion, a bundled certificate and a request interceptor. It then attaches IPv6
 * DNS with IPv4 fallback and initializes the initiator and NetworkManager. addExceptionRecord and
 * stackTraceToString turn request failures into debug log tasks.
 */
package com.velreren.video.child.init;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velreren.net.adapter.NetworkManager;
import com.velreren.video.child.R;
import com.velreren.video.child.network.DNSConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;

import logging.DebugLog;
import org.velreren.android.network.share.ipv6.QYIPv6Manager;
import org.velreren.android.network.share.ipv6.common.DefaultNetwork;
import org.velreren.android.network.share.ipv6.common.DefaultStorage;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.baseline.adapter.QYNetworkInitiator;
import org.velreren.baseline.adapter.QYNetworkOperator;
import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.adapter.NetworkResponse;
import org.velreren.net.convert.gson.GsonConvertFactory;

/**
 * 描述：网络框架初始化
 */
public class NetWorkInit {

    public void init(String currentProcessName, final Application application) {

        final int threadPoolSize = getThreadPoolSize();
        // The process whose name equals the package name is the main one; every other process gets
        // fixed pool sizes of 2 and 4.
        final boolean mainProcess = TextUtils.equals(currentProcessName, application.getPackageName());
        QYNetworkInitiator.Builder builder = new QYNetworkInitiator.Builder();
        QYIPv6Manager qyipv6Manager =
                new QYIPv6Manager(application, new DefaultStorage(application), new DefaultNetwork(application), new Ipv6ConnectionCallback(this));
        // With a pool size of 4, the main process gets network pools of 4 and 32 and pingback
        // pools of 4 and 8; on a single-core device the size is 2, giving 2/16 and 2/4.
        builder.cacheDir(StorageCheckor.getInternalDataCacheDir(application, "http_cache"))
                .statisticsCallback(new StatisticsCallback(this))
                .debugMode(DebugLog.isDebug())
                .netThreadPoolSize(mainProcess ? threadPoolSize : 2, mainProcess ? threadPoolSize * 8 : 4)
                .pingbackThreadPoolSize(mainProcess ? threadPoolSize : 2, mainProcess ? threadPoolSize * 2 : 4)
                .addPingBackUrl(getPingBackUrls())
                .specifyPriorityForUrl(getPriorityUrls())
                .addPermanentCacheKey(getPermanentCacheKeys())
                .addConvertFactory(GsonConvertFactory.create(createGson()))
                .addWhiteListUrl(getWhiteListUrls())
                .beliveCertificate(application.getResources().openRawResource(R.raw.iqiyi))
                .addRequestInterceptor(new AppRequestInterceptor(this, application));
        // Custom DNS is added only in debug builds, and it has to reach the builder before build()
        // is called.
        if (DebugLog.isDebug()) {
            DNSConfiguration.initDns(builder);
        }
        logging.DebugLog.debug = DebugLog.isDebug();
        final QYNetworkInitiator initiator = builder.build();
        // The same IPv6 manager serves as DNS, connection listener and timeout source, and the
        // initiator is initialized before NetworkManager receives it.
        initiator.ipv6Dns(qyipv6Manager)
                .ipv6AutoFallbackV4(true)
                .ipv6ConnectionListener(qyipv6Manager.getConnectListener())
                .ipv6SetConnTimeout(qyipv6Manager.getIpv6ConnectTimeout())
                .init(application);
        NetworkManager.getInstance().networkOperate(new QYNetworkOperator()).networkInit(initiator).init(application);
        // The white-list URLs stay registered, but white-list checking is switched off once setup
        // is done.
        initiator.enableWhiteList(false);
        qyipv6Manager.updateData();
    }

    private HashSet<String> getWhiteListUrls() {
        HashSet<String> urls = new HashSet<>();
        urls.add("http://iface.videoapp.example/api/ip2area");
        urls.add("http://iface2.videoapp.example/fusion/3.0/fusion_switch");
        urls.add("https://iface2.videoapp.example/control/3.0/init_login");
        return urls;
    }

    private HashMap<String, Request.Priority> getPriorityUrls() {
        HashMap<String, Request.Priority> priorities = new HashMap<>();
        priorities.put("http://irs01.com", Request.Priority.IMMEDIATE);
        return priorities;
    }

    private HashSet<String> getPingBackUrls() {
        HashSet<String> urls = new HashSet<>();
        urls.add("http://msg.stats.example/v5/alt/act");
        urls.add("http://msg.stats.example/act");
        urls.add("http://msg.video.videoapp.example");
        urls.add("http://mbdlog.videoapp.example");
        urls.add("http://irs01.com");
        urls.add("http://ifacelog.videoapp.example");
        return urls;
    }

    final void addExceptionRecord(int id, Throwable e, Request request, NetworkResponse response) {
        // Only the message is logged here, and only in HTTP debug mode; the full record goes to
        // DebugLog as a task built from the request, id, error and response.
        if (HttpLog.DEBUG) {
            HttpLog.d("addExceptionRecord:%s", e.getLocalizedMessage());
        }
        DebugLog.addLog(1, new ExceptionRecordTask(this, request, id, e, response));
    }

    final String stackTraceToString(Throwable throwable) {
        StringWriter sw = null;
        PrintWriter pw = null;
        String msg = "";
        // Returns the printed stack trace, or an empty string if printing fails in a release
        // build; debug builds rethrow that failure instead.
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            msg = sw.toString();
        } catch (Throwable throwable1) {
            if (DebugLog.isDebug()) {
                throw throwable1;
            }
        } finally {
            // Each writer is closed in its own try, so a failure closing one still lets the other
            // close.
            if (sw != null) {
                try {
                    sw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return msg;
    }

    private HashSet<String> getPermanentCacheKeys() {
        return new HashSet<>();
    }

    private Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    private static int getThreadPoolSize() {
        // Clamps the processor count to the range 2 to 4: 1 core gives 2, 3 cores give 3, 8 cores
        // give 4.
        int processorCount = Runtime.getRuntime().availableProcessors();
        if (processorCount < 2) {
            processorCount = 2;
        }
        return processorCount > 4 ? 4 : processorCount;
    }
}
