package provider;

/**
 * What the app hands to its shared libraries through ProviderRegistry: one provider per process,
 * set at start (ProxyBaseApplication); DefaultProvider serves until then.
 */
public interface Provider {
}
