/*
 * Groups the known versions of one plugin package as OnLineInstance entries in a synchronized
 * list. That list's add re-sorts it in ascending order, so the last entry is the highest version.
 * from builds a group from one JSON record and picks the instance subclass by source. The
 * selection methods read that ordering: getHighestVersionInstance takes the tail, while the
 * download, install and display queries scan from the tail down and filter on each instance's
 * state and isSupportMinVersion. Compound scans lock the list itself, as synchronizedList
 * requires.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.text.TextUtils;

import utils.DeviceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;

public class CertainPlugin implements Serializable {

    private enum DisplayMode {
        installedRet, canInstallRet, highestVersion
    }

    public static final String PLUGIN_SOURCE_NETWORK = "network";
    public static final String PLUGIN_SOURCE_ASSETS = "assets";
    public static final String PLUGIN_SOURCE_SDCARD = "sdcard";
    private String packageName = null;
    private Boolean is64Bit = false;
    private Boolean isFromNetwork = true;
    private boolean canBeReused;
    /**
     * Kept sorted by InstanceList.add; iterate or index it only while holding its lock, as the
     * selection methods here do.
     */
    public final List<OnLineInstance> mCertainInstances = Collections.synchronizedList(new InstanceList());

    public CertainPlugin(String packageName) {
        is64Bit = DeviceUtils.is64Bit();
        isFromNetwork = true;
        this.packageName = packageName;
        this.canBeReused = false;
    }

    /**
     * isFromNetwork is assigned twice, and the second assignment wins, so it ends up as the
     * argument.
     */
    public CertainPlugin(String packageName, Boolean isFromNetwork) {
        is64Bit = DeviceUtils.is64Bit();
        this.isFromNetwork = true;
        this.packageName = packageName;
        this.isFromNetwork = isFromNetwork;
        this.canBeReused = false;
    }

    /**
     * The copy shares the same instance objects. addAll keeps the source order, which is already
     * sorted, and leaves each instance's certainPlugin pointing at the source group.
     */
    public CertainPlugin(CertainPlugin certainPlugin) {
        packageName = certainPlugin.getPackageName();
        is64Bit = certainPlugin.getIs64Bit();
        isFromNetwork = true;
        this.canBeReused = false;
        mCertainInstances.addAll(certainPlugin.mCertainInstances);
    }

    public CertainPlugin(CertainPlugin certainPlugin, Boolean isFromNetwork) {
        packageName = certainPlugin.getPackageName();
        is64Bit = certainPlugin.getIs64Bit();
        this.isFromNetwork = true;
        this.isFromNetwork = isFromNetwork;
        this.canBeReused = false;
        mCertainInstances.addAll(certainPlugin.mCertainInstances);
    }

    /**
     * True when the highest version's state level is 0 through 6, or when it is a BuiltInInstance
     * at level 10 with reason "uninstall by abi changed". An empty list or a null state gives
     * false.
     */
    private boolean canInstall() {
        OnLineInstance instance = getHighestVersionInstance();
        if (instance != null && instance.mPluginState != null) {
            int level = instance.mPluginState.mStateLevel;
            return level == 0
                    || level == 1
                    || level == 2
                    || level == 3
                    || level == 4
                    || level == 5
                    || level == 6
                    || (instance instanceof BuiltInInstance && level == 10
                    && TextUtils.equals(instance.mPluginState.mStateReason, "uninstall by abi changed"));
        }
        return false;
    }

    /**
     * Returns null for a null object or a missing pak_name. pFrom must not be null, since a switch
     * on a null String throws NullPointerException. An unknown source gives a group with no
     * instances.
     */
    public static CertainPlugin from(JSONObject object, String pFrom) {
        OnLineInstance instance = null;
        if (object == null) {
            return null;
        }

        String packageName = object.optString("pak_name");
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        CertainPlugin certainPlugin = new CertainPlugin(packageName);
        switch (pFrom) {
            case PLUGIN_SOURCE_NETWORK:
                //网络的拉取的json,构造OnLineInstance
                instance = new OnLineInstance(certainPlugin, object);
                // fromSource breaks version ties in the sort: assets 2, sdcard 3, network 4. At
                // equal versions the network entry sorts last and so counts as the highest.
                instance.fromSource = 4;
                break;
            case PLUGIN_SOURCE_ASSETS:
                //本地内置assets构造BuiltInInstance
                instance = new BuiltInInstance(certainPlugin, object);
                instance.fromSource = 2;
                break;
            case PLUGIN_SOURCE_SDCARD:
                //sdcard构造SdcardInstance
                instance = new SdcardInstance(certainPlugin, object);
                instance.fromSource = 3;
                break;
            default:
                break;
        }

        if (instance != null) {
            if (!TextUtils.isEmpty(instance.plugin_refs)) {
                // A non-empty plugin_refs wraps the instance in RelyOnInstance, and the wrapper is
                // what gets stored.
                instance = new RelyOnInstance(certainPlugin, instance);
            }

            //一个CertainPlugin对应多个不同版本的instance
            certainPlugin.mCertainInstances.add(instance);
        }

        return certainPlugin;
    }

    /**
     * Matches by equals under the list lock, and InstanceList.set re-links newOne to this group.
     * The displaced instance stops observing and, if it is a RelyOnInstance, unregisters itself.
     * An absent old instance is a no-op. The list is not re-sorted, so newOne takes old's
     * position.
     */
    public void replaceOnlineInstance(OnLineInstance old, OnLineInstance newOne) {
        synchronized (mCertainInstances) {
            int index = mCertainInstances.indexOf(old);
            if (index >= 0) {
                OnLineInstance oldOne = mCertainInstances.set(index, newOne);
                if (oldOne != null) {
                    oldOne.unRegisterPluginObserver();
                    if (oldOne instanceof RelyOnInstance) {
                        ((RelyOnInstance) oldOne).unRegisterSelf();
                    }
                }
            }
        }
    }

    /**
     * A RelyOnInstance counts as built-in when the instance it wraps is a BuiltInInstance, which
     * includes SdcardInstance.
     */
    private boolean isBuiltInInstance(OnLineInstance instance) {
        if (instance instanceof BuiltInInstance || (instance instanceof RelyOnInstance
                && ((RelyOnInstance) instance).mSelfInstance instanceof BuiltInInstance)) {
            return true;
        }
        return false;
    }

    //插件是否可以安装
    private boolean isPluginCanBeInstalled(OnLineInstance instance) {
        if (isBuiltInInstance(instance)) {
            return true;
        }

        // Non-built-in instances need an install status whose state accepts one of the two fixed
        // reasons.
        if (instance.mPluginState.isInstallStatus()) {
            return (instance.mPluginState.canInstall("manually install")
                    || instance.mPluginState.canInstall("download completed"));
        }

        return false;
    }

    public String getSupportMinVersion() {
        OnLineInstance instance = getHighestVersionInstance();
        if (instance != null) {
            return instance.support_min_version;
        }

        return "";
    }

    public String getPackageName() {
        // Falls back lazily to the first instance's package name when none was given, and caches
        // it.
        if (TextUtils.isEmpty(packageName) && mCertainInstances.size() > 0) {
            packageName = mCertainInstances.get(0).packageName;
        }

        return packageName;
    }

    /**
     * 返回可下载且满足最低版本要求的最高版本实例，内置版本不下载
     */
    public OnLineInstance getNeedToDownloadInstance(String reason) {
        // Only the highest version is looked at. If it is a BuiltInInstance, cannot download for
        // this reason, or fails isSupportMinVersion, null is returned, even when a lower version
        // could be downloaded.
        OnLineInstance instance = getHighestVersionInstance();
        if (instance == null || instance instanceof BuiltInInstance) {
            return null;
        }

        if (instance.mPluginState != null && instance.mPluginState.canDownload(reason)) {
            if (instance.isSupportMinVersion()) {
                return instance;
            }
        }

        return null;
    }

    /**
     * 保证：1：安装可安装且满足最低版本要求的最高版本
     * 2：优先安装sdcard来源版本
     */
    public OnLineInstance getNeedToInstallInstance(String reason) {
        boolean shouldReviewAbi = canInstall();
        if (!shouldReviewAbi) {
            return null;
        }
        OnLineInstance instance = null;
        synchronized (mCertainInstances) {
            // Walks from the highest version to the lowest. An instance whose state refuses the
            // reason is skipped, unless it is built-in and was uninstalled for an ABI change. The
            // first supported SdcardInstance is returned at once; otherwise the highest supported
            // candidate is kept. Example: with [net 1, sdcard 2, net 3] all installable, net 3 is
            // remembered and then sdcard 2 is returned.
            for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                OnLineInstance oLInstance = mCertainInstances.get(i);
                if (!oLInstance.mPluginState.canInstall(reason)) {
                    if (!(oLInstance instanceof BuiltInInstance)
                            || !(oLInstance.mPluginState.mStateLevel == 10
                            && TextUtils.equals(oLInstance.mPluginState.mStateReason, "uninstall by abi changed"))) {
                        continue;
                    }
                }
                if (oLInstance.isSupportMinVersion()) {
                    if (oLInstance instanceof SdcardInstance) {
                        return oLInstance;
                    }
                    if (instance == null) {
                        instance = oLInstance;
                    }
                }
            }
        }

        return instance;
    }

    public OnLineInstance getHighestVersionInstance() {
        synchronized (mCertainInstances) {
            if (mCertainInstances.isEmpty()) {
                return null;
            }
            // Relies on the ascending sort in InstanceList.add; returns null for an empty list.
            return mCertainInstances.get(mCertainInstances.size() - 1);
        }
    }

    /**
     * 优先返回已安装的实例，其次是可安装的实例，最后是最高版本实例
     */
    public OnLineInstance getDisplayedInstance() {
        return getDisplayedInstance(DisplayMode.installedRet);
    }

    /**
     * 返回已安装与可安装实例中版本较高者，都没有时返回最高版本实例
     */
    public OnLineInstance getDisplayedInstanceNew() {
        return getDisplayedInstance(DisplayMode.canInstallRet);
    }

    /**
     * The scan runs only when the highest version's state level is below 7. Otherwise both
     * candidates stay null and every mode ends at the highest version. The scan keeps the highest
     * supported InstalledState instance and the highest supported installable instance that was
     * not taken as the installed one.
     */
    public OnLineInstance getDisplayedInstance(DisplayMode mode) {
        OnLineInstance displayedInstance = getHighestVersionInstance();
        OnLineInstance installedInstance = null;
        OnLineInstance canInstallInstance = null;
        if (displayedInstance != null && displayedInstance.mPluginState.mStateLevel < 7) {
            synchronized (mCertainInstances) {
                for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                    OnLineInstance instance = mCertainInstances.get(i);
                    if (instance != null && instance.isSupportMinVersion()) {
                        if (installedInstance == null && instance.mPluginState instanceof InstalledState) {
                            installedInstance = instance;
                        } else if (canInstallInstance == null && isPluginCanBeInstalled(instance)) {
                            canInstallInstance = instance;
                        }
                    }
                }
            }
        }

        // The cases have no break and fall through. With nothing installed, installedRet goes on
        // to the canInstallRet rules, and any mode still without an answer returns the highest
        // version, or null for an empty list.
        switch (mode) {
            case installedRet:
                if (installedInstance != null) {
                    return installedInstance;
                }
            case canInstallRet:
                if (installedInstance != null && canInstallInstance == null) {
                    return installedInstance;
                } else if (installedInstance != null && installedInstance.compareTo(canInstallInstance) < 0) {
                    return canInstallInstance;
                } else if (installedInstance == null && canInstallInstance != null) {
                    return canInstallInstance;
                }
            case highestVersion:
                if (displayedInstance != null) {
                    return displayedInstance;
                }
            default:
                return null;
        }
    }

    public OnLineInstance getInstalledInstance() {
        synchronized (mCertainInstances) {
            // Scanning from the tail returns the newest InstalledState instance that also meets
            // the minimum version.
            for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                OnLineInstance instance = mCertainInstances.get(i);
                if (instance.mPluginState instanceof InstalledState && instance.isSupportMinVersion()) {
                    return instance;
                }
            }
        }

        return null;
    }

    public boolean isInstalled() {
        return getInstalledInstance() != null;
    }

    public Boolean getIs64Bit() {
        return is64Bit;
    }

    public int getSize() {
        return mCertainInstances.size();
    }

    public Boolean isFromNetwork() {
        return isFromNetwork;
    }

    public boolean isCanBeReused() {
        return canBeReused;
    }

    void setCanBeReused(boolean canBeReused) {
        this.canBeReused = canBeReused;
    }

    /**
     * Uses the same test as isBuiltInInstance, so a RelyOnInstance wrapping a BuiltInInstance also
     * counts.
     */
    public boolean containsBuildinInstance() {
        synchronized (mCertainInstances) {
            for (OnLineInstance instance : mCertainInstances) {
                if (isBuiltInInstance(instance)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "CertainPlugin{"
                + "mCertainInstances=" + mCertainInstances
                + '}';
    }

    /**
     * An inner class, so each added or set element can be linked back to the owning group through
     * certainPlugin.
     */
    class InstanceList extends ArrayList<OnLineInstance> {

        @Override
        public OnLineInstance set(int index, OnLineInstance element) {
            OnLineInstance instance = super.set(index, element);
            element.certainPlugin = CertainPlugin.this;
            return instance;
        }

        @Override
        public boolean add(OnLineInstance element) {
            boolean ret = super.add(element);
            element.certainPlugin = CertainPlugin.this;
            // Each add re-sorts the whole list in ascending compareTo order, with fromSource as
            // the tie-break, which keeps the tail as the highest version.
            Collections.sort(this, new Comparator<OnLineInstance>() {
                @Override
                public int compare(OnLineInstance o1, OnLineInstance o2) {
                    int result = o1.compareTo(o2);
                    if (result == 0) {
                        //版本相同时按来源排序
                        return o1.fromSource - o2.fromSource;
                    }
                    return result;
                }
            });
            return ret;
        }

        @Override
        public boolean addAll(Collection<? extends OnLineInstance> c) {
            // Delegates straight to ArrayList, so bulk additions are neither re-sorted nor
            // re-linked to this group.
            return super.addAll(c);
        }
    }
}
