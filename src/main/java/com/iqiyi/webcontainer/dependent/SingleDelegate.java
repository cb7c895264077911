package com.iqiyi.webcontainer.dependent;

/**
 * A delegate the host app may hand to the web container; DelegateUtil only keeps it for the host.
 */
public interface SingleDelegate {
}
