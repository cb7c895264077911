package com.mob.secverify.params;

import android.os.Build;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;

import com.mob.MobCore;
import com.mob.commons.identity.DuidProvider;
import com.mob.secverify.SecPure;
import com.mob.secverify.model.VerifyRecord;
import com.mob.secverify.pure.util.CacheStore;
import com.mob.secverify.pure.util.CarrierInfo;
import com.mob.secverify.pure.util.NetworkState;
import com.mob.tools.utils.CryptoUtils;
import com.mob.tools.DeviceInfo;

import java.util.HashMap;
import java.util.List;

public class RequestParams {

    private DeviceInfo deviceInfo;

    public static volatile String duid;

    private RequestParams() {
        deviceInfo = DeviceInfo.getInstance(MobCore.getContext());
    }

    private static class SingletonHolder {
        private static final RequestParams INSTANCE = new RequestParams();
    }

    public static RequestParams getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static String getDuid() {
        if (TextUtils.isEmpty(duid)) {
            duid = DuidProvider.getDuid();
        }
        return duid;
    }

    public int getDataSubscriptionId() {
        try {
            int flag = CacheStore.getInstance().getSubIdEnableFlag();
            if (flag != 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return SubscriptionManager.getActiveDataSubscriptionId();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return SubscriptionManager.getDefaultDataSubscriptionId();
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    public HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            String pkName = deviceInfo.getPackageName();
            params.put("appkey", MobCore.getAppKey());
            params.put("appVersion", deviceInfo.getVersionName());
            params.put("plat", "1");
            params.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            params.put("appPackage", pkName);
            params.put("old", false);
            params.put("duid", RequestParams.getDuid());
            params.put("md5", deviceInfo.getSignatureMd5(pkName));
        } catch (Throwable ignored) { }

        return params;
    }

    // Joins the values, each followed by a \u0001 separator; null becomes "".
    private String join(Object... objects) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            builder.append(objects[i] == null ? "" : String.valueOf(objects[i]));
            builder.append("\u0001");
        }
        return builder.toString();
    }

    public HashMap<String, Object> buildVerifyParams(VerifyRecord record, String serialId) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("serialId", serialId);
            params.put("isFirstPre", record.isFirstPre());
            params.put("type", record.getType());
            params.put("method", record.getMethod());
            params.put("appkey", MobCore.getAppKey());
            params.put("plat", "1");
            params.put("model", deviceInfo.getModel());
            params.put("deviceName", deviceInfo.getBrand());
            params.put("sys", String.valueOf(deviceInfo.getSdkVersion()));
            params.put("duid", RequestParams.getDuid());
            params.put("operator", TextUtils.isEmpty(record.getOperator()) ? "UNKNOWN" : record.getOperator());
            params.put("sdkver", SecPure.getVersion());
            String appPkg = deviceInfo.getPackageName();
            params.put("pkg", appPkg);
            params.put("md5", deviceInfo.getSignatureMd5(appPkg));
            params.put("time", record.getTime());
            params.put("sdkMode", "noui344iqyi");
            params.put("romVersion", deviceInfo.getRomVersion());
            params.put("costTime", record.getCostTime());
            params.put("stepTime", record.getStepTime());
            params.put("removeTelcom", record.isRemoveTelcom());
            params.put("isCache", record.isCache());
            params.put("appId", record.getAppId());
            params.put("isCdn", record.isCdn());
            params.put("isError", record.isError());

            params.put("resCode", record.getResCode());
            params.put("resDesc", record.getResDesc());
            params.put("innerCode", record.getInnerCode());
            params.put("innerDesc", record.getInnerDesc());
            params.put("resDesc", record.getResDesc());
            params.put("deviceId", deviceInfo.getDevKey());
            params.put("oaid", MobCore.getOaid());
            params.put("slots", CarrierInfo.getSlots());
            params.put("subids", CarrierInfo.getSubIds());
            params.put("factory", DeviceInfo.getInstance(MobCore.getContext()).getManufacturer());
            params.put("brand", DeviceInfo.getInstance(MobCore.getContext()).getBrand());
            if (record.getAuto() != null) {
                params.put("auto", record.getAuto());
            }

            String mnc = NetworkState.getMnc();

            if (!TextUtils.isEmpty(mnc)) {
                params.put("mnc", mnc);
            }
            params.put("ui", 0);
            params.put("multiFlag", 0);
            if (record.getMethod().equals("preVerify")) {
                String net = DeviceInfo.getInstance(MobCore.getContext()).getNetworkTypeName();
                params.put("net", net);
                params.put("netStatus", NetworkState.getNetStatus(net));
            }
            String pmask = record.getPmask();
            params.put("pmask", TextUtils.isEmpty(pmask) ? "-1" : pmask);
        } catch (Throwable ignored) {}
        return params;
    }

    public HashMap<String, Object> buildAuthParams(String operator, String phone, String serialId) {
        HashMap<String, Object> params = new HashMap<>();

        try {
            params.put("appkey", MobCore.getAppKey());
            params.put("appSecret", MobCore.getAppSecret());
            params.put("appVersion", deviceInfo.getVersionName());
            params.put("duid", RequestParams.getDuid());
            params.put("plat", "1");
            params.put("sdkVersion", SecPure.SDK_VERSION_CODE);
            params.put("appPackage", deviceInfo.getPackageName());
            params.put("operator", operator);
            params.put("phone", phone);
            params.put("mnc", deviceInfo.getImsi());
            params.put("subid", getDataSubscriptionId());
            params.put("oaid", MobCore.getOaid());
            params.put("udd", CarrierInfo.getUdd());
            params.put("drd", CarrierInfo.getDrd());
            params.put("fbt", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("fwt", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("fls", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("fda", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("fsm", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("fus", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("fsf", String.valueOf(CarrierInfo.parseFlag(CarrierInfo.decodeKey("")
            )));
            params.put("finp", Build.FINGERPRINT);
            params.put("model", deviceInfo.getModel());
            params.put("factory", deviceInfo.getManufacturer());
            params.put("sysverint", String.valueOf(deviceInfo.getSdkVersion()));
            params.put("serialId", serialId);

        } catch (Throwable ignored) {

        }
        return params;

    }

    public String[] buildSignedParams(
            String operator, String pkName, String mnc, String appKey, String uid) {
        try {
            String duid = RequestParams.getDuid();
            String appPkg = deviceInfo.getPackageName();
            String appKey2 = MobCore.getAppKey();
            String md5 = deviceInfo.getSignatureMd5(appPkg);
            String rawVersion = deviceInfo.getVersionName();
            String appVersion = rawVersion;
            if (rawVersion.contains("#")) {
                appVersion = rawVersion.replace("#", "_");
            }
            String oaid = MobCore.getOaid();
            String deviceId = deviceInfo.getDevKey();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "";
            }
            long time = System.currentTimeMillis();
            int sdkVersion = SecPure.SDK_VERSION_CODE;
            String imsi = deviceInfo.getImsi();
            String slotIndex = String.valueOf(CacheStore.getInstance().getSlotEnableFlag());

            String sawch = String.valueOf(CacheStore.getInstance().getSubIdFlag());
            String sawits = String.valueOf(CacheStore.getInstance().getSlotIndex());

            String saw = String.valueOf(getDataSubscriptionId());

            String wrap1 = mnc == null ? "" : mnc;
            String sok = CryptoUtils.md5String(appKey + uid);

            int slots = CarrierInfo.getSlots();
            List<Integer> subids = CarrierInfo.getSubIds();

            StringBuilder sb = new StringBuilder();
            if (subids != null && !subids.isEmpty()) {
                for (Integer i : subids) {
                    if (sb.length() > 0) {
                        sb.append(".");
                    }
                    sb.append(i);
                }
            }
            String osVersion = deviceInfo.getOsVersion();

            String factory = deviceInfo.getManufacturer();
            String brand = deviceInfo.getBrand();
            String model = deviceInfo.getModel();
            int sysverint = deviceInfo.getSdkVersion();
            String udd = CarrierInfo.getUdd();
            String drd = CarrierInfo.getDrd();
            long fbt = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey("")
            );
            long fwt = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey(
                            "")
            );
            long fls = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey(
                            "")
            );
            long fda = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey("")
            );
            long fsm = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey("")
            );
            long fus = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey("")
            );
            long fsf = CarrierInfo.parseFlag(
                    CarrierInfo.decodeKey(
                            "")
            );

            String filed1al = Build.FINGERPRINT;
            String[] params = new String[]{join(appKey2, duid, "1",
                    appPkg, appVersion, sdkVersion, "", md5, deviceId, time, "", oaid, "", "", imsi, "false", operator, slotIndex, sawch, sawits, saw, pkName, wrap1, sok, "", 0, null, "", slots, sb, osVersion, factory, brand, model, sysverint, udd, drd, fbt, fwt, fls, fda, fsm, fus, fsf, filed1al), sok};
            return params;
        } catch (Throwable ignored) {
        }
        return null;
    }

}
