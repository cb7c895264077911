/*
 * Sealed base type that MusesResData extends; it has no members.
 */
package app.muses

sealed class ResDataBase()
