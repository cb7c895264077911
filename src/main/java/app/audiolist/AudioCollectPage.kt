package app.audiolist

/**
 * The favourites page of the audio trace screen. Every instance is the same page, so one made
 * anew compares equal to the current one.
 */
class AudioCollectPage : NamedBase("collect") {
    override fun equals(other: Any?): Boolean = other is AudioCollectPage

    override fun hashCode(): Int = AudioCollectPage::class.java.name.hashCode()
}
