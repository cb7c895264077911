package com.iqiyi.basepay.api;

/**
 * The pay SDK's handle for a host action that answers later (login, binding): the SDK passes it
 * through its host interfaces to the host, which reports back on it.
 */
public interface PayCallback {
}
