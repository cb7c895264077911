/*
 * Holds a single mutable label string shared app-wide.
 */
package app.voice3

object VoiceLabel {
    var label = "小猪佩奇"
}
