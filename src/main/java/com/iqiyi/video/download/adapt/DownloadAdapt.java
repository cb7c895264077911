package com.iqiyi.video.download.adapt;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.R;
import com.iqiyi.video.download.http.IfaceGetDownloadVRSInfo;
import com.iqiyi.video.download.notification.DownloadNotificationExt;
import com.iqiyi.video.download.parser.CodeRateInfo;
import com.iqiyi.video.download.utils.DashParamHelper;

import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * What the download engine leaves to the app it runs in: the dash request it uses, whether a
 * video goes through the HCDN (cube) downloader, the cube's vps parameters, the notification
 * helper, and the toasts on network and storage changes.
 */
public class DownloadAdapt {

    private static volatile DownloadAdapt sInstance;

    protected DownloadAdapt() {
    }

    public static DownloadAdapt get() {
        if (sInstance == null) {
            synchronized (DownloadAdapt.class) {
                if (sInstance == null) {
                    sInstance = new DownloadAdapt();
                }
            }
        }
        return sInstance;
    }

    /** The request for a video's dash (address and rate) information. */
    public IfaceGetDownloadVRSInfo createIfaceDash() {
        return new IfaceGetDownloadVRSInfo();
    }

    /** Whether the server chose the HCDN (cube) downloader for this video. */
    public boolean isHCDNDownloader(CodeRateInfo info) {
        return info != null && info.isHCDNDownloader;
    }

    /** The vps parameters the cube sends for the video: ids, rate and the device's features. */
    public String getCubeVpsParam(DownloadObject bean) {
        StringBuilder sb = new StringBuilder();
        append(sb, "tvid", bean.tvId);
        append(sb, "vid", bean.vid);
        append(sb, "bid", String.valueOf(bean.res_type));
        append(sb, "k_ft1", DashParamHelper.getDynamicFeature1());
        append(sb, "k_ft4", DashParamHelper.getDynamicFeature4());
        append(sb, "k_ft5", DashParamHelper.getDynamicFeature5());
        append(sb, "k_ft7", DashParamHelper.getDynamicFeature7());
        append(sb, "bop", DashParamHelper.getBop());
        return sb.toString();
    }

    public DownloadNotificationExt getNotificationExt(Context context) {
        return new DownloadNotificationExt(context);
    }

    /** The auto download added new episodes while the screen was off. */
    public void onAutoSuccessToast(Context context) {
        ToastUtils.showResourceToast(context, R.string.phone_download_auto_success);
    }

    /** Downloads paused because the phone left wifi. */
    public void onNetworkNotWifiToast(Context context) {
        ToastUtils.showResourceToast(context, R.string.phone_download_toast_pause_download_not_under_wifi);
    }

    /** Downloads go on because the phone is on wifi again. */
    public void onNetworkWifiToast(Context context) {
        ToastUtils.showResourceToast(context, R.string.download_network_change_other_to_wifi);
    }

    /** The storage card with the downloads was removed. */
    public void onUnmountedSdCard(Context context) {
        ToastUtils.showResourceToast(context, R.string.phone_download_scard_not_available_toast);
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(value);
    }
}
