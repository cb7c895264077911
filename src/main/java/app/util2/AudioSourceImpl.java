/*
 * Final subclass of AudioSourceBase that adds no members of its own.
 */
package app.util2;

public final class AudioSourceImpl extends AudioSourceBase {
}
