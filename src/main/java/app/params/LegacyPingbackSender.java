/*
 * Deprecated abstract sender base with only a protected constructor; SenderRegistry.NoOpSender
 * extends it.
 */
package app.params;

@Deprecated
public abstract class LegacyPingbackSender implements PingbackSender {
    protected LegacyPingbackSender() {
    }
}
