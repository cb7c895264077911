/*
 * Exposes device features to web pages as a plugin named Device: each @PluginMethod reads its
 * arguments from the call's data and answers through resolve or reject. Haptic requests go through
 * a chain that tries composed primitives, then predefined effects, then raw waveforms, choosing by
 * API level and hardware support. Two fields hold shared state: the one active sensor listener,
 * which a later openGyroscope replaces and destruction removes, and the one pending permission
 * callback, which the next permission result consumes. The remaining methods read identifiers,
 * model, theme, calendar state and torch control through helper classes and return them as JSON
 * fields.
 */
package com.iqiyi.webview.plugins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;

import security.CipherUtil;

import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import org.velreren.basecore.widget.ui.PermissionGrantCallback;
import org.velreren.context.QyContext;
import org.velreren.video.module.api.player.IPlayerApi;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.v2.ModuleManager;

import app.cupid.SensorEventForwarder;
import app.pingback4.PingbackSessionHelper;
import passport.util.ExceptionLogger;

import app.theme6.DarkModeUtil;

import webview.util.CalendarEventSubscriber;
import webview.util.CalendarEventUtils;
import webview.util.PermissionHost;
import webview.util.ResultCallback;

@WebViewPlugin(name = "Device", requestCodes = 10000)
public class DevicePlugin extends Plugin implements PermissionHost {

    /**
     * The single active sensor listener; null when nothing is registered, so repeated unregister
     * calls do nothing.
     */
    private SensorEventForwarder gyroscopeListener;
    /**
     * The callback from the latest checkPermissions; a newer request overwrites an older one still
     * waiting.
     */
    private PermissionGrantCallback permissionCallback;

    private void unregisterGyroscope() {
        if (gyroscopeListener != null) {
            // The field is cleared after unregistering so a later openGyroscope or destroy does
            // not unregister the same listener twice.
            SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(gyroscopeListener);
            gyroscopeListener = null;
        }
    }

