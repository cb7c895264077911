package callbacks4;

/**
 * The piece-play view that the client module API creates in a container (IClientApi); its users
 * treat it as an opaque handle.
 */
public interface Marker2 {
}
