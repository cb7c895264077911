package effect;

/**
 * Listener an editor host registers for events that the engine's effects send back.
 */
public interface EffectEventListener {
}
