/*
 * Holds the two cover values, both optional and null by default.
 */
package app.mivovia

data class MivoViaCoverFields(
    val cover: String? = null,
    val coverExternal: String? = null,
)
