package app.util2;

/**
 * Base of AudioSourceImpl; holds no members of its own.
 */
class AudioSourceBase {
}
