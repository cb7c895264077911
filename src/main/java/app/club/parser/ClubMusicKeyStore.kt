package app.club.parser

/**
 * The key of the music the user last picked by hand for a club recording (automatic downloads
 * leave it as it is), kept for the whole process.
 */
object ClubMusicKeyStore {
    @JvmStatic
    var musicKey: String? = null
}
