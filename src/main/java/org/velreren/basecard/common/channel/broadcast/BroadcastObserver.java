package org.velreren.basecard.common.channel.broadcast;

/**
 * A party that wants system broadcasts: it is registered, with the intent filter it listens to,
 * through {@link SysReceiverProxy#register}.
 */
public interface BroadcastObserver {
}
