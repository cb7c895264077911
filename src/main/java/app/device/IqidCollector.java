/*
 * Gathers device identifiers and hardware facts into an IqidModel. buildIqidModel fills each field
 * from IqidStore, DeviceHelper, SystemInfo, AppParams and other providers, sets a few fields to
 * empty strings, and reads a DRM-based id through getDrmId. getDrmId tries three scheme UUIDs in
 * order and returns the first non-empty deviceUniqueId as lowercase hex via toHex. If none works,
 * it returns "fail:" followed by the collected exceptions. initAnalytics separately clears the
 * stored IQID data and the privacy policy state.
 */
package app.device;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.text.TextUtils;

import app.device6.DeviceHelper;
import app.device6.SystemInfo;
import logging.LogHolder;
import app.landeria.AppParams;
import app.landeria.IqidStore;
import passport.util.ExceptionLogger;
import advertisingid.AdvertisingIdProvider;
import device2.DeviceIdCollector;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.bean.IqidModel;
import privacy.PrivacyApi2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * IQID采集工具类 - 用于收集设备标识信息
 * 该类负责收集各种设备参数并封装到IqidModel对象中
 * 支持通过数字版权管理(DRM)获取设备唯一标识符
 */
public class IqidCollector {

    /**
     * 将字节数组转换为十六进制字符串表示
     * 每个字节转换为两位十六进制数
     * @param data 需要转换的二进制数据
     * @return 返回转换后的十六进制字符串表示
     */
    private static String toHex(byte[] data) {

        StringBuilder hexBuilder = new StringBuilder();

        for (byte value : data) {

            // Masking with 0xFF turns the signed byte into 0 to 255, so the byte -1 gives 255 and
            // prints "ff" rather than "ffffffff".
            int intValue = value & 0xFF;
            String hex = Integer.toHexString(intValue);
            
            // toHexString drops leading zeros, so bytes below 16 need a pad: 0x0A gives "a",
            // padded to "0a". The output is therefore always two characters per byte, so a 16-byte
            // id gives 32 characters, and an empty array gives "".
            if (hex.length() == 1) {
                hexBuilder.append('0');
            }

            hexBuilder.append(hex);
        }

        return hexBuilder.toString();
    }
    
    /**
     * 初始化IQID存储及隐私相关组件
     * 
     * @param context 应用上下文环境
     */
    public static void initAnalytics(Context context) {

        // 清除应用的IQID存储数据
        IqidStore.clear(context);
        
        // 清除隐私政策相关的设置
        PrivacyApi2.clearPrivacyPolicy(context);
    }
    
    /**
     * 构建包含设备信息的IQID模型对象 - 收集并整合设备各项标识符
     * 
     * @param context 应用上下文环境 - 用于访问设备信息和系统服务
     * @return 封装设备信息的IqidModel对象
     */
    public static IqidModel buildIqidModel(Context context) {

        // Fields are filled one after another with no try block, so any provider that throws
        // aborts the whole build and no model is returned.
        IqidModel iqidModel = new IqidModel();
        iqidModel.iqid = IqidStore.getCloudIqid(context);
        iqidModel.localIqid = DeviceIdCollector.getDeviceIdCompat(context);
        iqidModel.imei = DeviceHelper.getDeviceSerial(context);
        iqidModel.androidId = DeviceHelper.getDeviceKey(context);
        iqidModel.imsi = DeviceHelper.getSerialNumber(context);
        // These fields, and sensors and buildSerial below, are always set to empty strings, so
        // they are present but never carry a value from this method.
        iqidModel.macAddress = "";
        iqidModel.bluetoothAddress = "";

        iqidModel.product = Build.PRODUCT;
        iqidModel.displayRom = Build.DISPLAY;
        iqidModel.totalMemory = SystemInfo.getTotalMemory(context);
        iqidModel.sensors = "";
        iqidModel.board = Build.BOARD;
        iqidModel.cpuInfo = SystemInfo.getCpuInfo();
        iqidModel.brand = Build.BRAND;
        iqidModel.resolution = SystemInfo.getScreenResolution(context);
        iqidModel.manufacturer = Build.MANUFACTURER;
        iqidModel.hardware = SystemInfo.getCpuHardware();
        iqidModel.totalSdCard = SystemInfo.getTotalStorage(context);
        iqidModel.cpuAbi = SystemInfo.getSupportedAbis();
        iqidModel.timeZone = SystemInfo.getTimeZoneName();
        iqidModel.channel = AppParams.getAppKey();
        iqidModel.buildSerial = "";
        iqidModel.openUdid = AppParams.getCloudId(context);
        iqidModel.model = DeviceHelper.getModelName();
        iqidModel.pkgName = context.getPackageName();

        iqidModel.gaid = AdvertisingIdProvider.getAdvertisingId(context);
        iqidModel.oaid = OaidUtil.getOaid(context);
        iqidModel.qyid = AppParams.generateQyid(context);
        iqidModel.qyidv2 = AppParams.getDeviceIdentity(context);
        iqidModel.fakeQyid = DeviceIdCollector.getCachedQyid(context);
        // The DRM lookup runs last and can open up to three MediaDrm sessions. It returns a
        // "fail:" string rather than null when nothing works, so widevineId is never null.
        iqidModel.widevineId = getDrmId();

        return iqidModel;
    }
    
