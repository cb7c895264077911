/*
 * Holds the state of a dislike flow in one shared, lazily created instance with public mutable
 * fields. reset clears only the four album strings and the two flags. It leaves dataLoaded,
 * dislikeCount, currentCard, cardList and cardId as they were.
 */
package app.dislike;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

public class DislikeState {
    /**
     * volatile lets the double-checked locking in getInstance give other threads a fully built
     * object.
     */
    private static volatile DislikeState instance;

    private DislikeState() {}

    public boolean dataLoaded = false;
    public int dislikeCount = 0;
    public _B currentCard = new _B();
    public List<_B> cardList = new ArrayList<>();

    public String albumId;
    public String albumName;
    public String albumTitle;
    public String albumCover;
    public boolean dislikeSent = false;
    public boolean albumChecked = false;
    public String cardId;

    public static DislikeState getInstance() {
        if (instance == null) {
            synchronized (DislikeState.class) {
                if (instance == null) {
                    instance = new DislikeState();
                }
            }
        }
        return instance;
    }

    public void reset() {
        albumId = null;
        albumName = null;
        albumTitle = null;
        albumCover = null;
        dislikeSent = false;
        albumChecked = false;
    }
}
