/*
 * Holds one parsed mock API entry: its match rules, variants, active choice and delay, plus the
 * file and raw JSON that saveMap writes back.
 */
package apimock

import java.io.File
import org.json.JSONObject

data class ApiMockMap(
    val id: String,
    val name: String,
    val method: String,
    val path: String,
    val hosts: Set<String>,
    val query: Map<String, String>,
    val enabled: Boolean,
    val active: String,
    val delayMs: Long,
    val variants: List<ApiMockVariant>,
    val sourceFile: File,
    val rawRoot: JSONObject,
    val rawItem: JSONObject,
)
