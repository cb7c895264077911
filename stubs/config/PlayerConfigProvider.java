// Stand-in for the player SDK's kernel configuration (the native player engine's load and
// runtime options), which is not served here: the init code's settings are kept, and the
// options that only the engine's own configuration would turn on stay off.
package config;

import android.content.Context;

import org.velreren.android.corejar.strategy.IQIYIClientType;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfigProvider {

    private static final PlayerConfigProvider instance = new PlayerConfigProvider();

    /** Extra parameters handed to the kernel's load json. */
    public final Map<String, String> extraParams = new HashMap<String, String>();

    private int playerType;
    private boolean forceLib;
    private int bufferSize;
    private int cacheSize;
    private int logLevel;
    private boolean useDolby;
    private boolean lazyInit;
    private boolean prefetch;
    private boolean debug;
    private String hostId;
    private int forWho;
    private boolean asyncLoad;
    private int loadMode;
    private int runMode;
    private boolean autoLoad;
    private boolean enabled;
    private boolean cupidLoaded;

    private PlayerConfigProvider() {
    }

    public static PlayerConfigProvider getInstance() {
        return instance;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setForceLib(boolean forceLib) {
        this.forceLib = forceLib;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setUseDolby(boolean useDolby) {
        this.useDolby = useDolby;
    }

    public void setLazyInit(boolean lazyInit) {
        this.lazyInit = lazyInit;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setForWho(int forWho) {
        this.forWho = forWho;
    }

    public void setAsyncLoad(boolean asyncLoad) {
        this.asyncLoad = asyncLoad;
    }

    public boolean isAsyncLoad() {
        return asyncLoad;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    /** The run mode the init code set (1 when the player runs as a plugin). */
    public int getMode() {
        return runMode;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onCupidLoaded() {
        cupidLoaded = true;
    }

    /** No client type is configured here; callers then use their own. */
    public int getClientType() {
        return 0;
    }

    /** The configured client type as a kind of host (BASELINE while none is configured). */
    public IQIYIClientType getIqiyiClientType() {
        return IQIYIClientType.getClientType(getClientType());
    }

    public int getClientId() {
        return 0;
    }

    /** The kernel's abi filter; 0 (none) without the engine's configuration. */
    public int getAbiFilter(Context context) {
        return 0;
    }

    public String getPlayerId() {
        return "";
    }

    public boolean hasCrashed() {
        return false;
    }

    public boolean isSimpleStartup() {
        return false;
    }

    public boolean isDisableSopathCheck() {
        return false;
    }

    public boolean allowMobileDownload() {
        return false;
    }

    public boolean isColdStartPlay() {
        return false;
    }

    public boolean isOnlyUseSimpleCore() {
        return false;
    }

    public boolean preferArmV7() {
        return false;
    }

    public boolean isNetworkConfigEnabled() {
        return false;
    }

    public boolean isAbiFilterEnabled() {
        return false;
    }

    public boolean isPadAbiFilterEnabled() {
        return false;
    }

    public boolean isSpeedUpInit() {
        return false;
    }

    public boolean isAbiFilter1Enabled() {
        return false;
    }

    public boolean isAbiFilter2Enabled() {
        return false;
    }

    public boolean isSkipButtonEnabled() {
        return false;
    }

    public boolean isLegacyMode() {
        return false;
    }

    public boolean isSpStoreEnabled() {
        return false;
    }

    public boolean isUpdatingInOtherProcess() {
        return false;
    }

    public boolean isCubeLibOptional() {
        return false;
    }

    public boolean shouldSaveRate() {
        return false;
    }

    /** No kernel state is reported without the engine. */
    public int getState() {
        return 0;
    }
}
