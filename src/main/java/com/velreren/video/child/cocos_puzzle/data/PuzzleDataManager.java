package com.velreren.video.child.cocos_puzzle.data;

import app.globals.AppContext;
import app.mode.PrefsStore;

/**
 * The games home's view of its game lists: whether any list still has a new game. GameListActivity
 * stores that flag per list when it loads ("puzzle_show_new" for the puzzles, gameType +
 * "_show_new" for the others); a list never opened counts as new, as the cocos host reads a
 * missing "game_show_new" as true.
 */
public class PuzzleDataManager {

    private static final PuzzleDataManager INSTANCE = new PuzzleDataManager();

    public static PuzzleDataManager getInstance() {
        return INSTANCE;
    }

    /** True while the puzzle list or the drawing ("scrawl") list has a new game. */
    public boolean isShowNew() {
        return PrefsStore.getBoolean(AppContext.getAppContext(), "puzzle_show_new", true)
                || PrefsStore.getBoolean(AppContext.getAppContext(), "scrawl_show_new", true);
    }
}
