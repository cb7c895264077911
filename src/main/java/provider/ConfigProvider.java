package provider;

import grading.GradingConfig;

/**
 * Hands out the device grading config of a product.
 */
public interface ConfigProvider {

    /** The grading config of productId, or null when none is known. */
    GradingConfig getConfig(String productId);
}
