/*
 * Closes a receive channel by cancelling it with the same cause.
 */
package channels;

public final class ChannelCloseKt {
    public static final void closeChannel(ReceiveChannel<?> receiveChannel, Throwable cause) {
        ChannelCancelKt.cancelChannel(receiveChannel, cause);
    }
}
