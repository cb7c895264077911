package app.agconnect;

import android.content.Context;

import instance.AgConnectOptionsImpl;
import app.plugin.PluginInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AGC options builder.
 */
public final class AgConnectOptionsBuilder {

    /**
     * Used as the region when the builder is not given another one.
     */
    private Region2 region = Region2.DEFAULT;
    private InputStream configStream;
    private String identifier;
    private final Map<String, String> customParams = new HashMap<>();
    private final List<PluginInfo> pluginList = new ArrayList<>();

    /**
     * Constructs an options instance with the given context.
     *
     * @param context App's context.
     * @return AGConnectOptions with the given options.
     */
    public AgConnectOptions build(final Context context) {
        // The stream is handed over as is. Building twice passes the same stream, and the same
        // parameter map and plugin list, to each instance.
        return new AgConnectOptionsImpl(context, identifier, region,
                configStream, customParams, pluginList, null);
    }

    /**
     * Set config input stream (e.g. get from assets json).
     *
     * @param inputStream The stream to build options
     * @return this builder
     */
    public AgConnectOptionsBuilder setConfigStream(final InputStream inputStream) {
        // The stream is only stored here, not read. It has to stay open until build uses it.
        configStream = inputStream;
        return this;
    }
}
