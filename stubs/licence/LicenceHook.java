/*
 * Stand-in for the media engine's licence hook (the club's video and effect engine is not
 * served). The app gives the engine one with nothing overridden.
 */
package licence;

public interface LicenceHook {
}
