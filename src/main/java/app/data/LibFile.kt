/*
 * Holds one library file's version, md5 and path, each nullable and mutable.
 */
package app.data

data class LibFile(
    var version: String? = null,
    var md5    : String? = null,
    var path   : String? = null
)
