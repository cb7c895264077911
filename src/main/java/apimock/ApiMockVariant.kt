/*
 * Immutable record of a variant's id, name, file and allowEmpty flag.
 */
package apimock

data class ApiMockVariant(
    val id: String,
    val name: String,
    val file: String,
    val allowEmpty: Boolean
)
