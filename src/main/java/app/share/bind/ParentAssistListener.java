package app.share.bind;

/**
 * Marks the parent-assistant pages whose views ViewSizeHelper sizes.
 */
public interface ParentAssistListener {
}
