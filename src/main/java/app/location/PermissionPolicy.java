/*
 * Remembers when the user last denied each permission and uses it to limit re-requests to once per
 * 48-hour window (48 × 3,600,000 ms = 172800000). Deny times are written to two stores and read
 * from the second only when the first has none. After the window, a permission denied before and
 * still not granted is asked again only while the system would show a rationale.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import logging.Logger2;
import storage.props.FilePropertyStore;
import storage.props.PropertyStore;
import app.utils.SharedPrefs;

/**
 * 权限策略类，记录权限被拒绝的时间，并据此判断一定时间内是否可以再次申请权限。
 */
public class PermissionPolicy {
    private static PermissionPolicy instance;
    /**
     * Backup store; setDenyTime writes both stores and getDenyTime reads this one only as a
     * fallback.
     */
    private final PropertyStore denyTimeStore = new FilePropertyStore();

    public static PermissionPolicy getInstance() {
        if (instance == null) {
            synchronized (PermissionPolicy.class) {
                if (instance == null) {
                    instance = new PermissionPolicy();
                }
            }
        }
        return instance;
    }

    private PermissionPolicy() {

    }

    /**
     * 判断指定权限是否需要申请
     *
     * @param perm 权限字符串
     * @return 可以申请指定权限
     */
    public boolean canRequestPermission(Context context, String perm) {
        // 如果参数错误，直接返回false
        if (context == null || TextUtils.isEmpty(perm)) {
            return false;
        }
        // Never -1 here; -2 means no recorded denial.
        long l = getDenyTime(context, perm);

        long currentTimeStamp = System.currentTimeMillis();
        if (Logger2.isDebugEnabled()) {
            Logger2.debugValues("PermissionPolicy", "permission: ", perm, ", lastDenyTimeStamp: ", l, ", currentTimeStamp: ", currentTimeStamp, ", result: ", Math.abs(currentTimeStamp - l) > 172800000L);
        }
        // 全局超过48小时，然后再判断权限状态
        if (Math.abs(currentTimeStamp - l) > 172800000L) {
            // 曾经拒绝过且尚未授权时，再检查是否需要展示申请理由
            if (l > 0 && PackageManager.PERMISSION_GRANTED != ContextCompat.
                    checkSelfPermission(context, perm) && (context instanceof Activity)) {
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, perm);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("PermissionPolicy", "canRequestPermission#shouldShowRationale:" + shouldShowRationale);
                }
                // 系统不再展示申请理由时（用户选择了不再询问），不再申请
                return shouldShowRationale;
            }
            // No recorded denial (-2 makes the gap huge), a granted permission, or a non-Activity
            // context all allow the request.
            return true;
        }
        // Example: denied 10 hours ago, so the gap is 36,000,000 ms, under the limit, and the
        // request is refused.
        return false;
    }

    /**
     * 上次拒绝权限的时间戳，{@link System#currentTimeMillis()}
     *
     * @param context 上下文
     * @param perm    权限
     * @return 上次权限拒绝的时间戳；两处存储都没有记录时为-2，参数错误时为-1
     */
    public long getDenyTime(Context context, String perm) {
        // 如果参数错误，直接返回-1
        if (context == null || TextUtils.isEmpty(perm)) {
            return -1;
        }
        long l = SharedPrefs.getFileLong(context, "key_permission_dnt_" + perm, 0, "qy_private_policy");
        if (l <= 0) {// 默认存储中没有记录时，从备用存储读取
            l = denyTimeStore.getLong(context, "qy_private_policy", "key_permission_dnt_" + perm, 0);
        }
        // Zero or negative stored values are both reported as -2.
        return l > 0 ? l : -2;
    }

    public void setDenyTime(Context context, String perm, long timeStamp) {
        if (context == null) {
            return;
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debugValues("PermissionPolicy", "setDenyTime permission:", perm, ", timeStamp:", timeStamp);
        }
        // Written synchronously to the primary file before the backup write.
        SharedPrefs.putFileLongCommit(context, "key_permission_dnt_" + perm, timeStamp, "qy_private_policy", true);
        denyTimeStore.putLong(context, "qy_private_policy", "key_permission_dnt_" + perm, timeStamp);
    }

}
