/*
 * Declares no members; ProviderRegistry uses it as its starting Provider.
 */
package config.provider;

import provider.Provider;

public class DefaultProvider implements Provider {
}
