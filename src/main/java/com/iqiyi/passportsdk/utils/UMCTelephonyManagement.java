/*
 * Collects up to two SIM cards' device ids, subscriber ids, readiness, operator codes and
 * slot/subscription ids, plus the active network state, into a TelephonyInfo snapshot held by a
 * lazily created singleton. updateTelephonyInfo drives each refresh. On API 22 and above it reads
 * the active SubscriptionInfo list and fills SIM1 and then SIM2. On older versions it probes slots
 * 0 and 1 directly and then reorders the result so SIM1 is the card that has an IMSI. Both paths
 * then set the default data slot and the network state. Each per-slot value comes from trying a
 * TelephonyManager method by name with an int argument through reflection, then the same name with
 * a "Gemini" suffix, and for some values the plain no-argument API. A static timestamp throttles
 * refreshes so calls within five seconds reuse the last snapshot, and static helpers map the
 * default data card's operator code to a group number and classify the current connection.
 */
package com.iqiyi.passportsdk.utils;

import passport.util.PassportLog;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取双卡信息
 */
public class UMCTelephonyManagement {
    /**
     * 未插卡
     */
    public static final int TYPE_SIM_EMPTY = -1;
    public static final int TYPE_SIM_MAIN = 0;
    public static final int TYPE_SIM_ASSISTANT = 1;

    /**
     * 网络未连接
     */
    public static final int TYPE_NETWORK_DISCONNECTING = -1;
    /**
     * 网络连接数据流量
     */
    public static final int TYPE_NETWORK_DATACONNECTING = 0;
    /**
     * 网络连接wifi
     */
    public static final int TYPE_NETWORK_WIFI = 1;

    /**
     * Static, so every caller shares it. Starting at 0 makes the elapsed time equal to the whole
     * clock value, so the first refresh always runs.
     */
    private static long lastUpdateTime = 0L;

    /**
     * Null until the first refresh. Each refresh that is not throttled replaces it with a fresh
     * object, so a reference obtained earlier keeps its old values.
     */
    private TelephonyInfo telephonyInfo = null;

    private static UMCTelephonyManagement instance = null;

    private UMCTelephonyManagement() {
    }

