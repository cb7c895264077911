/*
 * Like Receiver, adds no members to TokenHost and provides a nested bridge that binds a Callback2
 * via TokenHostDefaults.setCallbackDefault.
 */
package dispatch;

import callback.Callback2;

public interface TerminalReceiver extends TokenHost
{
    final class TerminalReceiverBridge
    {
        public static void bind(TerminalReceiver terminalReceiver, Callback2 callback2)
        {
            TokenHostDefaults.setCallbackDefault(terminalReceiver, callback2);
        }
    }
}
