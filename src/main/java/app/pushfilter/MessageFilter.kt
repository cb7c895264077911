package app.pushfilter

import pushproto.PushMessageProto

/**
 * A step an outgoing push packet passes through: it may add to the packet, or drop it by returning
 * null.
 */
abstract class MessageFilter {

    abstract fun filter(oneMessage: PushMessageProto, vararg args: Any): PushMessageProto?
}
