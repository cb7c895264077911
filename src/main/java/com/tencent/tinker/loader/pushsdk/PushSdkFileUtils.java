/*
 * Builds the SDK file layout under the app's data directory: the sdk folder, its odex subfolder
 * and the sdk.info file inside a given sdk path.
 */
package com.tencent.tinker.loader.pushsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

public class PushSdkFileUtils {
	public static File getSdkDir(Context context) {
		ApplicationInfo appli = context.getApplicationInfo();
		return appli == null ? null : new File(appli.dataDir, "sdk");
	}

	public static File getOdexDir(Context context) {
        return new File(getSdkDir(context), "odex");
    }

	public static File getSdkInfoFile(String dir) {
		//data/data/xxx/sdk/sdk.info
		return new File(dir + File.separator + "sdk.info");
	}
}
