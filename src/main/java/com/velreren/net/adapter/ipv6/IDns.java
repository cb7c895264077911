package com.velreren.net.adapter.ipv6;

/**
 * The DNS that the network initiator is given for IPv6 lookups (INetworkInitiator.ipv6Dns); the
 * initiator only keeps it and hands it to the stack when it starts.
 */
public interface IDns {
}
