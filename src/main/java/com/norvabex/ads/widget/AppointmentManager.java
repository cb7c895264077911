/*
 * Keeps an in-memory list of game appointments sorted by publish time, mirrored in the database
 * through AppointmentDao, and reports outcomes as pingbacks. addAppointment validates a JSON
 * request and stores it; tryRefresh refreshes the list from a server and then handles appointments
 * whose publish time has passed; deleteAppointment removes entries by package name. Those three
 * paths synchronize on the list, and an AtomicBoolean keeps refresh passes from overlapping.
 */
package com.norvabex.ads.widget;

import android.os.SystemClock;
import android.text.TextUtils;

import com.norvabex.ads.internal.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.pingback.PingbackManager;

import org.json.JSONArray;
import org.json.JSONObject;

import network.HttpRequest;

import app.ads.scan.CommonUtils;

import app.common.Base64GzipCodec;

class AppointmentManager {
    private static volatile AppointmentManager instance = null;
    /**
     * Kept in ascending gamePublishTime order so the head holds the earliest time; insertSorted
     * and the sort after a merge keep this order.
     */
    private final LinkedList<AppointmentBean> appointments;
    // 最近的上线日期，秒
    private long earliestPublishTime = Long.MAX_VALUE;
    /**
     * Set while a tryRefresh pass runs; a call arriving meanwhile returns at once instead of
     * waiting.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    private final AppointmentDao dao = new AppointmentDao();
    /** 最近一次网络请求刷新的时间 */
    private long lastRefreshTime = 0;
    /**
     * Minimum gap in milliseconds between network refreshes, 30 minutes unless a successful
     * response supplies an arft value.
     */
    private int refreshInterval = 30 * 60 * 1000;

    /**
     * Loads from the database once, on first getInstance; since rows arrive sorted, the first
     * entry's time seeds earliestPublishTime.
     */
    private AppointmentManager() {
        appointments = dao.loadAppointments();
        if (null != appointments && !appointments.isEmpty()) {
            earliestPublishTime = appointments.getFirst().gamePublishTime;
        }
        Logger.logDebugChunked("appoint init(): " + earliestPublishTime);
    }

    static AppointmentManager getInstance() {
        if (instance == null) {
            synchronized (AppointmentManager.class) {
                if (instance == null) {
                    instance = new AppointmentManager();
                }
            }
        }
        return instance;
    }

    /**
     * At or before the current earliest time goes to the head, at or after the tail goes to the
     * tail; otherwise the scan finds the first later entry and inserts in front of it. For times
     * [10, 20, 30], inserting 25 stops at 30, steps back and gives [10, 20, 25, 30].
     */
    private void insertSorted(final AppointmentBean appointmentBean) {
        if (appointments.isEmpty() || appointmentBean.gamePublishTime <= earliestPublishTime) {
            //插入头部
            appointments.addFirst(appointmentBean);
            earliestPublishTime = Math.min(earliestPublishTime, appointmentBean.gamePublishTime);
            return;
        }
        // 比尾部还晚，插入尾部
        if (appointmentBean.gamePublishTime >= appointments.getLast().gamePublishTime) {
            appointments.addLast(appointmentBean);
            return;
        }

        // 遍历找到合适的位置
        ListIterator<AppointmentBean> appointmentBeanListIterator = appointments.listIterator();
        while (appointmentBeanListIterator.hasNext()) {
            final AppointmentBean next = appointmentBeanListIterator.next();
            if (next.gamePublishTime > appointmentBean.gamePublishTime) {
                appointmentBeanListIterator.previous();
                appointmentBeanListIterator.add(appointmentBean);
                break;
            }
        }
    }

