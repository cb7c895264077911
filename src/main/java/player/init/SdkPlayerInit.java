/*
 * SDK variant. The constructor pushes the platform code, kernel options, data source and business
 * user names from the config into shared static state. initLegacy fills defaults for auto load,
 * URL parameters and partner id before running the base init, then settles on load mode 1 with
 * async loading off. Libraries load on a background LibLoader; for one client type, four libraries
 * are removed from the list first.
 */
package player.init;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import app.device5.UrlParams;
import app.player.setup.BigCoreLibLoader;
import app.player.setup.DownloadController;
import app.player.setup.HcdnConfig;
import app.settings4.AppConfig;
import app.util9.ConstantPlatformInfo;
import app.util9.EmptyPlayerInfoProvider;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import config.PlayerConfigProvider;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.corejar.strategy.IQIYIClientType;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

import player.kernel.LibConfig;

public class SdkPlayerInit extends BasePlayerInit {

    public SdkPlayerInit(PlayerConfig config) {
        super(config);
        String platformCode = config.getPlatformCode();
        // TextUtils.isEmpty also covers null, so a missing code registers no provider.
        if (!TextUtils.isEmpty(platformCode)) {
            PlatformUtil.addPlatformProvider(new ConstantPlatformInfo(platformCode));
            PlayerSdkLog.d("SdkPlayerInit", "set platformCode = ", platformCode);
        }
        //设置option
        DownloadController.getInstance().getKernelState().setOptions(config.getOptions());
        DownloadController.getInstance().getKernelState().setLegacyMode(config.isLegacyMode());
        DownloadController.getInstance().getKernelState().setDataSource(config.getDataSource());
        //设置business_user
        String businessUser = config.getBusinessUser();
        // The static names in BigCoreLibLoader and HcdnConfig are written only for non-empty
        // values, so empty ones keep whatever was set before.
        if (!TextUtils.isEmpty(businessUser)) {
            BigCoreLibLoader.businessUser = businessUser;
            PlayerSdkLog.d("SdkPlayerInit", "set business_user = ", businessUser);
        }
        //设置business_user_hcdn
        String businessUserHcdn = config.getBusinessUserHcdn();
        if (!TextUtils.isEmpty(businessUserHcdn)) {
            HcdnConfig.businessUserHcdn = businessUserHcdn;
            PlayerSdkLog.d("SdkPlayerInit", "set business_user_hcdn = ", businessUserHcdn);
        }

    }

    @Override
    public LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(appContext);
        }
        return inflater;
    }

    @Override
    public void initLegacy(Context appContext, Context pluginContext, int forWho) {

        // Only ever turns auto load on; false leaves the provider's current value.
        if (config.isAutoLoad()) {
            PlayerConfigProvider.getInstance().setAutoLoad(true);
        }

        //初始化URL设备参数提供Provider, UrlParams的SDK的用法
        if (UrlParams.getParamProvider() == null) {
            // Installed only when no provider exists, so one set earlier is kept.
            UrlParams.setParamProvider(new EmptyPlayerInfoProvider());
        }

        String packageName = config.getPackageName();
        //更新包名
        if (TextUtils.isEmpty(QyContext.getPartnerId())) {
            //如果没有包名传入统一给一个默认值
            AppConfig.partnerId = TextUtils.isEmpty(packageName) ? "PARTNER_ID_PLACEHOLDER" : packageName;
        }

        // Runs after the defaults above, so they are in place before the base init starts library
        // loading.
        super.initLegacy(appContext, pluginContext, forWho);
        // This sets load mode 1 and turns async on, and the check below turns async off again,
        // leaving load mode 1 with synchronous loading; the loader thread was already started
        // inside super.initLegacy.
        setStandaloneMode(false);

        if (PlayerConfigProvider.getInstance().isAsyncLoad()) {
            PlayerConfigProvider.getInstance().setAsyncLoad(false);
        }
    }

    @Override
    protected void initLibs() {
        super.initLibs();

        // The four names are removed from LibConfig before the loader starts, so this loader skips
        // them.
        if (config.getType() == IQIYIClientType.CLIENT_NERVI.getValue()) {

            List<String> list = new ArrayList<>();
            list.add("libWatermarkingproce.so");
            list.add("libdolby_n.so");
            list.add("libdolbyottcontrol.so");
            list.add("libmonalisa-v5.so");

            LibConfig.removeLibs(list);
        }

        // Started on its own thread, so initLegacy returns before loading completes.
        new LibLoader(PlayerGlobals.appContext, config.isFullInit(), false, false).start();


    }

    @Override
    protected boolean needsInit() {
        if (config != null) {
            return config.isInheritContext();
        }
        // A null config gives true here, as in OriginalContextPlayerInit, where the base gives
        // false.
        return true;
    }
}
