/*
 * Holds a string-to-string map; LinkedHashMap keeps the entries in insertion order.
 */
package store;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ParamStore
{
	private final Map<String, String> entries = new LinkedHashMap<>();
}