    /**
     * 获取设备数字版权管理(DRM)标识符 - 依次尝试多种DRM方案获取设备唯一ID
     * 该方法遍历Widevine、PlayReady、ClearKey三种DRM方案
     * 每种DRM都尝试读取设备唯一标识符(deviceUniqueId)
     * 
     * @return DRM设备标识符字符串 - 成功时返回十六进制设备ID，失败时返回错误信息
     */
    private static String getDrmId() {

        // 定义DRM方案UUID列表 - Widevine、PlayReady、ClearKey
        List<UUID> drmUuids = new ArrayList<UUID>() {

            {
                // The list order sets the try order. The static UUID fields declared at the end of
                // the class are initialized at class load, before this method can run, so their
                // position in the source does not matter.
                add(widevineUuid);
                add(playReadyUuid);
                add(clearKeyUuid);

            }
        };

        // 用于存储错误信息的StringBuilder
        StringBuilder errorBuilder = new StringBuilder();

        // 遍历DRM UUID列表尝试获取设备唯一ID
        for (int i = 0; i < drmUuids.size(); i++) {

            UUID uuid = drmUuids.get(i);
            MediaDrm mediaDrm = null;
            
            try {
                // The constructor throws for an unsupported scheme. The catch below records that
                // failure and the loop moves on to the next UUID.
                mediaDrm = new MediaDrm(uuid);

                // 尝试获取设备唯一标识符属性
                byte[] uniqueId = mediaDrm.getPropertyByteArray("deviceUniqueId");

                // 如果成功获取到唯一ID，转换为十六进制字符串并返回
                if (uniqueId != null && uniqueId.length > 0) {
                    // Returning from inside try still runs the finally block, so the session is
                    // released before the hex id reaches the caller.
                    String result = toHex(uniqueId);

                    LogHolder.info("QyContext_IQSDK_DeviceId",

                                        "getDrmId Success with DRM: " + uuid,

                                        " result:",

                                        result
                                        );
                    return result;
                }
                
            } catch (Exception exception) {

                // 记录特定DRM方案的获取失败信息
                LogHolder.error("QyContext_IQSDK_DeviceId",

                            "getDrmId Error with DRM " + uuid + ": " + exception.getMessage()
                            );

                // 累积错误信息，继续尝试下一个DRM方案
                if (TextUtils.isEmpty(errorBuilder)) {
                    // The first error is appended bare and later ones get " ; " in front, so two
                    // failures read "E1 ; E2". TextUtils.isEmpty accepts any CharSequence, which
                    // is why it works on the builder.
                    errorBuilder.append(exception);
                } else {

                    errorBuilder.append(" ; ");
                    errorBuilder.append(exception);
                }

            } finally {

                // 确保MediaDrm资源被释放
                if (mediaDrm != null) {
                    try {

                        if (Build.VERSION.SDK_INT >= 28) {
                            mediaDrm.release();
                        } else {
                            mediaDrm.release();
                        }

                    } catch (Exception exception2) {
                        // Release failures are only logged, so they neither replace the result nor
                        // stop the next scheme from being tried.
                        ExceptionLogger.log(exception2);
                    }
                }
            }
        }

        // 所有DRM方案都失败，返回错误信息
        String finalResult = "fail:" + errorBuilder;

        LogHolder.log("QyContext_IQSDK_DeviceId",

                            "getDrmId Result ",

                            finalResult
                            );

        // If every scheme returns a null or empty id without throwing, nothing is appended and the
        // result is just "fail:".
        return finalResult;
    }

    /**
     * The first scheme tried; the other two follow in the list order built in getDrmId.
     */
    private static final UUID widevineUuid = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

    private static final UUID playReadyUuid = UUID.fromString("9a04f079-9840-4286-ab92-e65be0885f95");

    private static final UUID clearKeyUuid = UUID.fromString("1077efec-c0b2-4d02-ace3-3c1e52e2fb4b");
}
