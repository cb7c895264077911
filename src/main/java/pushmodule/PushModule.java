package pushmodule;

/**
 * A push channel's message handler: the module that a push type carries for the messages of
 * its channel.
 */
public interface PushModule {
}