    /**
     * Returns null when there is no context; callers must check both null and hasVibrator before
     * use.
     */
    private Vibrator getVibrator() {
        Context context = getContext();
        if (context == null) return null;
        // From API 31 the vibrator comes from VibratorManager's default; older systems use the
        // plain vibrator service.
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager vibratorManager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            if (vibratorManager == null) return null;
            return vibratorManager.getDefaultVibrator();
        }
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressLint("MissingPermission")
    private boolean vibrateComposition(Vibrator vibrator, String type) {
        // Support is checked per primitive; a type whose primitive is unsupported returns false so
        // vibrateByType can fall through to the next strategy.
        boolean tickSupported = isPrimitiveSupported(vibrator, VibrationEffect.Composition.PRIMITIVE_TICK);
        boolean clickSupported = isPrimitiveSupported(vibrator, VibrationEffect.Composition.PRIMITIVE_CLICK);
        // THUD is only queried from API 31, so on API 30 the "heavy" type always fails here and
        // falls back.
        boolean thudSupported = Build.VERSION.SDK_INT >= 31 &&
                isPrimitiveSupported(vibrator, VibrationEffect.Composition.PRIMITIVE_THUD);
        VibrationEffect.Composition composition = VibrationEffect.startComposition();
        switch (type) {
            case "selection":
                if (!tickSupported) return false;
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_TICK, 0.6f);
                break;
            case "success":
                if (!clickSupported) return false;
                // The third addPrimitive argument is the delay in milliseconds before that
                // primitive; "success" is a softer click followed 55 ms later by a full-strength
                // one.
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.7f)
                        .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f, 55);
                break;
            case "warning":
                if (!clickSupported) return false;
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.9f)
                        .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.7f, 91);
                break;
            case "error":
                if (!clickSupported) return false;
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f)
                        .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f, 90)
                        .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 1.0f, 90);
                break;
            case "light":
                if (!clickSupported) return false;
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.5f);
                break;
            case "medium":
                if (!clickSupported) return false;
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK, 0.8f);
                break;
            case "heavy":
                if (!thudSupported) return false;
                composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_THUD, 1.0f);
                break;
            // Unknown types return false without vibrating, which makes every later strategy fail
            // as well and leads vibrate to reject the call.
            default:
                return false;
        }
        vibrator.vibrate(composition.compose());
        return true;
    }

    @SuppressLint("MissingPermission")
    private boolean vibratePredefined(Vibrator vibrator, String type) {
        int effectId;
        // Only "selection" and "medium" have predefined effects; every other type returns false
        // here and is left to the waveform path.
        switch (type) {
            case "selection":
                effectId = VibrationEffect.EFFECT_TICK;
                break;
            case "medium":
                effectId = VibrationEffect.EFFECT_CLICK;
                break;
            default:
                return false;
        }
        // On API 31+ an effect whose support is unknown counts as unsupported, so the waveform
        // fallback is used instead.
        if (!isEffectSupported(vibrator, effectId)) return false;
        vibrator.vibrate(VibrationEffect.createPredefined(effectId));
        return true;
    }

    @SuppressLint("MissingPermission")
    private boolean vibrateWaveform(Vibrator vibrator, String type) {
        // Timings alternate off and on durations in milliseconds starting with off, and amplitudes
        // run 0 to 255 per segment; "success" is 0 ms off, 55 ms at 178, 55 ms off, 53 ms at 255.
        long[] timings;
        int[] amplitudes;
        switch (type) {
            case "light":
                timings = new long[]{0, 55};
                amplitudes = new int[]{0, 153};
                break;
            case "success":
                timings = new long[]{0, 55, 55, 53};
                amplitudes = new int[]{0, 178, 0, 255};
                break;
            case "warning":
                timings = new long[]{0, 55, 91, 55};
                amplitudes = new int[]{0, 229, 0, 178};
                break;
            case "error":
                timings = new long[]{0, 50, 80, 50, 80, 50};
                amplitudes = new int[]{0, 255, 0, 255, 0, 255};
                break;
            case "selection":
                timings = new long[]{0, 41};
                amplitudes = new int[]{0, 153};
                break;
            case "medium":
                timings = new long[]{0, 51};
                amplitudes = new int[]{0, 204};
                break;
            case "heavy":
                // On API 26+ "heavy" is a single 55 ms pulse at full amplitude and skips the
                // waveform arrays.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(55, 255));
                    return true;
                }
                timings = new long[]{0, 55};
                amplitudes = new int[]{0, 255};
                break;
            default:
                return false;
        }
        // A repeat index of -1 plays the pattern once; without amplitude control only the on/off
        // timings are used and amplitudes are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator.hasAmplitudeControl()) {
                vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
            } else {
                vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
            }
        } else {
            // Below API 26 the legacy pattern call plays timings only.
            vibrator.vibrate(timings, -1);
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    private boolean vibrateByType(Vibrator vibrator, String type) {
        try {
            if (Build.VERSION.SDK_INT >= 30 && vibrateComposition(vibrator, type)) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && vibratePredefined(vibrator, type)) {
                return true;
            }
            return vibrateWaveform(vibrator, type);
        } catch (Throwable ignored) {
            try {
                return vibrateWaveform(vibrator, type);
            } catch (Throwable ex) {
                return false;
            }
        }
    }

    /**
     * Every failure path rejects with the same message, so pages cannot tell a missing camera from
     * an exception or an old API level.
     */
    private void setTorch(PluginCall call, boolean isOpen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = getContext();
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                if (cameraManager == null) {
                    call.reject("不支持的操作");
                    return;
                }
                String[] cameraList = cameraManager.getCameraIdList();
                if (cameraList.length > 0) {
                    // The torch of the first camera id in the list is switched.
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], isOpen);
                    call.resolve();
                } else {
                    call.reject("不支持的操作");
                }
            } catch (Exception exception) {
                ExceptionLogger.log(exception);
                call.reject("不支持的操作");
            }
        } else {
            call.reject("不支持的操作");
        }
    }

    @Override
    public void handleOnDestroy() {
        super.handleOnDestroy();
        // Unregistering here stops sensor events from reaching a call after the plugin is
        // destroyed.
        unregisterGyroscope();
    }

    @Override
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored callback is used once and then cleared, so a later result with no pending
        // request is ignored.
        if (permissionCallback != null) {
            permissionCallback.onPermissionsResult(permissions, grantResults, requestCode);
            permissionCallback = null;
        }
    }

    @PluginMethod
    public void addCalendar(PluginCall call) {
        // The plugin itself is passed as PermissionHost, so the helper can request permissions
        // through checkPermissions.
        new CalendarEventSubscriber(this, new ResultCallback() {
            @Override
            public void onResult(int requestCode, String msg) {
                JSObject result = new JSObject();
                result.put("resultCode", msg);

                // The helper's code is mapped to a "result" string: 11 gives "2", 10 gives "1", 12
                // gives "0"; any other code leaves "result" absent while "resultCode" still
                // carries the message.
                if (requestCode == 11) {
                    result.put("result", "2");
                } else if (requestCode == 10) {
                    result.put("result", "1");
                } else if (requestCode == 12) {
                    result.put("result", "0");
                }
                call.resolve(result);
            }
        }).subscribe(call.getData().optString("showTip"), call.getData().optString("allday"), call.getData().optString("startdate"),
                call.getData().optString("enddate"), call.getData().optString("alertdate"), call
                        .getData().optString("title"), call.getData().optString("description"), call.getData().optString("loopType"));
    }

    @Override
    public void checkPermissions(int requestCode, String[] permissions, PermissionGrantCallback callback) {
        // The callback must be stored before the request starts so handleRequestPermissionsResult
        // can find it when the answer arrives.
        permissionCallback = callback;
        requestPermissions(permissions, requestCode);
    }

    @PluginMethod
    public void closeTorch(PluginCall call) {
        setTorch(call, false);
    }

    @PluginMethod
    public void deleteCalendar(PluginCall call) {
        // The helper's numeric return is passed through unchanged as "result".
        long ret = CalendarEventUtils.deleteCalendarEvent(getContext(), call.getData().optString
                ("title"));
        JSObject result = new JSObject();
        result.put("result", ret);
        call.resolve(result);
    }

    @PluginMethod
    public void getCpuPlatform(PluginCall call) {
        // Fetches the player module at call time and reads its CPU platform string.
        String cpu_type = ModuleManager.getModule("player",
                IPlayerApi.class).getDeviceCpuPlatform();
        JSObject result = new JSObject();
        result.put("device_cpu", cpu_type);
        call.resolve(result);
    }

    @PluginMethod
    public void getCustomEncryptQiyiIdV2(PluginCall call) {
        // The value fed to encryption is host + qiyiActivityID parameter + the V2 id; for host "h"
        // and parameter "7" the input is "h7" followed by the id.
        String url = getBridge().getUrl();
        String host = "";
        String id = "";
        if (StringUtils.isNotEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                host = uri.getHost();
                id = uri.getQueryParameter("qiyiActivityID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing host or parameter, or a parse failure, becomes an empty string so the
        // concatenation never inserts "null".
        if (StringUtils.isEmpty(host)) {
            host = "";
        }
        if (StringUtils.isEmpty(id)) {
            id = "";
        }
        id = host + id + QyContext.getQiyiIdV2(getActivity());
        JSObject result = new JSObject();
        result.put("encryptQiyiIdV2", CipherUtil.encrypt(id));
        call.resolve(result);
    }

    @PluginMethod
    public void getDfp(PluginCall call) {
        // A request bean for the fingerprint module, given the application context; the module's
        // answer is cast to String.
        FingerPrintExBean finger_print_bean = new FingerPrintExBean(101);
        finger_print_bean.context = QyContext.getAppContext();
        JSObject result = new JSObject();
        result.put("dfp", (String) org.velreren.video.module.icommunication.ModuleManager.getInstance()
                .getFingerPrintModule().getDataFromModule(finger_print_bean));
        call.resolve(result);
    }

    @PluginMethod
    public void getIqid(PluginCall call) {
        JSObject result = new JSObject();
        result.put("iqid", QyContext.getIqid(QyContext.getAppContext()));
        result.put("biqid", QyContext.getBiqid(QyContext.getAppContext()));
        call.resolve(result);
    }

    @PluginMethod
    public void getModel(PluginCall call) {
        JSObject result = new JSObject();
        result.put("device_model", DeviceUtil.getModelName());
        call.resolve(result);
    }

    @PluginMethod
    public void getOaId(PluginCall call) {
        JSObject result = new JSObject();
        result.put("oaid", QyContext.getOaid(getContext()));
        call.resolve(result);
    }

    @PluginMethod
    public void getQiyiId(PluginCall call) {
        JSObject result = new JSObject();
        // Returns the plain id, the V2 id, and the encrypted V2 id together.
        result.put("qiyiId", QyContext.getQiyiId(QyContext.getAppContext()));
        result.put("qiyiIdV2", QyContext.getQiyiIdV2(QyContext.getAppContext()));
        result.put("encryptQiyiIdV2", CipherUtil.encrypt(QyContext.getQiyiIdV2(QyContext.getAppContext())));
        call.resolve(result);
    }

    @PluginMethod
    public void getQyId(PluginCall call) {
        JSObject result = new JSObject();
        result.put("qiyiId", QyContext.getQiyiId(QyContext.getAppContext()));
        result.put("qiyiIdV2", QyContext.getQiyiIdV2(QyContext.getAppContext()));
        result.put("encryptQiyiIdV2", CipherUtil.encrypt(QyContext.getQiyiIdV2(QyContext.getAppContext())));
        call.resolve(result);
    }

    @PluginMethod
    public void getSid(PluginCall call) {
        JSObject result = new JSObject();
        // The session id is passed through appendSessionSeq before being returned as "sid".
        result.put("sid", PingbackSessionHelper.appendSessionSeq(QyContext.getSessionId(QyContext.getAppContext())));
        call.resolve(result);
    }

    @PluginMethod
    public void getThemeMode(PluginCall call) {
        JSObject result = new JSObject();
        result.put("theme", DarkModeUtil.isDarkMode(getContext()) ? "dark" : "light");
        call.resolve(result);
    }

    private boolean isEffectSupported(Vibrator vibrator, int effectId) {
        // Below API 31 support is assumed and the play attempt itself is left to fail inside
        // vibrateByType's catch.
        if (Build.VERSION.SDK_INT < 31) return true;
        try {
            return vibrator.areAllEffectsSupported(effectId) == Vibrator.VIBRATION_EFFECT_SUPPORT_YES;
        } catch (Throwable ignored) {}
        return false;
    }

    private boolean isPrimitiveSupported(Vibrator vibrator, int primitiveId) {
        try {
            // Any error while querying is treated as unsupported.
            return vibrator.areAllPrimitivesSupported(primitiveId);
        } catch (Throwable ignored) {}
        return false;
    }

    @SuppressLint("MissingPermission")
    private void vibrateDefault(Vibrator vibrator) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // -1 is the default amplitude; an empty type produces one 50 ms pulse at the device
            // default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(50, -1));
        } else {
            vibrator.vibrate(50);
        }
    }

    @PluginMethod
    public void isCalendarAdded(PluginCall call) {
        boolean savedTitle = CalendarEventUtils.hasSavedTitle(getContext(), call
                .getData().optString("title"));
        JSObject result = new JSObject();
        // Returned as the string "1" or "0" rather than a boolean.
        result.put("result", savedTitle ? "1" : "0");
        call.resolve(result);
    }

    @PluginMethod
    public void openGyroscope(PluginCall call) {
        // The interval is read in seconds, with 0 or missing becoming 0.1; values of 100 or more
        // are read as milliseconds. Examples: 0 passes 100 to the forwarder, 250 becomes 0.25 and
        // passes 250, 50 stays 50 and passes 50000.
        double gyroUpdateInterval = call.getData().optDouble("gyroUpdateInterval", 0);
        int type = call.getData().optInt("orientation", 0);
        // The default 3 equals SensorManager.SENSOR_DELAY_NORMAL; registerListener reads 0 to 3 as
        // delay constants and larger values as microseconds.
        int period = call.getData().optInt("periodUs", 3);

        if (gyroUpdateInterval <= 0) gyroUpdateInterval = 0.1;
        // values of 100 or more are taken as milliseconds and converted to seconds
        if (gyroUpdateInterval >= 100) gyroUpdateInterval = gyroUpdateInterval / 1000.0;

        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // Only one listener is kept, so an earlier registration is removed before the field is
        // replaced.
        if (gyroscopeListener != null) {
            sensorManager.unregisterListener(gyroscopeListener);
        }

        // The forwarder gets its start time and the interval in milliseconds; data it forwards
        // resolves this call and a failure rejects it.
        gyroscopeListener = new SensorEventForwarder(System.currentTimeMillis(), gyroUpdateInterval * 1000, new JSCallback() {
            @Override
            public boolean handle(JSObject data, boolean isSuccess) {
                if (isSuccess) {
                    call.resolve(data);
                } else {
                    call.reject("数据采集有误");
                }
                return true;
            }
        });

        boolean registered;
        // orientation 1 selects the orientation sensor, and any other value selects the gyroscope.
        if (type != 1) {
            registered = sensorManager.registerListener(gyroscopeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), period);
        } else {
            registered = sensorManager.registerListener(gyroscopeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), period);
        }
        // registerListener returns false when the device has no such sensor, so the field is
        // cleared and the call rejected rather than left open.
        if (!registered) {
            gyroscopeListener = null;
            call.reject("不支持的操作");
        }
    }

    @PluginMethod
    public void openTorch(PluginCall call) {
        setTorch(call, true);
    }

    @PluginMethod
    public void stopGyroscope(PluginCall call) {
        unregisterGyroscope();
        // Resolves even when no listener was active.
        call.resolve();
    }

    @PluginMethod
    @SuppressLint("MissingPermission")
    public void vibrate(PluginCall call) {
        Vibrator vibrator = getVibrator();
        // Devices with no vibrator hardware are rejected before any type is parsed.
        if (vibrator == null || !vibrator.hasVibrator()) {
            call.reject("不支持的操作");
            return;
        }

        String type = call.getData().optString("type");
        if (TextUtils.isEmpty(type)) {
            vibrateDefault(vibrator);
        } else if (!vibrateByType(vibrator, type)) {
            // The rejection message has the requested type appended so the page can see which type
            // failed.
            call.reject("不支持的震动类型：" + type);
            return;
        }
        call.resolve();
    }
}
