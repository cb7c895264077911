package cartoon.score;

import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.cartoon.score.model.SignData;

import java.util.concurrent.CopyOnWriteArrayList;

import score.SignDataParser;

/**
 * Holds the user's points locally, keeps them in step with the server (refresh) and with what the
 * app grants or spends meanwhile, and tells its listeners of every change.
 */
public class ScoreManager {

    private static final ScoreManager INSTANCE = new ScoreManager();

    private final CopyOnWriteArrayList<ScoreChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int score;

    public interface ScoreChangeListener {
        void onScoreChanged(int previousScore, int currentScore);
    }

    private ScoreManager() {
    }

    public static ScoreManager getInstance() {
        return INSTANCE;
    }

    public int getScore() {
        return score;
    }

    /** The points of the signed-in user; 0 while signed out. */
    public int getLoggedInScore() {
        return CartoonPassportUtils.isLoggedIn() ? score : 0;
    }

    public int getTotalScore() {
        return score;
    }

    public String getScoreText() {
        return String.valueOf(getLoggedInScore());
    }

    public void addScore(int gained) {
        setScore(score + gained);
    }

    /** Spent points; the total does not go below 0. */
    public void subtractScore(int spent) {
        setScore(Math.max(0, score - spent));
    }

    /** Reads the user's points from the server; signed out, the points are 0. */
    public void refresh() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            setScore(0);
            return;
        }
        ScoreTaskRequests.INSTANCE.getScoreUserInfo(hashCode(), "point_0", new ResponseCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData data) {
                if (data != null) {
                    setScore(data.getScore());
                }
            }

            @Override
            public void onFail(int code, Object exception) {
            }
        }, new SignDataParser());
    }

    public void addListener(ScoreChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScoreChangeListener listener) {
        listeners.remove(listener);
    }

    private void setScore(int newScore) {
        int previous = score;
        score = newScore;
        if (previous != newScore) {
            for (ScoreChangeListener listener : listeners) {
                listener.onScoreChanged(previous, newScore);
            }
        }
    }
}
