package callback5;

/**
 * Told about the player's mask layers (the layers shown over the video, such as error, buy or
 * network tips): whether it handles a layer type, whether it takes over the layer, and when a
 * layer is shown or hidden.
 */
public interface InterceptListener {

    boolean canHandle(int maskLayerType);

    /** True when the listener shows the layer itself instead of the player. */
    boolean intercept();

    void onStateChange(int layerType, boolean isShow);
}
