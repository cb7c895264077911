/*
 * Sealed base class that keeps a private name string given at construction.
 */
package app.audiolist

sealed class NamedBase(private val name: String)
