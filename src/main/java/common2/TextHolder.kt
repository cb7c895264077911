/*
 * Holds an optional text string, null by default, in a private property.
 */
package common2

class TextHolder(private val text: String? = null){

}
