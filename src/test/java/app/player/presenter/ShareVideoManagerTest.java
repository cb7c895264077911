package app.player.presenter;

import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;

/**
 * The next-card lookup that the mini player uses to go on to the following video.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoManagerTest {

    private static final int PLAYER_ID = 7125;

    @After
    public void tearDown() {
        ShareVideoManager.getInstance().releaseWithReset(true);
    }

    @Test
    public void episodeCardWithoutItemsGivesNoNextPlayData() {
        ShareVideoManager.getInstance().bindQYVideoViewPresenter(presenterFor(PLAYER_ID));
        EpisodeCardDataManager manager = PlayerDataManager.getInstance(PLAYER_ID)
                .getDataMgr(CardInternalNameEnum.play_old_program);
        Card program = new Card();
        program.bItems = new ArrayList<>();
        manager.initData("A", "program", program);

        assertNull(ShareVideoManager.getInstance().getNextCardPlayData());
    }

    private static VideoPlayerPresenter presenterFor(final int playerId) {
        return (VideoPlayerPresenter) Proxy.newProxyInstance(
                VideoPlayerPresenter.class.getClassLoader(),
                new Class<?>[]{VideoPlayerPresenter.class},
                (proxy, method, args) -> {
                    if ("getPlayerId".equals(method.getName())) {
                        return playerId;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type.isPrimitive() && type != void.class) {
                        return type == long.class ? (Object) 0L
                                : type == float.class ? (Object) 0f
                                : type == double.class ? (Object) 0d : (Object) 0;
                    }
                    return null;
                });
    }
}
