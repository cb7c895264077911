package app.audiolist

/**
 * The play-history page of the audio trace screen. Every instance is the same page, so one made
 * anew compares equal to the current one.
 */
class AudioHistoryPage : NamedBase("history") {
    override fun equals(other: Any?): Boolean = other is AudioHistoryPage

    override fun hashCode(): Int = AudioHistoryPage::class.java.name.hashCode()
}
