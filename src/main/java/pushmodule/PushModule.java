package pushmodule;

/**
 * A push channel's message handler: the module that a {@link com.iqiyi.pushservice.PushType}
 * carries for the messages of its channel.
 */
public interface PushModule {
}
