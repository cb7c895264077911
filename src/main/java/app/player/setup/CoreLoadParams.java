package app.player.setup;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the download controller and the big-core loader know about the player kernel being
 * loaded: the kernel type ("1" big core, "5" system kernel with downloaded parts, "4" system
 * core), the libraries to load and the module paths handed to the native player.
 */
public class CoreLoadParams {

    /** Kernel in use; "4" once loading has fallen back to the system core. */
    public volatile String kernelType;

    /**
     * State of the core as a number; 3, 4 and 5 are the special (non big-core) states, 5 after
     * loading the big core failed.
     */
    public volatile int coreType;

    /**
     * Library names and .so paths to load, in load order. Copy-on-write, so entries can be
     * removed while the list is walked.
     */
    public final List<String> currentLoadLibs = new CopyOnWriteArrayList<>();

    /** The same list under the loader's name. */
    public final List<String> libList = currentLoadLibs;

    /** .so file name to absolute path, as the module path JSON handed to the player. */
    public final JSONObject modulePaths = new JSONObject();

    /** The same object under the controller's name. */
    public final JSONObject bigCoreJson = modulePaths;

    /** Whether the big-core libraries were loaded and the player initialised. */
    public volatile boolean bigCoreLoaded;

    public volatile boolean playerInitialized;

    /** Cleared when the controller switches to the system core. */
    public volatile boolean useBigCore = true;

    public volatile boolean useHcdn = true;

    /** Set once the live controller and network parts have been started. */
    public volatile boolean networkInitialized;

    /** The full ffmpeg from the plugin center is used instead of the bundled one. */
    public volatile boolean usingFullFfmpeg;

    /** Whether the last flow state handed the player a traffic parameter (anything but "-1"). */
    public volatile boolean flowActive;

    /** Player state handed to the native player after initialisation; empty for none. */
    public volatile String playerState;

    /** Agent type put in the extend info of the player and the live controller. */
    public volatile String agentType;

    /**
     * Set by the codec config once a rate entry names a supported (non big-core) codec type;
     * never cleared.
     */
    public volatile boolean supportedCodecFound;

    /** Site mode at load time (0 mainland, 1 Taiwan). */
    public volatile int mode;

    public boolean isHcdnEnabled() {
        return useHcdn;
    }

    /**
     * Whether the live streaming libraries come from a plugin rather than the APK; this app ships
     * them in the APK.
     */
    public boolean isLiveEnabled() {
        return false;
    }

    /** Whether the audio effect library comes from a plugin; this app ships it in the APK. */
    public boolean isIqaeEnabled() {
        return false;
    }

    /** Libraries that come from the cyber plugin, by library name; none in this app. */
    public Map<String, String> getCyberLibs() {
        return Collections.emptyMap();
    }

    /**
     * Kernel options from the player config: module paths that replace the computed ones, by .so
     * name. Empty until an init variant sets them.
     */
    private volatile Map<String, String> options = Collections.emptyMap();

    /** Replaces the kernel options; null clears them. */
    public void setOptions(Map<String, String> options) {
        this.options = options == null ? Collections.<String, String>emptyMap() : options;
    }

    /** Module paths that replace the computed ones, by .so name: the kernel options set last. */
    public Map<String, String> getLibPathOverrides() {
        return options;
    }

    /** Kernel settings from the player config that the init variants hand over. */
    private volatile boolean notify;
    private volatile boolean enabled;
    private volatile boolean skipLib;
    private volatile boolean skipInit;
    private volatile boolean legacyMode;
    private volatile String dataSource;

    /** Prefix of the kernel's paths and names from the player config; null for the default. */
    public volatile String prefix;

    /** The value posted with the big-core load event once the libraries are loaded. */
    public volatile String eventParams;

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSkipLib(boolean skipLib) {
        this.skipLib = skipLib;
    }

    public void setSkipInit(boolean skipInit) {
        this.skipInit = skipInit;
    }

    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