    /**
     * Matches local entries to the server map by apkResourceId: matched entries take the server's
     * package name, time, source and label, and unmatched ones are removed from memory and the
     * database with a cancellation pingback. An empty map therefore clears every appointment.
     */
    private void mergeRefreshData(final Map<String, AppointmentBean> remoteMap) {
        Iterator<AppointmentBean> appoints = this.appointments.iterator();
        final List<AppointmentBean> toDelete = new ArrayList<>();
        // Recomputed only from entries that survive the merge, so it stays MAX_VALUE when every
        // entry is removed; the list is re-sorted after updated times are applied.
        earliestPublishTime = Long.MAX_VALUE;

        while (appoints.hasNext()) {
            AppointmentBean localBean = appoints.next();

            AppointmentBean newBean = remoteMap.get(localBean.apkResourceId);
            if (null != newBean) {
                localBean.apkName = newBean.apkName;
                localBean.gamePublishTime = newBean.gamePublishTime;
                localBean.source = newBean.source;
                localBean.appName = newBean.appName;
                earliestPublishTime = Math.min(newBean.gamePublishTime, earliestPublishTime);
            } else {
                toDelete.add(localBean);
                appoints.remove();
                // 已经取消预约；上报一条取消预约通知
                sendPingback(1, localBean.tunnel);
            }
        }

        // Refreshed times can move an entry past its neighbours, so the sort restores the
        // head-is-earliest order that insertSorted depends on.
        Collections.sort(this.appointments, (a, b) -> Long.compare(a.gamePublishTime, b.gamePublishTime));

        if (!toDelete.isEmpty()) {
            dao.deleteAppointments(toDelete);
        }
    }

    /**
     * Called for overdue appointments that pass every check in processDueAppointments, just before
     * they are marked reported.
     */
    private void persistAppointment(final AppointmentBean appointmentBean) {
        dao.saveAppointment(appointmentBean);
        CommonUtils.getConfig();
    }

    /**
     * Reads only apkResourceId, the gzip-Base64 tunnel and gamePublishTime; a missing id becomes
     * "" and a missing time 0, and addAppointment rejects both. Returns null when the text is not
     * a JSON object or decoding throws.
     */
    private AppointmentBean parseAppointment(String requestInfo) {
        try {
            JSONObject object = new JSONObject(requestInfo);
            AppointmentBean appointmentBean = new AppointmentBean();
            appointmentBean.apkResourceId = object.optString("apkResourceId");
            appointmentBean.tunnel = Base64GzipCodec.decodeGzipBase64(object.optString("tunnel"));
            appointmentBean.gamePublishTime = object.optLong("gamePublishTime", 0);
            return appointmentBean;
        } catch (Exception e) {
            Logger.logErrorWithThrowable("appoint save error", e);
            return null;
        }
    }

    /**
     * A code other than "200" leaves the list untouched. On success the data array, or an empty
     * map when it is absent, is merged, and entries sharing an apkResourceId overwrite each other,
     * so the last one wins.
     */
    private void parseRefreshResponse(String responseBody) {
        try {
            JSONObject body = new JSONObject(responseBody);
            if (!TextUtils.equals("200", body.optString("code"))) {
                lastRefreshTime = 0;//不成功时改为0，下次继续尝试请求
                return;
            }
            refreshInterval = body.optInt("arft", refreshInterval);

            final Map<String, AppointmentBean> refreshMap = new HashMap<>();
            final JSONArray data = body.optJSONArray("data");

            if (null != data) {
                for (int i = 0; i < data.length(); i++) {
                    // optJSONObject gives null for non-object elements, and reading from that null
                    // throws, which aborts the whole parse before any merge.
                    final JSONObject reportBean = data.optJSONObject(i);
                    AppointmentBean bean = new AppointmentBean();
                    bean.apkResourceId = reportBean.optString("apkResourceId");
                    bean.source = reportBean.optString("source");
                    bean.gamePublishTime = reportBean.optLong("gamePublishTime");
                    bean.apkName = reportBean.optString("packageName");
                    bean.appName = reportBean.optString("label");

                    refreshMap.put(bean.apkResourceId, bean);
                }
            }
            mergeRefreshData(refreshMap);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("update appoint.", e);
        }
    }

    /**
     * Joins every stored apkResourceId with underscores, URL-encodes the result and appends it as
     * aap_list; ids "a1" and "b2" give the tail &aap=1&aap_list=a1_b2.
     */
    private String buildRefreshUrl() {
        final StringBuilder keyBuilder = new StringBuilder();
        for (AppointmentBean appointment : appointments) {
            keyBuilder.append(appointment.apkResourceId).append("_");
        }
        if (keyBuilder.length() > 0) {
            keyBuilder.deleteCharAt(keyBuilder.length() - 1);
        }
        String commonParams = CommonUtils.buildRequestParams();
        String url = commonParams + "&aap=1&aap_list=" + CommonUtils.urlEncodeQuietly(keyBuilder.toString());
        Logger.logDebugChunked("appoint url: " + url);
        return url;
    }

