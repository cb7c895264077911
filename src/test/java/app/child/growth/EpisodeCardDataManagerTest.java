package app.child.growth;

import static org.junit.Assert.assertSame;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

/**
 * The episode list with the liked albums added after the program: the last episode of an album
 * goes on to the album that follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeCardDataManagerTest {

    private static _B episode(String albumId, String tvId) {
        _B b = new _B();
        b.click_event = new EVENT();
        b.click_event.data = new EVENT.Data();
        b.click_event.data.album_id = albumId;
        b.click_event.data.tv_id = tvId;
        return b;
    }

    private static Card albumCard(_B item, String albumId) {
        Card card = new Card();
        card.bItems = Collections.singletonList(item);
        Map<String, Object> others = new HashMap<>();
        others.put("album_id", albumId);
        card.mOthers = others;
        return card;
    }

    @Test
    public void lastEpisodeGoesOnToTheFollowingAlbum() {
        EpisodeCardDataManager manager = new EpisodeCardDataManager(RuntimeEnvironment.getApplication(), 7007);
        Card program = new Card();
        program.bItems = Collections.singletonList(episode("A", "a1"));
        manager.initData("A", "program", program);
        _B c1 = episode("C", "c1");
        manager.addCard(albumCard(episode("B", "b1"), "B"), "B");
        manager.addCard(albumCard(c1, "C"), "C");
        manager.addCard(albumCard(episode("D", "d1"), "D"), "D");

        assertSame(c1, manager.getNextItem("B", "b1"));
    }
}
