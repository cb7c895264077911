package pingback.events;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.logger.Logger;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackDispatcher;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.PingbackManagerFactory;
import org.velreren.android.pingback.PingbackResolver;
import org.velreren.android.pingback.exception.PingbackRuntimeException;

/**
 * Defines basic properties and functionalities of an event pingback request.
 */
@SuppressWarnings({"unchecked"})
public abstract class BasePingbackRequest implements PingbackResolver<Pingback> {

    /**
     * Cached signature value.
     */
    private String signature;

    /**
     * Pingback messages' retry count.
     */
    protected int retryCount = -1;

    /**
     * Pingback messages' send delay time in milliseconds.
     */
    protected long delayMillis = -1;

    /**
     * Pingback event's sending method.
     */
    protected boolean usePost = true;

    /**
     * Tells whether current pingback msg should be sent in batch or not.
     */
    protected boolean batchEnabled = true;

    /**
     * Tells whether batch messages should be compressed when sending it in a batch.
     */
    protected boolean supportCompress = false;

    /**
     * Tells whether default params not be sent together.
     */
    protected boolean disableDefaultParams = false;
    
    /**
     * Tells whether current pingback msg should be guaranteed to send out.
     * 
     * <p> Default value is <code>false</code>.
     */
    protected boolean guaranteed = false;

    /**
     * Tells whether the element pingback should be elevated within a batch.
     */
    protected boolean highPriority = false;

    /**
     * Pingback map representing the pingback event.
     */
    protected Map<String, String> params = null;

    /**
     * Extra attribute. Whether schema is enabled for the pingback.
     */
    protected boolean enableSchema = false;

    /**
     * Extra attribute. Schema event id of the pingback.
     */
    protected String schemaEventId = null;

    /**
     * Extra attribute. Send pingback message over HTTPS if {@code true}, HTTP otherwise.
     */
    protected boolean useHttps = false;
    
    /**
     * Extra attribute. The name of PingbackManager instance.
     */
    protected String pingbackName = null;

    /**
     * As superclass, initialize necessary resources for child class.
     */
    protected BasePingbackRequest() {
        // init Pingback
        PingbackManager.ensureInit();
    }

    /**
     * Subclass should override this method to provide the parts of the signature.
     * A {@code null} element leaves its place in the signature empty.
     *
     * @return an array of signature ingredients
     */
    protected abstract String[] getSignatureParts();

    /**
     * Returns the event name, set via {@link Pingback#setName(String)}.
     *
     * @return the event name string
     */
    public abstract String getName();

    /**
     * Returns url for pingback event sending.
     *
     * @return the url for this event
     */
    protected abstract String getUrl();

    /**
     * Calculates signature from {@link #getSignatureParts()} for current request.
     * Signature format is described as below:
     * <p/>
     * <pre>
     *  a||b||c||...||x
     * </pre>
     * Signature parts' value will be concatenated by "||", in the same order with {@link #getSignatureParts()}.
     *
     * @return the signature representing current event message
     */
    private String buildSignature() {
        // A null or empty parts array yields an empty signature, which getSignature() caches like
        // any other value.
        String[] signatureParts = getSignatureParts();
        if (signatureParts != null && signatureParts.length > 0) {
            String ingredient;
            StringBuilder builder = new StringBuilder();
            // Every part, including a null one, is followed by "||", so the position of each part
            // is preserved: {"a", null, "c"} builds "a||||c||".
            for (int i = 0; i < signatureParts.length; i++) {
                ingredient = signatureParts[i];
                if (null != ingredient) {
                    builder.append(ingredient);
                }
                builder.append("||");
            }

            // The loop always appends at least two characters, so the trailing "||" is removed
            // here: "a||||c||" becomes "a||||c".
            int idx = builder.length();
            if (idx > 1) {
                return builder.delete(idx - 2, idx).toString();
            } else {
                return builder.toString();
            }
        }

        return "";
    }

    // Each start() returns all request settings to their defaults and clears the cached signature.
    @Override
    public void start() {
        reset();
    }

    /**
     * Provides subclass an extended method, to set its own properties.
     */
    protected void customize(Pingback pingback) {
    }

    /**
     * Constructs an instance of Pingback represented by current event and parameter settings.
     */
    @Override
    public final Pingback resolve(String bizKey) {
        String url = getUrl();
        if (useHttps) {
            url = url.replaceFirst("http://", "https://");
        }
        Pingback instance = Pingback.instantPingback().initUrl(url).setBizKey(bizKey);

        // necessary fields
        if (!batchEnabled) {
            instance.disableBatch();
        }
        if (usePost) {
            instance.usePostMethod();
        } else {
            instance.useGetMethod();
        }
        if (disableDefaultParams) {
            instance.disableDefaultParams();
        }
        // The defaults of -1 fall outside these checks, so the Pingback keeps its own retry and
        // delay settings unless a positive value was set.
        if (retryCount > 0) {
            instance.enableRetry(retryCount);
        }
        if (delayMillis > 0) {
            instance.setDelayTimeMillis(delayMillis);
        }
        instance.setSupportCompress(supportCompress);
        instance.setGuaranteed(guaranteed);
        instance.setHighPriority(highPriority);
        // This is computed at most once per reset cycle, so changes to the signature parts after
        // the first call are not reflected until reset() runs.
        instance.setSignature(getSignature());
        instance.setName(getName());
        instance.setSchemaEventId(schemaEventId);
        instance.setEnableSchema(enableSchema);

        // Subclass customization happens before the collected params are added, so a param set
        // through addParam goes on after anything customize() adds.
        applyParams(instance);

        return instance;
    }

