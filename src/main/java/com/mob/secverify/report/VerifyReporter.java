package com.mob.secverify.report;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.secverify.common.exception.VerifyErr;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.model.VerifyRecord;
import com.mob.secverify.net.HttpClient;
import com.mob.secverify.params.RequestParams;
import com.mob.secverify.pure.init.VerifyInitializer;
import com.mob.secverify.pure.cucc.net.SecCache;
import com.mob.secverify.pure.util.CacheStore;
import com.mob.tools.utils.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VerifyReporter {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private static ArrayList<HashMap<String, Object>> cache;
    private String  action;
    private long    startTime     = 0;
    private boolean fallback;
    private String uuid;
    private String  serialIds;
    private String  operator;
    private String  appId;
    private String  pmask;
    private Integer auto;

    public VerifyReporter(String action) {
        this.action = action;
        uuid = UUID.randomUUID().toString();
        if ("init".equals(action)) {
            CacheStore.getInstance().startInit(uuid);
        } else if ("preVerify".equals(action)) {
            CacheStore.getInstance().startPreVerify(uuid);
        }
    }

    private HashMap<String, Object> buildParams(VerifyRecord record) {
        return RequestParams.getInstance().buildVerifyParams(record, getSerialIds());
    }

    private VerifyErr getErr() {
        if ("preVerify".equals(action)) {
            return VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_CODE_ERR;
        } else {
            return VerifyErr.C_ONE_KEY_OBTAIN_CU_OPERATOR_ACCESS_TOKEN_ERR;
        }
    }

    private static void ensureCache() {
        if (cache == null) {
            ArrayList<HashMap<String, Object>> log = readCache();
            if (log == null) {
                log = new ArrayList<>();
            }
            cache = log;
        }
    }

    // The stored log has the form "<key>&&<encrypted json list>".
    private static ArrayList<HashMap<String, Object>> readCache() {
        try {
            String log = SecCache.getLog();
            if (!TextUtils.isEmpty(log)) {
                String[] user_list = log.split("&&");
                if (user_list.length == 2) {
                    String key = user_list[0];
                    String value = user_list[1];
                    log = HttpClient.decrypt(HttpClient.getKeyFrom(key), value);
                    JsonHelper hv = new JsonHelper();
                    ArrayList<HashMap<String, Object>> cache = hv.fromJson(log.trim(), ArrayList.class);
                    return cache;
                } else {
                    SecCache.setLog(null);
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public VerifyRecord newRecord(String method) {
        long stepTime = 0;
        long now = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = now;
        } else {
            stepTime = now - startTime;
        }
        VerifyRecord record = new VerifyRecord(action, method);
        record.setCdnInfo(uuid);
        record.setStepTime(stepTime);
        record.setCostTime(stepTime);
        record.setTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(pmask)) {
            record.setPmask(pmask);
        }
        if (auto != null) {
            record.setAuto(auto);
        }
        return record;

    }


    public String getUuid() {
        return uuid;
    }

    public void upload() {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    if (cache != null && !cache.isEmpty()) {
                        HashMap<String, Object> cacheLast = new HashMap<>();
                        cacheLast.put("list", cache);
                        String gatherUrl = VerifyInitializer.getBaseUrl(4) + "api/log";
                        HttpClient.getInstance().post(cacheLast, gatherUrl);
                        SecCache.setLog(null);
                        cache = null;
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    public String getSerialIds() {
        if (serialIds == null) {
            String result = uuid;
            String lastId = null;
            if ("preVerify".equals(action)) {
                lastId = CacheStore.getInstance().getPreVerifyId();
            } else if ("verify".equals(action)) {
                lastId = CacheStore.getInstance().getVerifyId();
            }
            if (lastId != null && !lastId.equals(uuid)) {
                result += "," + lastId;
            }
            serialIds = result;
        }
        return serialIds;
    }

    public String getPmask() {
        return pmask;
    }

    public String getOperator() {
        return operator;
    }

    public String getAppId() {
        return appId;
    }

    public VerifyRecord newErrorRecord(String methodName, int resCode, String resDesc, int innerCode, String innerDesc) {
        VerifyRecord cacheRecord = newRecord(methodName);
        cacheRecord.setIsError(true);
        cacheRecord.setResCode(resCode);
        cacheRecord.setResDesc(resDesc);
        cacheRecord.setInnerCode(innerCode);
        cacheRecord.setInnerDesc(innerDesc);
        return cacheRecord;
    }

    public void saveAndUpload(VerifyRecord cacheRecord) {
        saveRecord(cacheRecord);
        upload();
    }

    public boolean isFallback() {
        return fallback;
    }

    public VerifyRecord newFailureRecord(String operator, String appId, int failureCode, String failureMsg) {
        VerifyRecord record = newRecord(action);
        record.setAppId(appId);
        record.setOperator(operator);
        record.setIsError(true);
        VerifyErr err = getErr();
        if (err != null) {
            record.setResCode(err.getCode());
            record.setResDesc(err.getMessage());
        }
        record.setInnerCode(failureCode);
        record.setInnerDesc(failureMsg);
        return record;
    }

    public void setPmask(String pmask) {
        this.pmask = pmask;
    }

    public VerifyErr handleVerifyException(String operator, String appId, VerifyException err) {
        saveAndUpload(newFailureRecord(operator, appId, err.getCode(), err.getMessage()));
        this.operator = operator;
        this.appId = appId;
        return getErr();
    }

    public void logFailureWith(String operator, String appId, String method) {
        logResult(operator, appId, method, null);
    }

    public void logSuccess() {
        VerifyRecord record = newRecord(action);
        record.setResCode(200);
        record.setResDesc("success");
        saveAndUpload(record);
    }

    public void saveRecord(VerifyRecord cacheRecord) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ensureCache();
                    HashMap<String, Object> map = VerifyReporter.this.buildParams(cacheRecord);
                    cache.add(map);
                    try {
                        JsonHelper j = new JsonHelper();
                        String json = j.toJson(cache);
                        if (!TextUtils.isEmpty(json)) {
                            String[] cacheValue = HttpClient.encrypt(HttpClient.getKey(), json);
                            SecCache.setLog(cacheValue[0] + "&&" + cacheValue[1]);
                        }
                    } catch (Throwable t) {
                        SecCache.setLog(null);
                    }
                } catch (Throwable t) {
                }
            }
        });
    }

    public void logFailure(VerifyException pre, VerifyException cacheValues) {
        saveAndUpload(newErrorRecord(action, pre.getCode(), pre.getMessage(), cacheValues.getCode(),
                cacheValues.getMessage()));
    }

    public void setAuto(Integer auto) {
        this.auto = auto;
    }

    public void logSuccessFor(String operator, String appId) {
        VerifyRecord record = newRecord(action);
        record.setAppId(appId);
        record.setOperator(operator);
        record.setResCode(200);
        record.setResDesc("success");
        this.operator = operator;
        this.appId = appId;
        saveAndUpload(record);
    }

    public void logSuccessWithInner(String operator, String appId, String innerDesc) {
        VerifyRecord cacheRecord = newRecord(action);
        cacheRecord.setInnerDesc(innerDesc);
        cacheRecord.setAppId(appId);
        cacheRecord.setOperator(operator);
        cacheRecord.setResCode(200);
        cacheRecord.setResDesc("success");
        saveAndUpload(cacheRecord);
    }

    public void logResult(String operator, String appId, String method, String resDesc) {
        VerifyRecord record = newRecord(method);
        record.setResCode(200);
        record.setResDesc("success");
        record.setOperator(operator);
        record.setAppId(appId);
        if (!TextUtils.isEmpty(resDesc)) {
            record.setResDesc(resDesc);
        }
        record.setInnerCode(fallback ? 300 : 200);
        saveRecord(record);
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }
}
