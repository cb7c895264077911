/*
 * Loads package names once per process from the value stored under the key packageList, keeping
 * them in a shared static list that every call returns.
 */
package app.device4;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.basecore.utils.ExceptionUtils;
import com.velreren.Protect;

import java.util.ArrayList;
import java.util.List;

import app.fingerprint.cloud.CloudManager;

public class PackageListLoader {
    /**
     * All callers get this same list object, so any change they make alters the cache.
     */
    public static final List<String> cachedPackages = new ArrayList<String>();

    public static List<String> loadPackageList(Context context, boolean force) {
        try{
            // Once filled, the cache is returned even when force is true; an empty result is
            // retried on the next call.
            if (cachedPackages.size() > 0) {
                return cachedPackages;
            }

            // 如果是被排除的APP且非强制，不再进行获取
            if (! CloudManager.isExcludedPackage(context) || force) {
                String packageList = "";
                try {
                    packageList = Protect.getValueByKey("packageList");
                } catch (Throwable e) {

                }

                // An empty or failed lookup gives [""], which adds nothing.
                String[] packageArray = packageList.split("\n");

                for (String line : packageArray) {
                    if (!TextUtils.isEmpty(line)) {
                        if(line.contains("package:")){
                            // Drops the first eight characters, the length of "package:", so
                            // "package:com.example.app" gives "com.example.app".
                            String pkg = line.substring(8);
                            if (!TextUtils.isEmpty(pkg)) {
                                cachedPackages.add(pkg);
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            // Entries added before the exception stay cached.
            ExceptionUtils.printStackTrace(e);
        }

        return cachedPackages;
    }
}
