package com.iqiyi.hcim.connector;

/**
 * Marks what travels over the IM connection as a packet of its own (messages and the commands built
 * on them).
 */
public interface Shadow {
}
