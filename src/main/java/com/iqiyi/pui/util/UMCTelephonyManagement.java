/*
 * Reads SIM and network state to report which carrier serves the default data SIM and what kind of
 * connection is active. getOperatorType gets a SimInfo from the process-wide instance. That
 * SimInfo is filled on first use with per-SIM device ids, subscriber ids, ready states, slots and
 * operator codes, then the default data slot and a connection code. On API 22 and later the active
 * subscriptions drive these lookups. Older releases probe indexes 0 and 1 and then normalise the
 * results, so a single SIM found by subscriber id ends up first. Reflected TelephonyManager calls
 * try the plain method name, then a Gemini-suffixed name, and for the first SIM finally the
 * single-SIM API.
 */
package com.iqiyi.pui.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.iqiyi.passportsdk.utils.BrandUtil;
import passport.util.PassportLog;
import com.iqiyi.psdk.base.utils.EditTextUtils;
import passport.util.ExceptionLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class UMCTelephonyManagement {
    private static UMCTelephonyManagement instance;
    private long lastUpdateTime = 0L;
    /**
     * Null until getSimInfo first loads it; after that, getSimInfo returns this same snapshot.
     */
    private SimInfo simInfo = null;

    /**
     * Operator of the default data SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, -1 unknown or airplane mode.
     */
    public static int getOperatorType(Context context) {
        ContentResolver cr = context.getApplicationContext().getContentResolver();
        // Airplane mode is checked before any SIM data is read. A missing setting reads as 0,
        // meaning off.
        if (Settings.System.getInt(cr, "airplane_mode_on", 0) == 1) {
            return -1;
        }

        try {
            // Operator codes come from the cached snapshot taken on the first call.
            SimInfo simInfo = UMCTelephonyManagement.getInstance().getSimInfo(context);
            // A slot that matches neither SIM gives an empty string. Because absent slots are -1,
            // a default slot of -1 matches the first SIM whenever its slot is also -1.
            String defaultSlotOperator = simInfo.getOperatorBySlot(simInfo.getDefaultDataSlot());
            // When the snapshot gives no code, the single-SIM TelephonyManager value is used
            // instead.
            if (EditTextUtils.isEmpty(defaultSlotOperator)) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    defaultSlotOperator = manager.getSimOperator();
                }
            }
            PassportLog.log("UMCTelephonyManagement: ", "getSimOperator is : " + defaultSlotOperator);
            if (!EditTextUtils.isEmpty(defaultSlotOperator)) {
                // Codes not listed here, an empty code and any exception all end at the -1 return
                // below.
                switch (defaultSlotOperator) {
                    case "46001":
                    case "46006":
                    case "46009":
                        return 2;
                    case "46000":
                    case "46002":
                    case "46004":
                    case "46007":
                        return 1;
                    case "46003":
                    case "46005":
                    case "46011":
                        return 3;
                }
            }
        } catch (Exception e) {
            PassportLog.log("UMCTelephonyManagement: ", e.getMessage());
        }
        return -1;
    }

    private UMCTelephonyManagement() {
    }

    public static UMCTelephonyManagement getInstance() {
        // Creates the instance on the first call and returns the same one afterwards.
        if (instance == null) {
            instance = new UMCTelephonyManagement();
        }
        return instance;
    }

    public SimInfo getSimInfo(Context context) {
        if (this.simInfo == null) {
            loadSimInfo(context);
        }
        return this.simInfo;
    }

    private UMCTelephonyManagement loadSimInfo(Context context) {
        // The SIM readers run first and set slots, ids and operators. readDefaultDataSlot and
        // readNetworkType then fill the remaining fields of the new SimInfo. API 22 is the first
        // release with SubscriptionManager.
        this.simInfo = new SimInfo();
        if (Build.VERSION.SDK_INT >= 22) {
            readDualSimInfo(context);
        } else {
            readLegacySimInfo(context);
        }
        readDefaultDataSlot(context);
        readNetworkType(context);
        this.lastUpdateTime = System.currentTimeMillis();
        return this;
    }

    @SuppressLint({"NewApi"})
    private void readDefaultDataSlot(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
            if (subscriptionManager != null) {
                try {
                    // Called by reflection with no arguments. If the method is missing, not public
                    // or throws, the failure is logged and defaultDataSlot keeps the SimInfo
                    // default of -1.
                    SubscriptionInfo defaultInfo = invokeSubscriptionMethod(subscriptionManager, "getDefaultDataSubscriptionInfo", null);
                    if (defaultInfo != null) {
                        this.simInfo.defaultDataSlot = defaultInfo.getSimSlotIndex();
                    }
                } catch (GeminiMethodNotFoundException e) {
                    ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e);
                }
            }
        } else {
            this.simInfo.setDefaultDataSlot(-1);
        }
    }

    private void readNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                // Stores 1 for connected Wi-Fi, 0 for connected mobile data and -1 for any other
                // type or state. With no active network the field keeps its -1 default. This scale
                // differs from the one getNetworkType returns.
                if (ni.getType() == ConnectivityManager.TYPE_WIFI && ni.getState() == NetworkInfo.State.CONNECTED) {
                    this.simInfo.networkType = 1;
                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE && ni.getState() == NetworkInfo.State.CONNECTED) {
                    this.simInfo.networkType = 0;
                } else {
                    this.simInfo.networkType = -1;
                }
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void readDualSimInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }
        // A null or empty list leaves both SIM entries at their defaults, because both fillers
        // then return early.
        List<SubscriptionInfo> subInfos = getActiveSubscriptions(context);
        fillFirstSim(subInfos, manager);
        fillSecondSim(subInfos, manager);
    }

    private void readLegacySimInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Slots 0 and 1 are assumed before probing; the normalisation at the end adjusts them.
        this.simInfo.setFirstSimSlot(0);
        this.simInfo.setSecondSimSlot(1);
        this.simInfo.setDefaultDataSlot(-1);
        // Each field is read for index 0 and 1 through getX(int), then through getXGemini(int). If
        // both fail, only the first SIM is filled, from the no-argument single-SIM call.
        try {
            String deviceId = invokeStringMethod(manager, "getDeviceId", 0);
            this.simInfo.setFirstDeviceId(deviceId);
            deviceId = invokeStringMethod(manager, "getDeviceId", 1);
            this.simInfo.setSecondDeviceId(deviceId);
        } catch (GeminiMethodNotFoundException e) {
            try {
                String deviceId;
                deviceId = invokeStringMethod(manager, "getDeviceIdGemini", 0);
                this.simInfo.setFirstDeviceId(deviceId);
                deviceId = invokeStringMethod(manager, "getDeviceIdGemini", 1);
                this.simInfo.setSecondDeviceId(deviceId);
            } catch (GeminiMethodNotFoundException e2) {
                String someDeviceId = manager.getDeviceId();
                this.simInfo.setFirstDeviceId(someDeviceId);
            }
        }
        try {
            String subscriberId = invokeStringMethod(manager, "getSubscriberId", 0);
            this.simInfo.setFirstSubscriberId(subscriberId);
            subscriberId = invokeStringMethod(manager, "getSubscriberId", 1);
            this.simInfo.setSecondSubscriberId(subscriberId);
        } catch (GeminiMethodNotFoundException e) {
            try {
                String subscriberId;
                subscriberId = invokeStringMethod(manager, "getSubscriberIdGemini", 0);
                this.simInfo.setFirstSubscriberId(subscriberId);
                subscriberId = invokeStringMethod(manager, "getSubscriberIdGemini", 1);
                this.simInfo.setSecondSubscriberId(subscriberId);
            } catch (GeminiMethodNotFoundException e2) {
                String someSubscriberId = manager.getSubscriberId();
                this.simInfo.setFirstSubscriberId(someSubscriberId);
            }
        }
        try {
            // A SIM counts as ready only when its state equals 5,
            // TelephonyManager.SIM_STATE_READY; the last fallback applies the same test to
            // getSimState().
            boolean ready = invokeBooleanMethod(manager, "getSimState", 0);
            this.simInfo.setFirstSimReady(ready);
            ready = invokeBooleanMethod(manager, "getSimState", 1);
            this.simInfo.setSecondSimReady(ready);
        } catch (GeminiMethodNotFoundException e) {
            try {
                boolean ready;
                ready = invokeBooleanMethod(manager, "getSimStateGemini", 0);
                this.simInfo.setFirstSimReady(ready);
                ready = invokeBooleanMethod(manager, "getSimStateGemini", 1);
                this.simInfo.setSecondSimReady(ready);
            } catch (GeminiMethodNotFoundException e2) {
                boolean ready = manager.getSimState() == 5;
                this.simInfo.setFirstSimReady(ready);
            }
        }
        try {
            String operator = invokeStringMethod(manager, "getSimOperator", 0);
            this.simInfo.setFirstOperator(operator);
            operator = invokeStringMethod(manager, "getSimOperator", 1);
            this.simInfo.setSecondOperator(operator);
        } catch (GeminiMethodNotFoundException e) {
            try {
                String operator;
                operator = invokeStringMethod(manager, "getSimOperatorGemini", 0);
                this.simInfo.setFirstOperator(operator);
                operator = invokeStringMethod(manager, "getSimOperatorGemini", 1);
                this.simInfo.setSecondOperator(operator);
            } catch (GeminiMethodNotFoundException e2) {
                String someOperator = manager.getSimOperator();
                this.simInfo.setFirstOperator(someOperator);
            }
        }
        // Normalisation keyed on subscriber ids. For example, if the first id is empty and the
        // second is present, every second-SIM field moves to the first position. The second entry
        // is then cleared with slot -1, and the default data slot becomes that SIM's slot, 1. When
        // both ids are present, nothing changes here.
        if ((EditTextUtils.isEmpty(this.simInfo.getFirstSubscriberId())) && (!EditTextUtils.isEmpty(this.simInfo.getSecondSubscriberId()))) {
            this.simInfo.setFirstDeviceId(this.simInfo.getSecondDeviceId());
            this.simInfo.setSecondDeviceId("");
            this.simInfo.setFirstSubscriberId(this.simInfo.getSecondSubscriberId());
            this.simInfo.setSecondSubscriberId("");
            this.simInfo.setFirstSimSlot(this.simInfo.getSecondSimSlot());
            this.simInfo.setSecondSimSlot(-1);
            this.simInfo.setFirstSimReady(this.simInfo.isSecondSimReady());
            this.simInfo.setSecondSimReady(false);
            this.simInfo.setFirstOperator(this.simInfo.getSecondOperator());
            this.simInfo.setSecondOperator("");
            this.simInfo.setDefaultDataSlot(this.simInfo.getFirstSimSlot());
        } else if ((!EditTextUtils.isEmpty(this.simInfo.getFirstSubscriberId())) && (EditTextUtils.isEmpty(this.simInfo.getSecondSubscriberId()))) {
            this.simInfo.setSecondDeviceId("");
            this.simInfo.setSecondSimReady(false);
            this.simInfo.setSecondSimSlot(-1);
            this.simInfo.setDefaultDataSlot(this.simInfo.getFirstSimSlot());
        } else if ((EditTextUtils.isEmpty(this.simInfo.getFirstSubscriberId())) && (EditTextUtils.isEmpty(this.simInfo.getSecondSubscriberId()))) {
            this.simInfo.setFirstDeviceId("");
            this.simInfo.setSecondDeviceId("");
            this.simInfo.setFirstSimSlot(-1);
            this.simInfo.setSecondSimSlot(-1);
            this.simInfo.setFirstSimReady(false);
            this.simInfo.setSecondSimReady(false);
            this.simInfo.setDefaultDataSlot(-1);
        }
    }

    @SuppressLint({"NewApi"})
    private void fillFirstSim(List<SubscriptionInfo> subInfos, TelephonyManager manager) {
        SubscriptionInfo subInfo;
        int subInfoCount = subInfos != null ? subInfos.size() : 0;
        // A single subscription is used whatever its slot. With several, the one in slot 0 is
        // preferred, falling back to the list's first entry.
        if (subInfoCount == 1) {
            subInfo = subInfos.get(0);
        } else if (subInfoCount > 1) {
            subInfo = findSubscriptionBySlot(subInfos, 0);
        } else {
            return;
        }
        this.simInfo.setFirstSimSlot(subInfo.getSimSlotIndex());
        this.simInfo.setFirstSubscriptionId(subInfo.getSubscriptionId());
        // A reflected call that throws, for example for a missing permission, arrives as
        // GeminiMethodNotFoundException and moves on to the next fallback. A SecurityException
        // from the final single-SIM call is only logged.
        try {
            this.simInfo.setFirstDeviceId(invokeStringMethod(manager, "getDeviceId", subInfo.getSimSlotIndex()));
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.setFirstDeviceId(invokeStringMethod(manager, "getDeviceIdGemini", subInfo.getSimSlotIndex()));
            } catch (GeminiMethodNotFoundException e2) {
                try {
                    this.simInfo.setFirstDeviceId(manager.getDeviceId());
                } catch (SecurityException e3) {
                    ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e3);
                }
            }
        }
        try {
            this.simInfo.firstSimReady = invokeBooleanMethod(manager, "getSimState", subInfo.getSimSlotIndex());
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.firstSimReady = invokeBooleanMethod(manager, "getSimStateGemini", subInfo.getSimSlotIndex());
            } catch (GeminiMethodNotFoundException e2) {
                this.simInfo.setFirstSimReady(manager.getSimState() == 5);
            }
        }
        int id;
        // Only the Gemini fallbacks below use this id: the slot index when classifyBrand returns
        // 0, otherwise the subscription id. Example: a SIM in slot 1 with subscription id 3 is
        // first queried as getSubscriberId(3). It then falls back to getSubscriberIdGemini(1), or
        // getSubscriberIdGemini(3) for other brands.
        if (BrandUtil.classifyBrand() == 0) {
            id = subInfo.getSimSlotIndex();
        } else {
            id = subInfo.getSubscriptionId();
        }
        try {
            this.simInfo.setFirstSubscriberId(invokeStringMethod(manager, "getSubscriberId", subInfo.getSubscriptionId()));
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.setFirstSubscriberId(invokeStringMethod(manager, "getSubscriberIdGemini", id));
            } catch (GeminiMethodNotFoundException e2) {
                try {
                    this.simInfo.setFirstSubscriberId(manager.getSubscriberId());
                } catch (SecurityException e3) {
                    ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e3);
                }
            }
        }
        try {
            this.simInfo.setFirstOperator(invokeStringMethod(manager, "getSimOperator", subInfo.getSubscriptionId()));
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.setFirstOperator(invokeStringMethod(manager, "getSimOperatorGemini", id));
            } catch (GeminiMethodNotFoundException e2) {
                this.simInfo.setFirstOperator(manager.getSimOperator());
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void fillSecondSim(List<SubscriptionInfo> subInfos, TelephonyManager manager) {
        SubscriptionInfo subInfo;
        int subInfoCount = subInfos != null ? subInfos.size() : 0;
        // With fewer than two subscriptions, every second-SIM field keeps its default.
        if (subInfoCount <= 1) {
            return;
        }

        // Device id and ready state are read for index 1 directly, before the matching
        // subscription is looked up. There is no single-SIM fallback here, so failures are only
        // logged.
        try {
            this.simInfo.setSecondDeviceId(invokeStringMethod(manager, "getDeviceId", 1));
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.setSecondDeviceId(invokeStringMethod(manager, "getDeviceIdGemini", 1));
            } catch (GeminiMethodNotFoundException e2) {
                ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e2);
            }
        }
        try {
            this.simInfo.secondSimReady = invokeBooleanMethod(manager, "getSimState", 1);
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.secondSimReady = invokeBooleanMethod(manager, "getSimStateGemini", 1);
            } catch (GeminiMethodNotFoundException e2) {
                ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e2);
            }
        }
        // Prefers the subscription in slot 1; if none is in slot 1, the list's first entry is
        // used.
        subInfo = findSubscriptionBySlot(subInfos, 1);

        this.simInfo.setSecondSimSlot(subInfo.getSimSlotIndex());
        this.simInfo.setSecondSubscriptionId(subInfo.getSubscriptionId());

        int id;
        // The Gemini fallbacks use index 1 when classifyBrand returns 0, otherwise the
        // subscription id.
        if (BrandUtil.classifyBrand() == 0) {
            id = 1;
        } else {
            id = subInfo.getSubscriptionId();
        }
        try {
            this.simInfo.setSecondSubscriberId(invokeStringMethod(manager, "getSubscriberId", subInfo.getSubscriptionId()));
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.setSecondSubscriberId(invokeStringMethod(manager, "getSubscriberIdGemini", id));
            } catch (GeminiMethodNotFoundException e2) {
                ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e2);
            }
        }
        try {
            this.simInfo.setSecondOperator(invokeStringMethod(manager, "getSimOperator", subInfo.getSubscriptionId()));
        } catch (GeminiMethodNotFoundException e) {
            try {
                this.simInfo.setSecondOperator(invokeStringMethod(manager, "getSimOperatorGemini", id));
            } catch (GeminiMethodNotFoundException e2) {
                ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e2);
            }
        }
    }

    @SuppressLint({"NewApi"})
    private SubscriptionInfo findSubscriptionBySlot(List<SubscriptionInfo> subInfos, int slot) {
        // Starting from the first entry guarantees a result for a non-empty list, and the loop
        // keeps the last entry whose slot matches. An empty list would throw here, but both
        // callers check the size before calling.
        SubscriptionInfo result = subInfos.get(0);
        for (SubscriptionInfo subscriptionInfo : subInfos) {
            if (subscriptionInfo.getSimSlotIndex() == slot) {
                result = subscriptionInfo;
            }
        }
        return result;
    }

    @SuppressLint({"NewApi"})
    private List<SubscriptionInfo> getActiveSubscriptions(Context context) {
        SubscriptionManager sm = SubscriptionManager.from(context.getApplicationContext());
        List<SubscriptionInfo> subscriptionInfos = null;
        if (sm != null) {
            // A null list is passed through, and callers count it as zero subscriptions.
            subscriptionInfos = sm.getActiveSubscriptionInfoList();
        }
        return subscriptionInfos;
    }

    private String invokeStringMethod(TelephonyManager manager, String methodName, int index) throws GeminiMethodNotFoundException {
        // The index is passed as a primitive int argument. A null result stays null, which the
        // SimInfo string setters ignore, except setSecondOperator.
        Object result = invokeMethodReflectively(manager, methodName, new Object[]{index}, new Class[]{Integer.TYPE});
        if (result != null) {
            return result.toString();
        }
        return null;
    }

    private boolean invokeBooleanMethod(TelephonyManager manager, String methodName, int index) throws GeminiMethodNotFoundException {
        Object result = invokeMethodReflectively(manager, methodName, new Object[]{index}, new Class[]{Integer.TYPE});
        // The result is read as an int state code. Only 5 counts as ready, and a null result
        // counts as not ready.
        return (result != null) && (Integer.parseInt(result.toString()) == 5);
    }

    private SubscriptionInfo invokeSubscriptionMethod(Object object, String methodName, Object[] objects) throws GeminiMethodNotFoundException {
        SubscriptionInfo result = null;
        // Below API 22 nothing is called and null is returned.
        if (Build.VERSION.SDK_INT >= 22) {
            result = (SubscriptionInfo) invokeMethodReflectively(object, methodName, objects, null);
        }
        return result;
    }

    /**
     * Methods are looked up on the object's runtime class, so public methods added by a
     * device-specific subclass are found. If either the arguments or the parameter types are null,
     * the no-argument overload is used. Missing, inaccessible or throwing methods and class lookup
     * failures all become GeminiMethodNotFoundException naming the method. This exception is what
     * drives the callers' fallback chains.
     */
    private Object invokeMethodReflectively(Object object, String methodName, Object[] objects, Class[] classParameters) throws GeminiMethodNotFoundException {
        Object result = null;
        try {
            Class<?> c = Class.forName(object.getClass().getName());
            Method method;
            if ((objects == null) || (classParameters == null)) {
                method = c.getMethod(methodName);
                result = method.invoke(object);
            } else {
                method = c.getMethod(methodName, classParameters);
                result = method.invoke(object, objects);
            }
        } catch (NoSuchMethodException e) {
            throw new GeminiMethodNotFoundException(methodName);
        } catch (IllegalAccessException e) {
            throw new GeminiMethodNotFoundException(methodName);
        } catch (InvocationTargetException e) {
            throw new GeminiMethodNotFoundException(methodName);
        } catch (ClassNotFoundException e) {
            throw new GeminiMethodNotFoundException(methodName);
        }
        return result;
    }

    /**
     * -1 no network or no permission, 1 mobile, 2 wifi, 3 wifi with mobile data enabled.
     */
    public static int getNetworkType(Context context) {
        int netWorkTypeInt = -1;
        // 0 is PackageManager.PERMISSION_GRANTED, and either network-state permission is enough.
        // With neither granted, -1 is returned without querying ConnectivityManager.
        if ((androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0) || (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_NETWORK_STATE") == 0)) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if ((networkInfo != null) && (networkInfo.isAvailable())) {
                    // Example: an available Wi-Fi network with mobile data switched on gives 3,
                    // and with it off gives 2. Other connection types keep -1.
                    int nType = networkInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI) {
                        boolean enable = isMobileDataEnabled(connMgr);
                        netWorkTypeInt = 2;
                        if (enable) {
                            netWorkTypeInt = 3;
                        }
                    } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                        netWorkTypeInt = 1;
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.logExceptionWithTag("UMCTelephonyManagement: ", e);
            }
        }
        return netWorkTypeInt;
    }

    private static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        boolean stateNetwork = false;
        try {
            // getMobileDataEnabled is a hidden ConnectivityManager method reached through
            // setAccessible. If it is missing or fails, mobile data is reported as off.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            stateNetwork = (Boolean) method.invoke(connectivityManager);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.printException(e);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            ExceptionLogger.printException(e);
        }
        return stateNetwork;
    }

    /**
     * Per-SIM snapshot in which empty strings, -1 and false mean absent or unknown. First and
     * second follow the reading and normalisation order, not necessarily slots 0 and 1.
     */
    public static class SimInfo {

        private String firstDeviceId = "";
        private String secondDeviceId = "";
        private String firstSubscriberId = "";
        private String secondSubscriberId = "";
        private boolean firstSimReady = false;
        private boolean secondSimReady = false;
        private int firstSimSlot = -1;
        private int secondSimSlot = -1;
        private int firstSubscriptionId = -1;
        private int secondSubscriptionId = -1;
        private String firstOperator = "";
        private String secondOperator = "";
        private int defaultDataSlot = -1;
        private int networkType = -1;

        /**
         * String setters ignore null, so an unavailable value keeps the earlier or default one.
         * setSecondOperator is the exception and stores whatever it is given.
         */
        protected void setFirstDeviceId(String firstDeviceId) {
            if (firstDeviceId != null) {
                this.firstDeviceId = firstDeviceId;
            }
        }

        public String getSecondDeviceId() {
            return this.secondDeviceId;
        }

        protected void setSecondDeviceId(String secondDeviceId) {
            if (secondDeviceId != null) {
                this.secondDeviceId = secondDeviceId;
            }
        }

        public String getFirstSubscriberId() {
            return this.firstSubscriberId;
        }

        protected void setFirstSubscriberId(String firstSubscriberId) {
            if (firstSubscriberId != null) {
                this.firstSubscriberId = firstSubscriberId;
            }
        }

        public String getSecondSubscriberId() {
            return this.secondSubscriberId;
        }

        protected void setSecondSubscriberId(String secondSubscriberId) {
            if (secondSubscriberId != null) {
                this.secondSubscriberId = secondSubscriberId;
            }
        }

        protected void setFirstOperator(String operator) {
            if (operator != null) {
                this.firstOperator = operator;
            }
        }

        public String getSecondOperator() {
            return this.secondOperator;
        }

        protected void setSecondOperator(String secondOperator) {
            this.secondOperator = secondOperator;
        }

        protected void setFirstSimReady(boolean firstSimReady) {
            this.firstSimReady = firstSimReady;
        }

        public boolean isSecondSimReady() {
            return this.secondSimReady;
        }

        protected void setSecondSimReady(boolean secondSimReady) {
            this.secondSimReady = secondSimReady;
        }

        public int getDefaultDataSlot() {
            return this.defaultDataSlot;
        }

        protected void setDefaultDataSlot(int defaultDataSlot) {
            this.defaultDataSlot = defaultDataSlot;
        }

        public int getFirstSimSlot() {
            return this.firstSimSlot;
        }

        protected void setFirstSimSlot(int firstSimSlot) {
            this.firstSimSlot = firstSimSlot;
        }

        public int getSecondSimSlot() {
            return this.secondSimSlot;
        }

        protected void setSecondSimSlot(int secondSimSlot) {
            this.secondSimSlot = secondSimSlot;
        }

        protected void setFirstSubscriptionId(int firstSubscriptionId) {
            this.firstSubscriptionId = firstSubscriptionId;
        }

        protected void setSecondSubscriptionId(int secondSubscriptionId) {
            this.secondSubscriptionId = secondSubscriptionId;
        }

        /**
         * The first SIM is checked first, so if both hold the requested slot, the first operator
         * wins. No match returns an empty string.
         */
        public String getOperatorBySlot(int slot) {
            if (this.firstSimSlot == slot) {
                return this.firstOperator;
            }
            if (this.secondSimSlot == slot) {
                return this.secondOperator;
            }
            return "";
        }
    }

    /**
     * Thrown by invokeMethodReflectively for any reflective failure, with the method name as its
     * message.
     */
    public static class GeminiMethodNotFoundException extends Exception {
        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
}