    /**
     * Compares elapsedRealtime with the time of the last successful response. The callback stores
     * that time before parsing, so a non-"200" body can still reset it to 0.
     */
    private void refreshData() {
        if (SystemClock.elapsedRealtime() - lastRefreshTime < refreshInterval) {
            Logger.logDebugChunked(" appoint no refreshData ");
            return;
        }
        final HttpRequest request2 = HttpRequest.builder().setUrl(buildRefreshUrl())
                .setMethod("GET")
                //超时设置
                .setTimeouts(new int[]{10 * 1000, 20 * 1000})
                .setCallback(response -> {
                    if (response.status == 0) {
                        Logger.logDebugChunked("appoint refresh: " + response);
                        lastRefreshTime = SystemClock.elapsedRealtime();
                        parseRefreshResponse(response.data);
                    } else {
                        Logger.logDebugChunked("appoint refresh request error: " + response.status);
                        lastRefreshTime = 0;//请求出错时也改为0，下次继续尝试请求
                    }
                }).build();
        request2.execute();
    }

    /**
     * The order of checks decides the pingback code: unparsable input gives -4, empty tunnel -2,
     * empty resource id -1 and a non-positive time -3, while a newly stored appointment gives 0. A
     * resource id already in the list is dropped with no pingback and no database write.
     */
    void addAppointment(final String requestInfo) {
        Logger.logDebugChunked("appointment:" + requestInfo);
        AppointmentBean appointmentBean = parseAppointment(requestInfo);
        if (null == appointmentBean) {
            //上报解析参数失败；
            sendPingback(-4, null);
            return;
        }

        if (TextUtils.isEmpty(appointmentBean.tunnel)) {
            //上报tunnel格式错误；
            sendPingback(-2, null);
            return;
        }

        if (TextUtils.isEmpty(appointmentBean.apkResourceId)) {
            //上报预约数据错误；
            sendPingback(-1, appointmentBean.tunnel);
            return;
        }

        if (appointmentBean.gamePublishTime <= 0) {
            //上报预约时间错误；
            sendPingback(-3, appointmentBean.tunnel);
            return;
        }

        // The duplicate check, insertion and save share one lock, so two concurrent requests with
        // the same id cannot both be stored.
        synchronized (appointments) {
            Iterator<AppointmentBean> iterator = appointments.iterator();
            while (iterator.hasNext()) {
                AppointmentBean appointment = iterator.next();
                if (TextUtils.equals(appointment.apkResourceId, appointmentBean.apkResourceId)) {
                    //重复预约
                    Logger.logDebugChunked("appoint has repeat");
                    return;
                }
            }
            //正常数据处理
            insertSorted(appointmentBean);
            dao.saveAppointment(appointmentBean);
        }
        //上报成功；
        sendPingback(0, appointmentBean.tunnel);
    }

    /**
     * An empty list stops at once. Without isAppointmentAdd, a refreshed list whose earliest time
     * is still in the future is left alone. After refreshData, entries are handled only if the
     * earliest time has passed and lastRefreshTime is positive. Times are compared in seconds.
     */
    private void processDueAppointments(final boolean isAppointmentAdd) {
        synchronized (appointments) {
            if (appointments.isEmpty()) {
                Logger.logDebugChunked("appoint isEmpty.");
                return;
            }

            if (!isAppointmentAdd && lastRefreshTime > 0 && earliestPublishTime > System.currentTimeMillis() / 1000) {
                Logger.logDebugChunked(" appoint no can: " + earliestPublishTime);
                // 频次未到
                return;
            }
            //先刷新数据
            refreshData();

            //再处理到时参加上线的游戏
            final long currentTimeSeconds = System.currentTimeMillis() / 1000;
            // A zero lastRefreshTime means no refresh has succeeded yet or the last one failed, so
            // overdue entries wait for a successful one.
            if (earliestPublishTime > currentTimeSeconds || lastRefreshTime <= 0) {
                Logger.logDebugChunked("appoint not or request error: " + earliestPublishTime);
                return;
            }
            final List<AppointmentBean> completely = new ArrayList<>();
            //存在到期游戏需要处理
            Iterator<AppointmentBean> beanIterator = appointments.iterator();
            while (beanIterator.hasNext()) {
                AppointmentBean appointmentBean = beanIterator.next();
                // The strict comparison leaves an entry due in the current second for a later
                // pass. An installed package is reported with 2 and deleted. A missing source or
                // an SDK type other than 1 sends -5 or -6 once per bean through warned. Any other
                // overdue entry is saved and marked reported, so this process does not handle it
                // again.
                if (appointmentBean.gamePublishTime < currentTimeSeconds && !appointmentBean.reported) {
                    if (CommonUtils.isAppInstalled(appointmentBean.apkName)) {
                        // 已经安装，上报 下载成功 ；
                        sendPingback(2, appointmentBean.tunnel);
                        completely.add(appointmentBean);
                        beanIterator.remove();
                    } else if (TextUtils.isEmpty(appointmentBean.source)) {
                        // 没有数据来源，只上报一次
                        if (!appointmentBean.warned) {
                            appointmentBean.warned = true;
                            sendPingback(-5, appointmentBean.tunnel);
                        }
                    } else if (CommonUtils.getSdkType() != 1) {
                        // SDK 类型不符，只上报一次
                        if (!appointmentBean.warned) {
                            appointmentBean.warned = true;
                            sendPingback(-6, appointmentBean.tunnel);
                        }
                    } else {
                        //保存并标记为已处理
                        persistAppointment(appointmentBean);
                        appointmentBean.reported = true;
                    }
                }
            }
            //存在需要删除的情况
            if (!completely.isEmpty()) {
                dao.deleteAppointments(completely);
            }
        }
    }

