/*
 * Picks the episode repository and the set of video-section repositories for a player session from
 * that session's UI config. Both methods look the config up again through the session manager by
 * session id. A missing config counts as a non-edu-v2 session with from type 0.
 */
package app.audio.episodes;

import app.merch.PlayerSessionManager;

import app.recommend.ClubVideoSectionRepo;
import app.recommend.CustomPlaylistVideoSectionRepo;
import app.recommend.EduV2RecommendVideoSectionRepo;
import app.recommend.RecommendVideoSectionRepo;
import app.recommend.VideoSectionRepo;
import app.recommend.VideoSectionRepoComposer;

import app.episode.BaseEpisodeRepo;
import app.episode.DefaultEpisodeRepo;
import app.episode.EpisodeRepo;

import com.velreren.video.child.model.PlayerUIConfig;

import kotlin.collections.CollectionsKt;

public final class PlayerComponentFactory {
    private PlayerComponentFactory() {
    }

    /**
     * Shared instance; the private constructor means this is the only one.
     */
    public final static PlayerComponentFactory instance = new PlayerComponentFactory();

    /**
     * Edu-v2 sessions get EpisodeRepo. Every other session, including one with no config, gets
     * DefaultEpisodeRepo.
     */
    public BaseEpisodeRepo createPlayerStrategy(int sessionId) {
        boolean isEduV2 = false;
        PlayerUIConfig config = PlayerSessionManager.sharedInstance().getUiConfig(sessionId);
        if (config != null) {
            isEduV2 = config.isEduPlayerV2();
        }
        if (isEduV2) {
            return new EpisodeRepo();
        } else {
            return new DefaultEpisodeRepo();
        }
    }

    public VideoSectionRepoComposer createHandlerChain(int sessionId) {
        boolean isEduV2 = false;
        PlayerUIConfig config = PlayerSessionManager.sharedInstance().getUiConfig(sessionId);
        if (config != null) {
            isEduV2 = config.isEduPlayerV2();
        }
        // Zero is the fallback used when the session has no config.
        int fromType = 0;
        if (config != null) {
            fromType = config.getFromType();
        }
        // from type 8 only uses the custom playlist section
        if (fromType == 8) {
            return new VideoSectionRepoComposer(CollectionsKt.listOf(new CustomPlaylistVideoSectionRepo()));
        } else if (isEduV2) {
            return new VideoSectionRepoComposer(CollectionsKt.listOf(new EduV2RecommendVideoSectionRepo()));
        } else {
            // Default case, such as a missing config (from type 0, not edu-v2). It composes the
            // recommend section and then the club section, in that order.
            return new VideoSectionRepoComposer(CollectionsKt.listOf(new VideoSectionRepo[]{
                    new RecommendVideoSectionRepo(),
                    new ClubVideoSectionRepo()
            }));
        }
    }
}
