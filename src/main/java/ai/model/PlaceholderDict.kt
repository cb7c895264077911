/*
 * A name, type and value triple, each nullable with a null default.
 */
package ai.model

import app.serialization.FieldName

data class PlaceholderDict(
    @FieldName("name") val name: String? = null,
    @FieldName("type") val type: String? = null,
    @FieldName("value") val value: String? = null,
)