    /**
     * Passing true skips the early return that processDueAppointments makes when the earliest time
     * is still in the future.
     */
    void tryRefresh(boolean isAppointmentAdd) {
        if (!refreshing.compareAndSet(false, true)) {
            Logger.logDebugChunked("appoint running.");
            return;
        }
        processDueAppointments(isAppointmentAdd);
        refreshing.set(false);
    }

    /**
     * Without a tunnel, or when its JSON has no pingback template, the code is recorded as an
     * "appointment" statistic. Otherwise the template's placeholders take the custom info built
     * from entry c, fixed subtype and code values, and the time in milliseconds, and the result is
     * sent.
     */
    private void sendPingback(int cupidOpCode, String tunnel) {
        Logger.logDebugChunked("appoint sendPingBack:" + cupidOpCode + "; " + tunnel);
        Map<String, Object> customInfoMap = new HashMap<>();
        customInfoMap.put("c", cupidOpCode);

        if (TextUtils.isEmpty(tunnel)) {
            PingbackManager.getInstance().addStatistics("appointment", customInfoMap);
        } else {
            String pingback = null;
            try {
                JSONObject tunnelJson = new JSONObject(tunnel);
                pingback = tunnelJson.optString("pingback");
            } catch (Exception ignored) {
            }

            if (TextUtils.isEmpty(pingback)) {
                PingbackManager.getInstance().addStatistics("appointment", customInfoMap);
            } else {
                pingback = pingback.replace("__CUPID_PB_CUSTOM_INFO__", CommonUtils.buildQueryString(customInfoMap, ";", ":", true))
                        .replace("__CUPID_PB_SUBTYPE__", "auu")
                        .replace("__CUPID_PB_CODE__", "2009")
                        .replace("__CUPID_PB_TS__", String.valueOf(System.currentTimeMillis()))
                        .replace("__CUPID_PB_MSG__", "");

                PingbackManager.sendPingback(pingback);
            }
        }
    }

    /**
     * Removes every entry with this package name, then resets earliestPublishTime from the new
     * head; an emptied list keeps the old value. The database delete runs outside the lock and
     * matches rows by the removed beans' names or resource ids.
     */
    void deleteAppointment(final String apkName) {
        final List<AppointmentBean> toDelete = new ArrayList<>(1);
        synchronized (appointments) {
            if (appointments.isEmpty() || TextUtils.isEmpty(apkName)) {
                return;
            }
            Logger.logDebugChunked("appoint delete: " + apkName);
            Iterator<AppointmentBean> iterator = appointments.iterator();
            while (iterator.hasNext()) {
                AppointmentBean appointmentBean = iterator.next();
                if (TextUtils.equals(appointmentBean.apkName, apkName)) {
                    toDelete.add(appointmentBean);
                    iterator.remove();
                }
            }
            if (!appointments.isEmpty()) {
                earliestPublishTime = appointments.getFirst().gamePublishTime;
            }
        }

        dao.deleteAppointments(toDelete);
    }
}
