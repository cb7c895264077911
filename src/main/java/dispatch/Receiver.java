/*
 * Adds nothing to TokenHost; the nested bridge binds a Callback2 through
 * TokenHostDefaults.setCallbackDefault.
 */
package dispatch;

import callback.Callback2;

public interface Receiver extends TokenHost
{  final class ReceiverBridge
{
    public static void bind(Receiver receiver, Callback2 callback2)
    {
        TokenHostDefaults.setCallbackDefault(receiver, callback2);
    }
}
}