    /**
     * Add a general parameter for the pingback. If {@code null} or empty value is provided, an empty string is sent.
     *
     * @param key   parameter name
     * @param value the parameter value
     * @return current instance
     */
    public <T extends BasePingbackRequest> T addParam(String key, String value) {
        // A null or empty key is ignored without error, and the call still returns this for
        // chaining.
        if (TextUtils.isEmpty(key)) {
            return (T) this;
        }

        if (params == null) {
            params = new HashMap<String, String>(10);
        }

        // A null value is stored as an empty string, so the key is still sent. A repeated key
        // overwrites the earlier value.
        String s = (value == null) ? "" : value;
        params.put(key, s);

        return (T) this;
    }

    /**
     * To sets a general param of pingback.
     *
     * @param map key-value type parameter
     * @return current instance
     */
    public <T extends BasePingbackRequest> T addParams(Map<String, String> map) {
        // A null or empty map leaves params untouched and does not allocate it.
        if (map != null && !map.isEmpty()) {
            if (params == null) {
                params = new HashMap<String, String>(map.size());
            }

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                String v;
                Object value = entry.getValue();
                // Values are checked at runtime because the map may have been filled through raw
                // types. A non-String value throws in debug builds and is silently dropped
                // otherwise.
                if (value instanceof String) {
                    v = (String) value;
                } else if (value != null) {
                    // Only String values are accepted
                    if (Logger.isDebug()) {
                        throw new PingbackRuntimeException("Expecting String value, found: " + value.getClass().getCanonicalName());
                    } else {
                        continue;
                    }
                } else {
                    // A null value is sent as an empty string, just as in addParam.
                    v = "";
                }

                params.put(key, v);
            }
        }

        return (T) this;
    }

    /**
     * @deprecated Use/Call {@link #addParam} outside.
     */
    @Deprecated
    public <T extends BasePingbackRequest> T addParamDeprecated(String key, String value) {
        return addParam(key, value);
    }

    /**
     * Checks signature cache and returns the calculated signature.
     *
     * @return signature representing the pingback request
     */
    public final String getSignature() {
        // A null signature means "not built yet". buildSignature() never returns null, so once
        // built it stays cached until reset() clears it.
        if (null == signature) {
            signature = buildSignature();
        }
        return signature;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onPrepare() {
    }

    /**
     * Applies subclass customizations and the collected params to the pingback.
     *
     * @param pingback current pingback
     */
    protected void applyParams(Pingback pingback) {
        // customize() runs even when no params were added.
        customize(pingback);
        if (params != null) {
            pingback.addParams(params);
        }
    }

    /**
     * Resets current class' members to default state.
     */
    protected void reset() {
        retryCount = -1;
        delayMillis = -1;
        usePost = true;
        batchEnabled = true;
        supportCompress = false;
        disableDefaultParams = false;
        guaranteed = false;
        highPriority = false;
        enableSchema = false;
        // The map is cleared, not replaced, so the same instance is reused across requests.
        if (params != null) {
            params.clear();
        }
        // Clearing the cache forces the signature to be rebuilt from the parts current at the next
        // resolve.
        signature = null;
        schemaEventId = null;
        useHttps = false;
        pingbackName = null;
    }

    /**
     * Sends out current request, finally.
     */
    public final void send() {
        // When no manager name was set, the default biz key is used and stored, so it persists
        // until reset().
        if (pingbackName == null) {
            pingbackName = PingbackManager.getBizKey();
        }

        PingbackDispatcher dispatcher = PingbackManagerFactory.getManager(pingbackName);
        // If no dispatcher is registered under the name, the request is dropped with no error.
        if (dispatcher != null) {
            dispatcher.sendBatch(this);
        }
    }

    /**
     * Set pingback message's sending delay time. Values not greater than {@code 0} are not applied.
     *
     * @param millis supposed delay time before sending out
     * @return current instance
     * @see #setGuaranteed(boolean)
     */
    public final BasePingbackRequest setDelayMillis(long millis) {
        // The value is stored unchanged. Zero or a negative value leaves the delay unapplied in
        // resolve().
        delayMillis = millis;
        return this;
    }

    /**
     * Should pingback message been sent in guaranteed manner.
     *
     * @param guard <code>true</code> if pingback should be sent in guaranteed manner. Default is <code>false</code>.
     * @return current instance
     */
    public final BasePingbackRequest setGuaranteed(boolean guard) {
        guaranteed = guard;

        return this;
    }

    /**
     * Should pingback message been elevated within a batch.
     *
     * @param priority <code>true</code> if pingback should not be put aside with others.
     *                 Default is <code>false</code>.
     * @return current instance
     */
    public final BasePingbackRequest setHighPriority(boolean priority) {
        highPriority = priority;
        return this;
    }
}