    /**
     * 获取UMCTelephonyManagement实例
     *
     * @return instance.
     */
    public static UMCTelephonyManagement getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new UMCTelephonyManagement();
        }

        return instance;
    }

    /**
     * 首先调用updateInfo刷新一次，然后返回TelephoneInfo对象
     *
     * @param context
     * @return
     */
    public TelephonyInfo getTelephonyInfo(Context context) {
        // Because of the five-second throttle, the returned object may be the previous snapshot
        // rather than a new one.
        updateTelephonyInfo(context);
        return telephonyInfo;
    }

    /**
     * 更新
     *
     * @param context
     */
    public UMCTelephonyManagement updateTelephonyInfo(Context context) {
        // 双卡信息更新间隔在5s内时，直接返回
        if ((System.currentTimeMillis() - lastUpdateTime) < (5 * 1000)) {
            // Example: with lastUpdateTime 10000 and the clock at 13000, the gap is 3000 ms, which
            // is under 5000, so the old snapshot stays; at 15000 or later a refresh runs.
            return this;
        }
        // A new object starts from the TelephonyInfo defaults, so any value a probe cannot obtain
        // stays at its default instead of carrying over from the last refresh.
        telephonyInfo = new TelephonyInfo();

        // LOLLIPOP_MR1 (API 22) is where SubscriptionManager appears; the SuppressLint("NewApi")
        // markers on the subscription helpers rely on this check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            fillSubscriptionSimInfo(context);
        } else {
            fillLegacySimInfo(context);
        }
        // On API 22 and above this is the only step that sets the default data slot.
        updateDefaultDataSlot(context);

        fillNetworkType(context);

        // The timestamp is taken after all probes, so the five-second window counts from the end
        // of this refresh.
        lastUpdateTime = System.currentTimeMillis();
        return this;
    }

    /**
     * 获取网络状态
     *
     * @param context
     * @return
     */
    public UMCTelephonyManagement updateNetWorkState(Context context) {

        // Without a snapshot a full refresh is needed, because fillNetworkType writes into
        // telephonyInfo. With a snapshot, only the network state is rewritten in place, which
        // bypasses the five-second throttle.
        if (telephonyInfo == null) {
            updateTelephonyInfo(context);
        } else {
            fillNetworkType(context);
        }
        return this;
    }

    /**
     * 更新数据流量
     *
     * @param context
     */
    @SuppressLint("NewApi")
    private void updateDefaultDataSlot(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager
                    .from(context.getApplicationContext());
            if (subscriptionManager == null) {
                return;
            }
            try {
                // getDefaultDataSubscriptionInfo is called reflectively with no arguments. If it
                // cannot be called or returns null, the slot keeps the value it already had.
                SubscriptionInfo subscriptionInfo = invokeSubscriptionMethod(subscriptionManager,
                        "getDefaultDataSubscriptionInfo", null);
                if (subscriptionInfo != null) {
                    telephonyInfo.setDefaultDataSlotId(subscriptionInfo.getSimSlotIndex());
                }
            } catch (GeminiMethodNotFoundException f) {
            }
        } else {
            telephonyInfo.setDefaultDataSlotId(-1);
        }
    }

    /**
     * 获取当前网络状态
     *
     * @param context
     */
    private void fillNetworkType(Context context) {
        // If no ConnectivityManager is returned, the network state is left untouched: -1 for a
        // fresh snapshot, or the previous value when called from updateNetWorkState.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // With no active network the state is set to disconnected.
            if (networkInfo != null) {
                // Only a CONNECTED Wi-Fi or mobile network counts; any other state or network type
                // gets the disconnected value.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                        networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    telephonyInfo.setNetworkState(TYPE_NETWORK_WIFI);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                        networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    telephonyInfo.setNetworkState(TYPE_NETWORK_DATACONNECTING);
                } else {
                    telephonyInfo.setNetworkState(TYPE_NETWORK_DISCONNECTING);
                }
            } else {
                telephonyInfo.setNetworkState(TYPE_NETWORK_DISCONNECTING);
            }
        }
    }

    @SuppressLint("NewApi")
    private void fillSubscriptionSimInfo(Context context) {
        // With no TelephonyManager the snapshot keeps its defaults, including slot ids of -1.
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return;
        }
        // The list can be null; both fill methods treat null as zero subscriptions.
        List<SubscriptionInfo> subInfoList = getActiveSubscriptionList(context);

        fillSim1Info(subInfoList, telephonyManager);
        fillSim2Info(subInfoList, telephonyManager);
    }

    /**
     * Probes the fixed slots 0 and 1, then reorders the result so SIM1 holds the card that has an
     * IMSI.
     */
    private void fillLegacySimInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Slot ids are preset to 0 and 1; the reordering at the end may move or clear them.
        telephonyInfo.setSlotIdSIM1(0);
        telephonyInfo.setSlotIdSIM2(1);

        telephonyInfo.setDefaultDataSlotId(-1);
        /**
         * IMEI
         */
        try {
            // If the slot-0 call succeeds but the slot-1 call fails, the catch moves to the next
            // method name and both slots are read again from it.
            telephonyInfo.setImeiSIM1(invokeStringGeminiMethod(telephonyManager, "getDeviceId", 0));
            telephonyInfo.setImeiSIM2(invokeStringGeminiMethod(telephonyManager, "getDeviceId", 1));
        } catch (GeminiMethodNotFoundException e) {
            try {
                telephonyInfo.setImeiSIM1(invokeStringGeminiMethod(telephonyManager, "getDeviceIdGemini", 0));
                telephonyInfo.setImeiSIM2(invokeStringGeminiMethod(telephonyManager, "getDeviceIdGemini", 1));
            } catch (GeminiMethodNotFoundException ef) {
                // The last fallback uses the no-argument API and fills only SIM1; SIM2 keeps its
                // default.
                String imeiDual = telephonyManager.getDeviceId();
                telephonyInfo.setImeiSIM1(imeiDual);
            }
        }
        /**
         * IMSI
         */
        try {
            telephonyInfo.setImsiSIM1(invokeStringGeminiMethod(telephonyManager, "getSubscriberId", 0));
            telephonyInfo.setImsiSIM2(invokeStringGeminiMethod(telephonyManager, "getSubscriberId", 1));
        } catch (GeminiMethodNotFoundException e) {
            try {
                telephonyInfo.setImsiSIM1(invokeStringGeminiMethod(telephonyManager, "getSubscriberIdGemini", 0));
                telephonyInfo.setImsiSIM2(invokeStringGeminiMethod(telephonyManager, "getSubscriberIdGemini", 1));
            } catch (GeminiMethodNotFoundException ef) {

                String imsiDual = telephonyManager.getSubscriberId();
                telephonyInfo.setImsiSIM1(imsiDual);
            }
        }

        /**
         * SIM卡状态
         */
        try {
            // invokeBooleanGeminiMethod turns the returned state into true only when it equals
            // SIM_STATE_READY.
            boolean isReady0 = invokeBooleanGeminiMethod(telephonyManager, "getSimState", 0);
            telephonyInfo.setSIM1Ready(isReady0);
            boolean isReady1 = invokeBooleanGeminiMethod(telephonyManager, "getSimState", 1);
            telephonyInfo.setSIM2Ready(isReady1);
        } catch (GeminiMethodNotFoundException e) {
            try {
                boolean isReady0 = invokeBooleanGeminiMethod(telephonyManager, "getSimStateGemini", 0);
                telephonyInfo.setSIM1Ready(isReady0);
                boolean isReady1 = invokeBooleanGeminiMethod(telephonyManager, "getSimStateGemini", 1);
                telephonyInfo.setSIM2Ready(isReady1);
            } catch (GeminiMethodNotFoundException ef) {

                boolean isReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
                telephonyInfo.setSIM1Ready(isReady);
            }
        }

        /**
         * 运营商
         */
        try {
            telephonyInfo.setOperatorSIM1(invokeStringGeminiMethod(telephonyManager, "getSimOperator", 0));
            telephonyInfo.setOperatorSIM2(invokeStringGeminiMethod(telephonyManager, "getSimOperator", 1));
        } catch (GeminiMethodNotFoundException e) {
            try {
                telephonyInfo.setOperatorSIM1(invokeStringGeminiMethod(telephonyManager, "getSimOperatorGemini", 0));
                telephonyInfo.setOperatorSIM2(invokeStringGeminiMethod(telephonyManager, "getSimOperatorGemini", 1));
            } catch (GeminiMethodNotFoundException ef) {
                String operatorDual = telephonyManager.getSimOperator();
                telephonyInfo.setOperatorSIM1(operatorDual);
            }
        }

        // Example: slot 0 gives no IMSI and slot 1 gives one. Slot 1's IMEI, IMSI, slot id,
        // readiness and operator move into the SIM1 fields, the SIM2 fields are cleared, and the
        // default data slot becomes 1.
        if (TextUtils.isEmpty(telephonyInfo.getImsiSIM1()) && !TextUtils.isEmpty(telephonyInfo.getImsiSIM2())) {
            telephonyInfo.setImeiSIM1(telephonyInfo.getImeiSIM2());
            telephonyInfo.setImeiSIM2("");
            telephonyInfo.setImsiSIM1(telephonyInfo.getImsiSIM2());
            telephonyInfo.setImsiSIM2("");

            telephonyInfo.setSlotIdSIM1(telephonyInfo.getSlotIdSIM2());
            telephonyInfo.setSlotIdSIM2(-1);

            telephonyInfo.setSIM1Ready(telephonyInfo.isSIM2Ready());
            telephonyInfo.setSIM2Ready(false);

            telephonyInfo.setOperatorSIM1(telephonyInfo.getOperatorSIM2());
            telephonyInfo.setOperatorSIM2("");

            telephonyInfo.setDefaultDataSlotId(telephonyInfo.getSlotIdSIM1());
        } else if (!TextUtils.isEmpty(telephonyInfo.getImsiSIM1()) && TextUtils.isEmpty(telephonyInfo.getImsiSIM2())) {
            telephonyInfo.setImeiSIM2("");

            telephonyInfo.setSIM2Ready(false);

            telephonyInfo.setSlotIdSIM2(-1);
            telephonyInfo.setDefaultDataSlotId(telephonyInfo.getSlotIdSIM1());
        } else if (TextUtils.isEmpty(telephonyInfo.getImsiSIM1()) && TextUtils.isEmpty(telephonyInfo.getImsiSIM2())) {
            telephonyInfo.setImeiSIM1("");
            telephonyInfo.setImeiSIM2("");

            telephonyInfo.setSlotIdSIM1(-1);
            telephonyInfo.setSlotIdSIM2(-1);

            telephonyInfo.setSIM1Ready(false);
            telephonyInfo.setSIM2Ready(false);

            telephonyInfo.setDefaultDataSlotId(-1);
        }
    }

    @SuppressLint("NewApi")
    private void fillSim1Info(List<SubscriptionInfo> subInfoList, TelephonyManager telephonyManager) {
        // A null or empty list returns before any field is set, so SIM1 keeps its defaults.
        int subCount = subInfoList != null ? subInfoList.size() : 0;
        SubscriptionInfo subscriptionInfo = null;
        // 只有一张卡时直接取第一条订阅信息
        if (subCount == 1) {
            // The single entry is used whatever its slot, so SIM1 can report slot index 1 when
            // only the second slot is filled.
            subscriptionInfo = subInfoList.get(0);
        } else if (subCount > 1) {
            // With several subscriptions, the entry for slot 0 is chosen, or the first entry if
            // none is in slot 0.
            subscriptionInfo = findSubscriptionInSlot(subInfoList, 0);
        } else {
            return;
        }
        telephonyInfo.setSlotIdSIM1(subscriptionInfo.getSimSlotIndex());
        telephonyInfo.setSubIdSIM1(subscriptionInfo.getSubscriptionId());

        /**
         * IMEI
         */

        try {
            // IMEI and SIM state are looked up by slot index, while IMSI and operator below first
            // try the subscription id.
            telephonyInfo.setImeiSIM1(invokeStringGeminiMethod(telephonyManager, "getDeviceId", subscriptionInfo.getSimSlotIndex()));
        } catch (GeminiMethodNotFoundException e1) {
            try {
                telephonyInfo.setImeiSIM1(invokeStringGeminiMethod(telephonyManager, "getDeviceIdGemini", subscriptionInfo.getSimSlotIndex()));
            } catch (GeminiMethodNotFoundException ef) {
                try {
                    // The no-argument call may throw SecurityException; it is logged and the IMEI
                    // keeps its current value.
                    String imeiSingle = telephonyManager.getDeviceId();
                    telephonyInfo.setImeiSIM1(imeiSingle);
                } catch (SecurityException e) {
                    PassportLog.d("UMCTelephonyManagement", e.getMessage());
                }
            }
        }

        /**
         * SIM卡状态
         */
        try {
            telephonyInfo.setSIM1Ready(invokeBooleanGeminiMethod(telephonyManager, "getSimState", subscriptionInfo.getSimSlotIndex()));
        } catch (GeminiMethodNotFoundException e1) {
            try {
                telephonyInfo.setSIM1Ready(invokeBooleanGeminiMethod(telephonyManager, "getSimStateGemini", subscriptionInfo.getSimSlotIndex()));
            } catch (GeminiMethodNotFoundException ef) {
                boolean isReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
                telephonyInfo.setSIM1Ready(isReady);
            }
        }

        int slotId = 0;

        // The argument for the suffixed fallback methods depends on BrandUtil.classifyBrand(): 0
        // selects the slot index, and any other value selects the subscription id.
        if (BrandUtil.classifyBrand() == 0) {
            slotId = subscriptionInfo.getSimSlotIndex();
        } else {
            slotId = subscriptionInfo.getSubscriptionId();
        }
        /**
         * IMSI
         */
        try {
            // The plain method gets the subscription id; only if it fails does the suffixed name
            // get slotId.
            telephonyInfo.setImsiSIM1(invokeStringGeminiMethod(telephonyManager, "getSubscriberId", subscriptionInfo.getSubscriptionId()));
        } catch (GeminiMethodNotFoundException e1) {
            try {
                telephonyInfo.setImsiSIM1(invokeStringGeminiMethod(telephonyManager, "getSubscriberIdGemini", slotId));
            } catch (GeminiMethodNotFoundException ef) {
                try {
                    String imsiSingle = telephonyManager.getSubscriberId();
                    telephonyInfo.setImsiSIM1(imsiSingle);
                } catch (SecurityException e) {
                    PassportLog.d("UMCTelephonyManagement", e.getMessage());
                }
            }
        }

        /**
         * 运营商
         */
        try {
            telephonyInfo.setOperatorSIM1(invokeStringGeminiMethod(telephonyManager, "getSimOperator", subscriptionInfo.getSubscriptionId()));
        } catch (GeminiMethodNotFoundException e1) {
            try {
                telephonyInfo.setOperatorSIM1(invokeStringGeminiMethod(telephonyManager, "getSimOperatorGemini", slotId));
            } catch (GeminiMethodNotFoundException ef) {
                // The final fallback reads the no-argument operator code.
                String operatorSingle = telephonyManager.getSimOperator();
                telephonyInfo.setOperatorSIM1(operatorSingle);
            }
        }

    }


    @SuppressLint("NewApi")
    private void fillSim2Info(List<SubscriptionInfo> subInfoList, TelephonyManager telephonyManager) {
        // Sim 2
        int subCount = (subInfoList != null) ? subInfoList.size() : 0;
        // SIM2 is filled only when two or more subscriptions are active; with one or none, its
        // fields keep their defaults.
        if (subCount > 1) {
            try {
                // IMEI and SIM state use the fixed index 1. If both method names fail, the default
                // is kept, since there is no no-argument fallback for SIM2.
                telephonyInfo.setImeiSIM2(invokeStringGeminiMethod(telephonyManager, "getDeviceId", 1));
            } catch (GeminiMethodNotFoundException e2) {
                try {
                    telephonyInfo.setImeiSIM2(invokeStringGeminiMethod(telephonyManager, "getDeviceIdGemini", 1));
                } catch (GeminiMethodNotFoundException ef) {
                }
            }

            // SIM状态
            try {
                telephonyInfo.setSIM2Ready(invokeBooleanGeminiMethod(telephonyManager, "getSimState", 1));
            } catch (GeminiMethodNotFoundException e2) {
                try {
                    telephonyInfo.setSIM2Ready(invokeBooleanGeminiMethod(telephonyManager, "getSimStateGemini", 1));
                } catch (GeminiMethodNotFoundException ef) {
                }
            }

            // If no entry reports slot 1, findSubscriptionInSlot returns the first entry, so SIM2
            // can then repeat another card's slot and subscription id.
            SubscriptionInfo subscriptionInfo2 = findSubscriptionInSlot(subInfoList, 1);
            telephonyInfo.setSlotIdSIM2(subscriptionInfo2.getSimSlotIndex());
            telephonyInfo.setSubIdSIM2(subscriptionInfo2.getSubscriptionId());
            int slotId = 1;
            // Same rule as for SIM1: 0 gives the slot index 1, and any other value gives the
            // subscription id.
            if (BrandUtil.classifyBrand() == 0) {
                slotId = 1;
            } else {
                slotId = subscriptionInfo2.getSubscriptionId();
            }
            try {
                telephonyInfo.setImsiSIM2(invokeStringGeminiMethod(telephonyManager, "getSubscriberId", subscriptionInfo2.getSubscriptionId()));
            } catch (GeminiMethodNotFoundException e2) {
                try {
                    telephonyInfo.setImsiSIM2(invokeStringGeminiMethod(telephonyManager, "getSubscriberIdGemini", slotId));
                } catch (GeminiMethodNotFoundException ef) {
                }
            }

            try {
                telephonyInfo.setOperatorSIM2(invokeStringGeminiMethod(telephonyManager, "getSimOperator", subscriptionInfo2.getSubscriptionId()));
            } catch (GeminiMethodNotFoundException e2) {
                try {
                    telephonyInfo.setOperatorSIM2(invokeStringGeminiMethod(telephonyManager, "getSimOperatorGemini", slotId));
                } catch (GeminiMethodNotFoundException ef) {
                }
            }


        }
    }

    @SuppressLint("NewApi")
    private SubscriptionInfo findSubscriptionInSlot(List<SubscriptionInfo> subInfoList, int slotId) {
        // The list must be non-empty or get(0) throws; both callers ensure at least one entry.
        // Example: slots [0, 1] with slotId 1 give the second entry, while slots [0, 0] with
        // slotId 1 give the first.
        SubscriptionInfo subInSlot = subInfoList.get(0);
        // 取最后一条卡槽匹配的订阅信息，没有则取第一条
        for (SubscriptionInfo subscriptionInfo : subInfoList) {
            if (subscriptionInfo.getSimSlotIndex() == slotId) {
                subInSlot = subscriptionInfo;
            }
        }
        return subInSlot;
    }

    @SuppressLint("NewApi")
    private List<SubscriptionInfo> getActiveSubscriptionList(Context context) {
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
        if (subscriptionManager == null) {
            return null;
        }
        List<SubscriptionInfo> subInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        return subInfoList;
    }

    private String invokeStringGeminiMethod(TelephonyManager telephony, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
        // The slot is passed as a boxed Integer and matched against the primitive int parameter
        // type, so only an int overload is found. A null result becomes null, which most
        // TelephonyInfo setters ignore; any other result is converted with toString().
        Object returnObject = invokeReflectiveMethod(telephony, predictedMethodName, new Object[]{Integer.valueOf(slotID)}, new Class[]{Integer.TYPE});
        if (returnObject != null) {
            return returnObject.toString();
        } else {
            return null;
        }
    }

    private boolean invokeBooleanGeminiMethod(TelephonyManager telephony, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
        Object returnObject = invokeReflectiveMethod(telephony, predictedMethodName, new Object[]{Integer.valueOf(slotID)}, new Class[]{Integer.TYPE});
        if (returnObject != null) {
            // The result is parsed from its string form; a non-numeric value throws
            // NumberFormatException, which is not wrapped as GeminiMethodNotFoundException. A null
            // result counts as not ready.
            int simState = Integer.parseInt(returnObject.toString());
            return simState == TelephonyManager.SIM_STATE_READY;
        } else {
            return false;
        }
    }

    private SubscriptionInfo invokeSubscriptionMethod(Object subscriptionManager, String predictedMethodName, Object[] objects) throws GeminiMethodNotFoundException {
        // Passing null parameter types selects the no-argument branch of invokeReflectiveMethod,
        // so objects is not used.
        return (SubscriptionInfo) invokeReflectiveMethod(subscriptionManager, predictedMethodName, objects, null);
    }

    private Object invokeReflectiveMethod(Object testObject, String predictedMethodName, Object[] params, Class[] paramTypes) throws GeminiMethodNotFoundException {

        try {
            // The class is resolved from the target's runtime class, and getMethod finds public
            // methods, inherited ones included.
            Class telephonyClass = Class.forName(testObject.getClass().getName());
            Object returnObject;
            if (params != null && paramTypes != null) {
                Method getSimIDGemini = telephonyClass.getMethod(predictedMethodName, paramTypes);
                returnObject = getSimIDGemini.invoke(testObject, params);
            } else {
                Method getSimID = telephonyClass.getMethod(predictedMethodName);
                returnObject = getSimID.invoke(testObject);

            }
            return returnObject;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }
    }


    /**
     * 获取默认数据卡的运营商类型（1、2、3），飞行模式或无法识别时返回 -1
     *
     * @param context
     * @return
     */
    public static int getSimOperator(Context context) {
        //飞行模式取消获取运行商
        if (Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1) {
            // Airplane mode is read as an integer setting that defaults to 0; a value of 1 returns
            // before any telephony query.
            return TYPE_SIM_EMPTY;
        }
        try {
            // This goes through the singleton, so it is subject to the five-second throttle.
            TelephonyInfo info = UMCTelephonyManagement.getInstance().getTelephonyInfo(context);
            // Example: with the default data slot at 1, SIM1 on slot 0 and SIM2 on slot 1, SIM2's
            // operator code is used; a slot that matches neither yields "".
            String operator = info.getOperatorBySlotId(info.getDefaultDataSlotId());

            if (TextUtils.isEmpty(operator)) {
                // Falls back to the no-argument operator code from the system TelephonyManager.
                operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
            }
            if (!TextUtils.isEmpty(operator)) {
                // Only the listed operator codes are recognized, each mapping to group 1, 2 or 3;
                // any other code leaves the switch and returns -1.
                switch (operator) {
                    case "46000":
                    case "46002":
                    case "46007":
                    case "46004":
                        return 1;

                    case "46006":
                    case "46001":
                    case "46009":
                        return 2;
                    case "46003":
                    case "46005":
                    case "46011":
                        return 3;
                }
            }
        } catch (Exception e) {
            PassportLog.d("UMCTelephonyManagement", e.getMessage());
        }

        // This -1 equals TYPE_SIM_EMPTY, so by value alone callers cannot tell airplane mode, an
        // exception or an unrecognized operator apart.
        return -1;
    }

    /**
     * Exception when an API designed for Gemini could not be found.
     */
    public static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }

    }

    /**
     * Class for holding the information that could be retrieved
     */
    public static class TelephonyInfo {
        /**
         * Strings start empty, and every slot id, subscription id and network state starts at -1,
         * so unset values read as "" or -1.
         */
        private String imeiSIM1 = "";
        private String imeiSIM2 = "";
        private String imsiSIM1 = "";
        private String imsiSIM2 = "";
        private String operatorSIM1 = "";
        private String operatorSIM2 = "";
        private boolean sim1Ready = false;
        private boolean sim2Ready = false;
        private int networkState = -1;
        private int defaultDataSlotId = -1;
        private int slotIdSIM1 = -1;
        private int slotIdSIM2 = -1;
        private int subIdSIM1 = -1;
        private int subIdSIM2 = -1;

        public String getImeiSIM1() {
            return imeiSIM1;
        }

        /**
         * Null is ignored and the previous value kept; the SIM2 IMEI, both IMSI setters and
         * setOperatorSIM1 behave the same way.
         */
        protected void setImeiSIM1(String imeiSIM1) {
            if (imeiSIM1 != null) {
                this.imeiSIM1 = imeiSIM1;
            }
        }

        public String getImeiSIM2() {
            return imeiSIM2;
        }

        protected void setImeiSIM2(String imeiSIM2) {
            if (imeiSIM2 != null) {
                this.imeiSIM2 = imeiSIM2;
            }
        }

        public String getImsiSIM1() {
            return imsiSIM1;
        }

        protected void setImsiSIM1(String imsiSIM1) {
            if (imsiSIM1 != null) {
                this.imsiSIM1 = imsiSIM1;
            }
        }

        public String getImsiSIM2() {
            return imsiSIM2;
        }

        protected void setImsiSIM2(String imsiSIM2) {
            if (imsiSIM2 != null) {
                this.imsiSIM2 = imsiSIM2;
            }
        }

        public String getOperatorSIM1() {
            return operatorSIM1;
        }

        protected void setOperatorSIM1(String operatorSIM1) {
            if (operatorSIM1 != null) {
                this.operatorSIM1 = operatorSIM1;
            }
        }

        public String getOperatorSIM2() {
            return operatorSIM2;
        }

        /**
         * Unlike the other string setters, this stores null as given, so getOperatorSIM2 can
         * return null.
         */
        protected void setOperatorSIM2(String operatorSIM2) {
            this.operatorSIM2 = operatorSIM2;
        }

        public boolean isSIM1Ready() {
            return sim1Ready;
        }

        protected void setSIM1Ready(boolean sim1Ready) {
            this.sim1Ready = sim1Ready;
        }

        public boolean isSIM2Ready() {
            return sim2Ready;
        }

        protected void setSIM2Ready(boolean sim2Ready) {
            this.sim2Ready = sim2Ready;
        }

        public int getNetworkState() {
            return networkState;
        }

        /**
         * Holds one of the TYPE_NETWORK_* values written by fillNetworkType.
         */
        protected void setNetworkState(int networkState) {
            this.networkState = networkState;
        }

        public int getDefaultDataSlotId() {
            return defaultDataSlotId;
        }

        protected void setDefaultDataSlotId(int defaultDataSlotId) {
            this.defaultDataSlotId = defaultDataSlotId;
        }

        public int getSlotIdSIM1() {
            return slotIdSIM1;
        }

        protected void setSlotIdSIM1(int slotIdSIM1) {
            this.slotIdSIM1 = slotIdSIM1;
        }

        public int getSlotIdSIM2() {
            return slotIdSIM2;
        }

        protected void setSlotIdSIM2(int slotIdSIM2) {
            this.slotIdSIM2 = slotIdSIM2;
        }

        public int getSubIdSIM1() {
            return subIdSIM1;
        }

        protected void setSubIdSIM1(int subIdSIM1) {
            this.subIdSIM1 = subIdSIM1;
        }

        public int getSubIdSIM2() {
            return subIdSIM2;
        }

        protected void setSubIdSIM2(int subIdSIM2) {
            this.subIdSIM2 = subIdSIM2;
        }

        /**
         * 是否有两张SIM卡
         */
        public boolean isDualSIM() {
            // Only the IMSIs are checked; IMEI and readiness play no part.
            return (!TextUtils.isEmpty(imsiSIM2) && (!TextUtils
                    .isEmpty(imsiSIM1)));
        }

        /**
         * 获取SIM卡数量
         */
        public int getSIMCount() {
            // Both IMSIs non-empty gives 2, both empty gives 0, and exactly one gives 1.
            return (!TextUtils.isEmpty(imsiSIM2) && (!TextUtils
                    .isEmpty(imsiSIM1))) ? 2 : (TextUtils.isEmpty(imsiSIM1)
                    && TextUtils.isEmpty(imsiSIM2)) ? 0 : 1;
        }

        public String getSubscriberIdBySlotId(int slotId) {
            // SIM1 is checked first, so when both slot ids are equal, SIM1's value wins. Passing
            // -1 matches an unset slot, and a slot matching neither returns "".
            return slotIdSIM1 == slotId ? imsiSIM1
                    : slotIdSIM2 == slotId ? imsiSIM2 : "";
        }

        public String getDeviceIdBySlotId(int slotId) {
            return slotIdSIM1 == slotId ? imeiSIM1 : slotIdSIM2 == slotId ? imeiSIM2
                    : "";
        }

        public String getOperatorBySlotId(int slotId) {
            return slotIdSIM1 == slotId ? operatorSIM1
                    : slotIdSIM2 == slotId ? operatorSIM2 : "";
        }

        public int getSubId(int slotId) {
            // Uses the same lookup order; no match returns -1.
            return slotIdSIM1 == slotId ? subIdSIM1 : slotIdSIM2 == slotId ? subIdSIM2 : -1;
        }

        public int getConfigDefaultSlotId() {
            // Since isDualSIM implies a count of 2, this returns slotIdSIM1 whenever at least one
            // IMSI is non-empty, even when only SIM2's is set, and -1 otherwise.
            return (isDualSIM() || getSIMCount() == 1) ? getSlotIdSIM1() : -1;
        }
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static int getNetwrokType(Context context) {

        // The early return happens only when both ACCESS_NETWORK_STATE and CHANGE_NETWORK_STATE
        // are denied; with either one granted, the lookup proceeds.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.CHANGE_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return TYPE_NETWORK_DISCONNECTING;
        }


        ConnectivityManager nw;
        try {
            // Any exception here, including one from a missing service, is swallowed and ends at
            // the -1 return below.
            nw = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = nw.getActiveNetworkInfo();
            // A network that exists but reports itself unavailable counts as disconnected; unlike
            // fillNetworkType, the CONNECTED state is not checked.
            if (netinfo == null || netinfo.isAvailable() == false) {
                return TYPE_NETWORK_DISCONNECTING;
            }

            // These codes differ from the TYPE_NETWORK_* constants: Wi-Fi gives 3 when mobile data
            // is also enabled and 2 otherwise, mobile gives 1, and other types fall through to -1.
            if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (isMobileEnabled(nw)) {
                    return 3;
                } else {
                    return 2;
                }
            } else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
        } catch (Exception e) {

        }


        return TYPE_NETWORK_DISCONNECTING;
    }

    public static boolean isMobileEnabled(ConnectivityManager mConnectivityService) {
        boolean isMobile = false;
        try {
            // Finds getMobileDataEnabled reflectively and forces it accessible. Any failure,
            // including a null result when unboxing, is logged and leaves false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobile = (Boolean) method.invoke(mConnectivityService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMobile;
    }
}
