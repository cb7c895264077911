/*
 * Bundles a loaded list of LibFile with an optional LoadError, which is null when absent.
 */
package app.data

data class LoadData(
    val libList: List<LibFile>,
    val error: LoadError? = null,
)
