package push;

/**
 * The HeyTap/Oppo push result callback (error, register, status, unregister results) under the
 * name push2.PushHelper uses for it.
 */
public interface PushCallback extends w5.aux {
}
