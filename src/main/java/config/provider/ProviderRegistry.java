/*
 * Holds one static Provider that starts as DefaultProvider; a null passed to setProvider is
 * ignored.
 */
package config.provider;

import provider.Provider;

public class ProviderRegistry {
	private static Provider provider = new DefaultProvider();

	public static void setProvider(Provider provider) {
		if (provider != null) {
			ProviderRegistry.provider = provider;
		}
	}
}
