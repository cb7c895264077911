/*
 * Decides, for one batch of business trace records, whether to store them for upload, using
 * switches and a sampling list from ApmConfig. A constructor copies the global attributes into
 * each record and keeps the batch. Run then triggers any pending recovery send and a storage send
 * check, and judges error state and sampling from the last record only. Records that pass are
 * tagged with sampling flags when sampling applies and saved together through PribeNoStorage; the
 * rest are dropped with a debug log.
 */
package pribeno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apm.config.ApmConfig;
import apm.storage.PribeNoStorage;
import apm.storage.NetRecoveryStorage;
import pelretec.PelreTec;

public class PribeNoJob implements Runnable {
    /**
     * Filled only by a constructor; it stays empty when the input was null or empty, which makes
     * run return early.
     */
    private List<HashMap<String, Object>> traceDataList = new ArrayList<>();

    /**
     * The caller's map itself is changed: putAll adds the ApmConfig attributes and overwrites any
     * trace keys with the same names.
     */
    public PribeNoJob(HashMap<String, Object> dataList) {
        if(dataList == null || dataList.size() <= 0) {
            PelreTec.logTraceDebug("PribeNoJob, biz trace data null or size == 0 !!!");
            return;
        }

        if(ApmConfig.getAttributes() != null){
            dataList.putAll(ApmConfig.getAttributes());
        }

        traceDataList.add(dataList);
    }

    /**
     * Returns the tbizid value as a string, or "0" when the key is absent or maps to null; a
     * number 42 becomes "42".
     */
    private String getBizId(HashMap<String,Object> trace){
        String tbizId = "0";
        if(trace.containsKey("tbizid") && trace.get("tbizid") != null){
            tbizId = String.valueOf(trace.get("tbizid"));
        }
        return tbizId;
    }

    /**
     * A trace counts as error-free only when tberrno and berrno are each absent, null or parse to
     * 0; tberrno "0" with berrno 5 gives false. A value whose string form is not a whole number
     * makes Long.parseLong throw NumberFormatException out of run.
     */
    private boolean isNoError(HashMap<String,Object> trace){
        boolean isTberrNoEmpty = true;
        boolean isBerrNoEmpty = true;
        if(trace.containsKey("tberrno") && trace.get("tberrno") != null) {
            Long tberrNo = Long.parseLong(String.valueOf(trace.get("tberrno")));
            isTberrNoEmpty = tberrNo==0;

        }

        if(trace.containsKey("berrno") && trace.get("berrno") != null) {
            Long berrNo = Long.parseLong(String.valueOf(trace.get("berrno")));

            isBerrNoEmpty = berrNo==0;
        }

        if (isTberrNoEmpty && isBerrNoEmpty) {
            return true;
        }

        return false;
    }

    /**
     * True only when the mem switch is on and the id is in the URL white list; with the switch off
     * the list is not consulted.
     */
    public boolean isInSampleList(String bizId){
        if(ApmConfig.isMemEnabled()) {
            if(ApmConfig.getUrlWhiteList().contains(bizId)) {
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void run() {

        if(traceDataList.size() == 0) {
            PelreTec.logTraceDebug("PribeNoJob, biz trace data size == 0 !!");
            return;
        }

        if(!PribeNoStorage.getInstance().isEnabled()){
            PelreTec.logTraceDebug("PribeNoJob, mmkv not enable!!");

            return;
        }

        // Runs before the save decision, so pending recovery data is checked even when this batch
        // ends up dropped.
        NetRecoveryStorage.getInstance().checkAndSendRecovery(System.currentTimeMillis());

        //判断biz trace 是否产生错误
        boolean noError = isNoError(traceDataList.get(traceDataList.size() - 1));

        boolean inSampleList = isInSampleList(getBizId(traceDataList.get(traceDataList.size() - 1)));

        // Every record gets tsample=1, plus lowsample=1 when the id is listed. Whenever this
        // branch runs, one of the saves below also runs, so tagged records are always stored.
        if (ApmConfig.isFsMonitorEnabled() || inSampleList) {
            for (HashMap<String,Object> trace : traceDataList) {
                trace.put("tsample","1");
                if (inSampleList) {
                    trace.put("lowsample","1");
                }

                if (trace.containsKey("host") && trace.containsKey("path")){
                    PelreTec.logHttpDebug("PribeNo job : host: " + trace.get("host") + ", path:" + trace.get("path"));
                } else {
                    PelreTec.logHttpDebug("PribeNo job : do not have host or path");
                }

            }
        }

        // Called on every path that gets this far, before any saveAll below.
        PribeNoStorage.getInstance().sendIfNeeded();

        //根据biz采样率过滤数据
        if (noError) {
            //biz trace 采样开关开 || 在采样名单中
            if (ApmConfig.isFsMonitorEnabled() || inSampleList) {
                PribeNoStorage.getInstance().saveAll(traceDataList);
                return;
            }
            PelreTec.logTraceDebug("PribeNoJob, apm biz trace rate switch : false");
            return;
        }

        //所有error上报开关开启
        if (ApmConfig.isDbEnabled()) {
            // An error batch is stored here even when neither sampling condition holds, and in
            // that case it carries no tsample flag.
            PribeNoStorage.getInstance().saveAll(traceDataList);
            return;
        }

        //所有error上报开关关闭，但是biz trace 采样开关开 || 在采样名单中
        if (ApmConfig.isFsMonitorEnabled() || inSampleList) {
            PribeNoStorage.getInstance().saveAll(traceDataList);
            return;
        }

        // Example: berrno 3, all switches off and an unlisted id end here, and the batch is
        // discarded.
        PelreTec.logTraceDebug("PribeNoJob, apm biz trace rate switch : false ; all error switch : false");
    }

    /**
     * Attributes are merged into each map in the list and all maps are kept in order, but run's
     * decisions still read only the last one.
     */
    public PribeNoJob(List<HashMap<String,Object>> dataList) {
        if(dataList == null || dataList.size() <= 0) {
            PelreTec.logTraceDebug("PribeNoJob, biz trace data null or size == 0 !!!");
            return;
        }

        if(ApmConfig.getAttributes() != null){
            for(HashMap<String, Object> entry : dataList) {
                entry.putAll(ApmConfig.getAttributes());
            }
        }

        traceDataList.addAll(dataList);
    }
}
