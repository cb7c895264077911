/*
 * Static device queries for the player: carrier code, status bar height, dp-to-pixel conversion,
 * the auto-rotate setting, multi-window detection and headset connection. The methods share no
 * state; each reads the application context or the context passed in. Most paths catch exceptions
 * or check for null and fall back to 0, "0" or false instead of failing. The rate resource lookup
 * only forwards to FenleNexUtils.
 */
package app.player.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;

import java.lang.reflect.Field;

import org.velreren.context.QyContext;
import org.velreren.context.utils.OperatorUtil;

import logging.Logger2;

public class DeviceUtils2 {

    /**
     * 返回当前手机运营商信息，0:未定义；1:中国联通；2:中国移动；3:中国电信
     */
    public static String getOperatorCode() {
        OperatorUtil.OPERATOR operator = OperatorUtil.getOperator(QyContext.getAppContext());
        // Maps the three named operator constants to "2", "3" and "1"; any other value gives "0".
        switch (operator) {
            case China_Mobile:
                return "2";
            case China_Telecom:
                return "3";
            case China_Unicom:
                return "1";
            default:
                return "0";
        }

    }

    /**
     * 获取码率对应的资源id
     */
    public static int getRateResId(int rate) {
        return FenleNexUtils.getRateResId(rate);
    }

    /**
     * 获取手机状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        int result = 0;
        if (context instanceof Activity) {
            // For an Activity, the framework's status_bar_height dimen is tried first. If it is
            // missing or 0, the height is measured as the content view top minus the visible
            // display frame top.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            if (result <= 0) {
                Rect outRect = new Rect();
                Window window = ((Activity) context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(outRect);
                int top = outRect.top;
                int contentTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
                result = contentTop - top;
            }
        } else {
            try {
                // Other contexts read the dimen id from the internal R$dimen class by reflection;
                // any failure leaves result at 0.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object instance = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int id = Integer.parseInt(field.get(instance).toString());
                result = context.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The last fallback is 25dp rounded up, e.g. density 2.75 → ceil(68.75) = 69 px. It also
        // catches a measured gap of 0 or less before layout.
        if (result <= 0) {
            result = (int) Math.ceil(context.getResources().getDisplayMetrics().density * 25);
        }

        return result;
    }

    public static int dpToPx(int dp) {
        float density = QyContext.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75 →
        // 27.5 + 0.5 → 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 判断自动旋转开关是否开启
     */
    public static boolean isAutoRotationOn(Context context) {
        if (context == null)
            return false;

        // A setting value of 1 means on; a missing setting reads as 0, i.e. off.
        boolean isAutoRotationOpen = (Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        PlayerSdkLog.i("PlayTools", "; isOpenAutoRotationSwitch=", isAutoRotationOpen);
        return isAutoRotationOpen;
    }

    public static boolean isMultiWindowMode(Context context) {
        String configureString = "";
        if (context != null
                && context.getResources() != null
                && context.getResources().getConfiguration() != null) {
            // Detection searches the Configuration's toString for vendor markers; a null context
            // or resources gives "" and so false.
            configureString = context.getResources().getConfiguration().toString();
        }
        if (configureString.contains("hwMultiwindow-magic") //华为
                || configureString.contains("miui-magic-windows") //小米
                || configureString.contains("hw-magic-windows")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否连接了有线耳机，或在有蓝牙权限时是否连接了蓝牙耳机
     */
    public static boolean isBluetoothHeadsetConnected() {
        boolean wiredHeadsetCon = false;
        AudioManager audioManager = null;
        try {
            audioManager = (AudioManager) QyContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (IllegalArgumentException e){
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
        // A wired headset returns true before any permission is checked.
        if (audioManager != null) {
            wiredHeadsetCon = audioManager.isWiredHeadsetOn();
        }
        if (wiredHeadsetCon) {
            return true;
        }

        // BLUETOOTH is required on every version, plus BLUETOOTH_CONNECT on Android 12 (S) and
        // above. Without these the result is false even if a Bluetooth headset is connected.
        boolean permission = ContextCompat.checkSelfPermission(QyContext.getAppContext(),
                Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permission = permission && ContextCompat.checkSelfPermission(QyContext.getAppContext(),
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }
        if (!permission) {
            return false;
        }
        BluetoothAdapter adapter = null;
        try {
            BluetoothManager manager = (BluetoothManager) QyContext.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                adapter = manager.getAdapter();
            }
        } catch (IllegalArgumentException e){
            if (Logger2.isDebug()) {
                e.printStackTrace();
            }
        }
        if (adapter != null) {
            // Either the headset profile or A2DP reporting STATE_CONNECTED counts as connected;
            // without an adapter the result is false.
            int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            return headset == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTED;
        }
        return false;
    }
}
