/*
 * Bundles the player's video presenter, episode repository, section repository composer and audio
 * episode repository so they are passed together; the context stays private.
 */
package playback2

import android.content.Context
import app.audio.episodes.AudioEpisodeRepo
import app.episode.BaseEpisodeRepo
import app.player.presenter.VideoPlayerPresenter
import app.recommend.VideoSectionRepoComposer

class PlayerDependencies(
    private val context: Context,
    val videoController: VideoPlayerPresenter,
    val episodeRepo: BaseEpisodeRepo,
    val videoRepoComposer: VideoSectionRepoComposer,
    val audioPlayerRepo: AudioEpisodeRepo,
)
