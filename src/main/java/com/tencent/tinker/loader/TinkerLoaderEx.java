/*
 * Extends the normal patch load so that, after the base loader has run, a bundled SDK under the
 * app's data directory is also loaded into the process. tryLoad runs the base load first and then
 * tryLoadSdkFilesInternal. That method reads the SDK info file under a lock and checks its channel
 * and version against the manifest meta-data. Only on a match does it install the SDK's dex and
 * native libraries through PushSdkInstaller. The outcome is not reflected in the returned Intent
 * and can only be seen through the PushSdkLoadResult flags.
 */
package com.tencent.tinker.loader;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.pushsdk.PushSdkFileUtils;
import com.tencent.tinker.loader.pushsdk.PushSdkInfo;
import com.tencent.tinker.loader.pushsdk.PushSdkInstaller;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class TinkerLoaderEx extends TinkerLoader 
{
    private final static String TAG = "SDK:TinkerLoader";
    
    @Override
    public Intent tryLoad(TinkerApplication app) 
    {
    	//1. 正常加载patch下dex和lib，下面加载sdk文件
    	Intent intent = super.tryLoad(app);
    	//2. 加载SDK文件
    	tryLoadSdkFilesInternal(app);
    	// The Intent is the base loader's result unchanged, so SDK loading, whether it succeeds or
    	// fails, never alters it.
    	return intent;
    }

    private void tryLoadSdkFilesInternal(TinkerApplication app) 
    {
        //判断SDK是否需要安装
    	//1. 获取内置sdk信息，安装目录：data/data/xxx/sdk
        File sdkDir = PushSdkFileUtils.getSdkDir(app);
        if (sdkDir == null) {
            return;
        }
        String sdkDirStr = sdkDir.getAbsolutePath();
        //2. 获取内置的sdk信息文件，data/data/xxx/sdk/sdk.info
        File sdkInfo = PushSdkFileUtils.getSdkInfoFile(sdkDirStr);
        //3. 获取lock文件，去锁定读文件
        File info2Lock = SharePatchFileUtil.b(sdkDirStr);
        // Install happens in two cases: when no complete info could be read but sdk.info exists,
        // or when enabled info's version equals the manifest meta-data value keyed by its channel.
        boolean shouldInstall = false;
        try {
            PushSdkInfo info = PushSdkInfo.loadSdkInfo(sdkInfo, info2Lock);
            if (info == null) {
                if(sdkInfo.exists()) {
                	shouldInstall = true;
                }
            } 
            else 
            {//如果内置的sdk信息文件存在
                //如果此渠道内置sdk信息不为null，表示明确了渠道
            	if (!info.enable || info.channel == null || info.version == null) {
            		//某些异常，不安装
            	} 
            	else 
            	{//利用metadata信息来匹配版本信息
            		try {
            			ApplicationInfo ctx = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA) ;
            			Object thirdPush = ctx.metaData.get(info.channel);
            			// Meta-data values need not be strings; a channel entry declared as 3 is
            			// stored as an Integer and becomes "3" here, which then matches an info
            			// version of "3".
            			String thirdPushStr = thirdPush != null ? String.valueOf(thirdPush):null ;
            			if(info.version.equals(thirdPushStr)){
            				shouldInstall = true;
                            Log.i(TAG, "load sdk version: " + info.version);
            			}else{
            				shouldInstall = false;
                            Log.i(TAG, "load sdk failed: version mismatch!");
            			}
                    }
                    //兼容异常
                    catch(Exception e){
                    	// Any failure reading the package meta-data, including a missing meta-data
                    	// bundle, counts as a mismatch and skips installation.
                    	shouldInstall = false;
                        Log.e(TAG, "get meta data exception:" + e.getMessage());
                    }
                }
            }
			if (shouldInstall) {
				//4. 安装sdk的dex
				PushSdkInstaller.installDex(app, sdkDirStr);
				//5. 安装sdk的lib
				PushSdkInstaller.installLibrary(app, sdkDirStr);
			}
        } 
        catch (Exception e) {
            // Any failure, including one rethrown by loadSdkInfo, is only printed, so tryLoad
            // still returns the base Intent normally.
            e.printStackTrace();
        }
       
    }
}
