/*
 * Builds one text report for a debug screen and shows it in a single TextView. onCreate runs four
 * append steps in a fixed order: kernel type, player and HCDN versions, loaded and locally
 * available libraries, then device identifiers. Each step writes into the shared debugBuffer, so
 * the order of calls is the order of sections on screen. Reading the player version also calls
 * forceUploadLog, which sends a force-upload flag to the player.
 */
package org.teldetix.video;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import app.player.setup.DownloadController;

import app.monitor.PageTraceHooks;

import java.util.List;

import player.kernel.LibraryItem;
import player.kernel.LibraryPaths;
import player.kernel.LibsStatus;
import player.kernel.LibsVerManager;

import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 * 调试信息显示页面
 */
public class DebugInfoActivity extends Activity {
    private TextView debugTextView;
    /**
     * Accumulates all sections. It is only appended to and is read once at the end of onCreate.
     */
    private StringBuffer debugBuffer = new StringBuffer();

    private void buildDeviceInfo(){
        StringBuilder deviceBuilder = new StringBuilder();
        deviceBuilder.append("当前设备基本信息:\n");
        deviceBuilder.append("imei: ").append(QyContext.getImei(this)).append("\n");
        deviceBuilder.append("mac addr: ").append(QyContext.getMacAddress(this)).append("\n");
        deviceBuilder.append("android id: ").append(QyContext.getAndroidId(this)).append("\n");

        String qyid = QyContext.getQiyiId(this);
        deviceBuilder.append("qyid: ").append(qyid).append("\n");
        deviceBuilder.append("oaid: ").append(QyContext.getOaid(this)).append("\n");

        deviceBuilder.append("mkey: ").append(QyContext.getMkey()).append("\n");
        deviceBuilder.append("os: ").append(Build.VERSION.RELEASE).append("  brand: ").append(Build.BRAND).append("\n");
        deviceBuilder.append("model: ").append(DeviceUtil.getModelName()).append("  device: ").append(Build.DEVICE).append("\n");

        debugBuffer.append(deviceBuilder);
    }

    private void forceUploadLog(){
        JSONObject jsonObj = new JSONObject();
        try {
            // The payload is {"force_upload_log":"1"}. It is logged and then handed to
            // PumaPlayer.SetMctoPlayerState.
            jsonObj.put("force_upload_log", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerSdkLog.i("qiyippsplay", "debug状态下，大播放内核卡顿信息", jsonObj.toString());
        PumaPlayer.SetMctoPlayerState(jsonObj.toString());
    }

    private void appendPlayerVersion() {
        StringBuffer playerInfo = new StringBuffer("当前大播放内核与HCDN版本号 : ");
        try {
            // Versions are read only for the full or simplified core. With the system core the
            // line holds just the label.
            if(DownloadController.getInstance().isFullCore() || DownloadController.getInstance().isSimplifiedCore()){
                String playerVersion = PumaPlayer.GetMctoPlayerVersion();
                playerInfo.append(playerVersion).append(" ");
                String hcdnVersion = Cupid.getSdkVersion();
                playerInfo.append(hcdnVersion);

                // The upload flag is set as a side effect whenever the version is shown for those
                // cores.
                forceUploadLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerInfo.append("\n\n");
        debugBuffer.append(playerInfo);
    }

    private void appendCoreInfo() {
        StringBuffer coreBuffer = new StringBuffer("当前内核 : ");

        // The three checks are tried in order. If none matches, only the label and blank lines are
        // written.
        if(DownloadController.getInstance().isSystemCore()){
            String coreInfo = "系统内核   id : " + DownloadController.getInstance().getKernelState().kernelType;
            coreBuffer.append(coreInfo);
        } else if(DownloadController.getInstance().isFullCore() ){
            String coreInfo = "大播放内核   id : " + DownloadController.getInstance().getKernelState().kernelType;
            coreBuffer.append(coreInfo);
        } else if(DownloadController.getInstance().isSimplifiedCore()){
            String coreInfo = "大播放精简版内核   id : " + DownloadController.getInstance().getKernelState().kernelType;
            coreBuffer.append(coreInfo);
        }
        coreBuffer.append("\n\n");
        debugBuffer.append(coreBuffer);
    }

    private void appendSoLibs() {
        StringBuffer libsBuffer = new StringBuffer("当前加载的so : ");
        libsBuffer.append("\n");
        List<String> modualLibs = DownloadController.getInstance().getKernelState().currentLoadLibs;
        // A null list prints just the header.
        if(modualLibs != null){
            for(String s : modualLibs){
                libsBuffer.append(s);
                libsBuffer.append("\n");
            }
        }
        libsBuffer.append("\n\n");

        StringBuffer localLibsBuffer = new StringBuffer("当前本地根据服务器获取到最新的so : ");
        localLibsBuffer.append("\n");
        LibsStatus currentLib = DownloadController.getInstance().getDownloader().getCurrentVector();
        List<LibraryItem> libraryItems = DownloadController.getInstance().getDownloader().toLibItems(currentLib);
        // If the current library set yields no items, the updatable set is listed instead. This
        // second result may also be null or empty.
        if (StringUtils.isEmptyList(libraryItems)) {
            LibsStatus lastLib = DownloadController.getInstance().getDownloader().getUpdatableVector();
            libraryItems = DownloadController.getInstance().getDownloader().toLibItems(lastLib);
        }
        if(libraryItems!= null){
            for(LibraryItem l : libraryItems){
                localLibsBuffer.append(l.toString());
                localLibsBuffer.append("\n");

                // The file list is each library's files in the folder its zip unpacks to; a null
                // result simply prints no file names.
                String libDir = LibsVerManager.getDirFromZipPath(LibraryPaths.getZipPath(QyContext.getAppContext(),l));
                String curFiles[] = LibraryPaths.prefixPaths(l.zipId, libDir);
                if (curFiles != null) {
                    for (int i = 0; i < curFiles.length; i++){
                        localLibsBuffer.append(curFiles[i]);
                        localLibsBuffer.append("\n");
                    }
                }
                localLibsBuffer.append("\n");
            }

        }

        libsBuffer.append(localLibsBuffer);

        debugBuffer.append(libsBuffer);
    }

    /**
     * The trace hook runs before super.onCreate. The four append calls must run before setText,
     * because the text is captured once and never refreshed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiyi_sdk_debug_info);
        debugTextView = findViewById(R.id.debug_text);
        appendCoreInfo();
        appendPlayerVersion();
        appendSoLibs();
        buildDeviceInfo();

        debugTextView.setText(debugBuffer.toString());
    }

    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    protected void onResume() {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        PageTraceHooks.onPageDestroyed(this);
    }
}
