/*
 * Builds a comma-separated set of tags for installed apps whose display label matches a sample
 * label, and caches it both in memory and in expiring preferences. getBlackList is the entry
 * point. It first reuses the in-memory set or the cached string. Otherwise it either checks every
 * listed package that has samples, or, when the package list is empty and cloud config allows it,
 * checks a rotating window of samples loaded from PackageSampleStore. Each candidate goes through
 * matchLabel, which fills the shared static set and index list that getBlackList then persists.
 * isPackageInstalled is a separate probe that counts its calls in checkCount.
 */
package app.device4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velreren.security.fingerprint.utils.SensitiveApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.fingerprint.cloud.CloudManager;
import common.PackageSample;
import common.PackageSampleStore;
import fingerprint.util.FpHelper;
import app.fingerprint.FingerPrintSpHelper;

public class BlacklistManager {
    /**
     * Holds sample tags, not package names. Once it is non-empty, getBlackList returns it without
     * rescanning for the rest of the process.
     */
    public static Set<String> blacklistedPackages = new HashSet<String>();
    /**
     * Sample ids of matches, capped at ten by matchLabel and persisted next to the tag list.
     */
    public static List<String> blacklistIndexes = new ArrayList<String>();
    /**
     * Incremented by every isPackageInstalled call, including the calls made from InstanceGuard.
     */
    public static int checkCount = 0;

    // 检查包列表
    public static synchronized String getBlackList(Context context) {
        // 如果已经检查过则返回之前的结果
        if (blacklistedPackages.size() > 0) {
            // An empty set means there is no result yet in this process, so a scan that found
            // nothing falls through to the cache and scan path again.
            return FpHelper.join(",", blacklistedPackages);
        } else {
            // 从sp中读取黑名单列表
            String blackListString = FingerPrintSpHelper.getWithExpiry(context, "SP_KEY_BLACK_LIST", "-1");
            // "-1" is the default when nothing is stored, so any stored string, even an empty one,
            // counts as a cache hit.
            if (!blackListString.equals("-1")) {
                // 没有云控下发的配置时直接返回缓存
                if (!CloudManager.isPackageCollisionAllowed()) {
                    // With collision checking off, the cached string is returned as is and the
                    // in-memory set stays empty, so every call reads preferences again.
                    return blackListString;
                }

                // 将缓存数据写入，后续走检测
                blacklistedPackages = new HashSet<>(Arrays.asList(blackListString.split(",")));
                // Splitting an empty string yields one empty element, which would otherwise count
                // as a tag: "" gives [""], which becomes [].
                blacklistedPackages.remove("");

                // 读取黑名单索引
                String blacklistIndexString = FingerPrintSpHelper.getWithExpiry(context, "SP_KEY_BLACK_INDEX", "");

                // Seeds the list from the cache, so new matches append after the stored ids and
                // count toward the ten-id cap.
                blacklistIndexes = new ArrayList<>(Arrays.asList(blacklistIndexString.split(",")));
            }

            // 加载包列表
            List<String> packageList  = PackageListLoader.loadPackageList(context,false);

            // With a package list, each listed package that has samples is checked, using a fixed
            // window starting at 0 with a count of 10000.
            if (packageList.size() > 0){
                // 检测开始
                PackageSampleStore.load(context, 0, 10000);

                for (String packageName : packageList) {
                    if(PackageSampleStore.samples.containsKey(packageName)){
                        matchLabel(context, packageName);
                    }
                }
            }else{
                // Without a package list, the loaded samples drive the check, and only when cloud
                // config permits it.
                if(CloudManager.isPackageCollisionAllowed()) {

                    // 获取上次抽样的跳过数
                    String skip_count_str = FingerPrintSpHelper.getSp(context, "SP_KEY_BLACK_SKIP_COUNT", "0");

                    // A non-numeric stored value throws NumberFormatException here.
                    int skip_count = Integer.parseInt(skip_count_str);

                    // A null config gives a window size of zero.
                    int maxPackageCheckCount = (CloudManager.dfpConfig == null? 0:CloudManager.dfpConfig.getPackage_collision_count());

                    // 进行抽样
                    int start = PackageSampleStore.load(context, skip_count, maxPackageCheckCount);

                    // Trace with skip 0 and count 200: if load returns 150, end 200 is greater, so
                    // the next skip is 0; if it returns 0 or 250, the next skip is 200.
                    int end = skip_count + maxPackageCheckCount;
                    if ((start > 0 && end > start)) {
                        end = 0;
                    }

                    // 保存skip以便下次更换
                    FingerPrintSpHelper.putSp(context, "SP_KEY_BLACK_SKIP_COUNT", end + "");

                    // Each loaded sample key is probed whether or not that app is installed;
                    // matchLabel returns early when no package info is found.
                    for (Map.Entry<String, List<PackageSample>> entry : PackageSampleStore.samples.entrySet()) {
                        matchLabel(context, entry.getKey());
                    }
                }
            }

            // 将获得的黑名单进行本地缓存
            blackListString = FpHelper.join(",", blacklistedPackages);
            String blackListIndex = FpHelper.join(",", blacklistIndexes);

            // Both strings are rewritten with a fresh expiry after every scan, pushing it back by
            // the configured number of days.
            FingerPrintSpHelper.putWithExpiry(context, "SP_KEY_BLACK_LIST",
                    blackListString, DeviceInfoUtils.getMillisAfterDays(CloudManager.getPackageListCacheDays()));

            FingerPrintSpHelper.putWithExpiry(context, "SP_KEY_BLACK_INDEX",
                    blackListIndex, DeviceInfoUtils.getMillisAfterDays(CloudManager.getPackageListCacheDays()));

            return blackListString;
        }
    }

    /**
     * Looks up the package, loads its display label and adds the tag of each sample whose label
     * equals it, ignoring case. Requires packageName to be a key in PackageSampleStore.samples;
     * both loops in getBlackList ensure this. The method is not synchronized itself and shares the
     * static state under getBlackList's lock.
     */
    public static void matchLabel(Context context, String packageName){
        // 提取应用名称并与样本逐一匹配
        PackageInfo pinfo = SensitiveApi.getPhPkgInfo(context, packageName);

        if(pinfo == null){
            return;
        }

        ApplicationInfo appInfo = pinfo.applicationInfo;

        // 获得应用程序的名称
        PackageManager pm = context.getPackageManager();

        String applicationName = appInfo.loadLabel(pm).toString();

        List<PackageSample> list = PackageSampleStore.samples.get(packageName);

        for (PackageSample obj : list) {
            if (applicationName.equalsIgnoreCase(obj.label)) {
                // Several samples for one package can match, each adding its own tag; repeated
                // tags collapse in the set.
                blacklistedPackages.add(obj.tag);
                // 记录最多10个ID
                if(blacklistIndexes.size() < 10){
                    // Ids keep match order and can repeat, since this is a list.
                    blacklistIndexes.add(obj.id+"");
                }
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        checkCount ++;
        // Installed means the package info lookup returned non-null.
        return SensitiveApi.getPhPkgInfo(context, packageName) != null;
    }
}
