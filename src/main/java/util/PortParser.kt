/*
 * Converts a JSON array to a list of ints; a non-numeric element throws.
 */
package util

import com.google.gson.JsonArray

object PortParser {
    @JvmStatic
    fun parse(ports: JsonArray): List<Int> = ports.map { it.asInt }
}
