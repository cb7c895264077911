package config.provider;

import provider.Provider;

/**
 * Adds nothing to Provider; serves as the registry's starting value until one is set.
 */
class DefaultProvider implements Provider {
}
