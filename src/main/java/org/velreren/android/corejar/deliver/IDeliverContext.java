package org.velreren.android.corejar.deliver;

/**
 * What the deliver (statistics) layer asks of the app; installed with Deliver.init.
 */
public interface IDeliverContext {

    /**
     * The gray-release (huidu) version the statistics carry.
     */
    String getHuiduVersion();
}
