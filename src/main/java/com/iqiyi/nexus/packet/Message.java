package com.iqiyi.nexus.packet;

/**
 * A chat message of the older text protocol, as HCReceiver converts it by its type.
 */
public class Message {

    public enum Type {
        normal,
        groupchat,
        error,
        none,
        sync
    }
}
