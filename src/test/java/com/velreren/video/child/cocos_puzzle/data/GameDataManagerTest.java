package com.velreren.video.child.cocos_puzzle.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The puzzle list's data: a subject served without games is left out of the list the page shows,
 * and the games of the subjects after it still parse and finish.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataManagerTest {

    @Test
    public void aSubjectWithoutGamesLeavesTheNextSubjectsGameToFinish() {
        GameDataManager manager = GameDataManager.getInstance();
        manager.parseData("{\"gameType\":\"puzzle\",\"puzzleGameModels\":["
                + "{\"puzzle_ip\":\"soon\",\"subject_title\":\"Coming soon\"},"
                + "{\"puzzle_ip\":\"zoo\",\"subject_title\":\"Zoo\",\"puzzleGameList\":["
                + "{\"puzzle_id\":\"7\",\"puzzle_img\":\"http://img.example/7.png\"}]}]}", true);
        List<GameModel> models = manager.getGameModels();
        assertEquals(2, models.size());
        GameDetail lion = models.get(1).getDetailInfos().get(0);

        List<Integer> finished = new ArrayList<>();
        manager.setListener((localModels, modelPosition, gamePosition) -> finished.add(modelPosition));
        try {
            manager.finishGame(lion);
        } finally {
            manager.setListener(null);
        }
        assertEquals(Collections.singletonList(1), finished);
    }
}
