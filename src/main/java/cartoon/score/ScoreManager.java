package cartoon.score;

import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;

import org.teldetix.video.cartoon.score.model.SignData;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import score.SignDataParser;

/**
 * Holds the user's points locally, keeps them in step with the server (refresh) and with what the
 * app grants or spends meanwhile, and tells its listeners of every change.
 */
public class ScoreManager {

    private static final ScoreManager INSTANCE = new ScoreManager();

    private final CopyOnWriteArrayList<ScoreChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int score;
    /** Points gained today, as the last answer of the server said; 0 until then and signed out. */
    private int todayScore;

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

    public int getTodayScore() {
        return CartoonPassportUtils.isLoggedIn() ? todayScore : 0;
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
                    todayScore = data.getTodayScore();
                    setScore(data.getScore());
                }
            }

            @Override
            public void onFail(int code, Object exception) {
            }
        }, new SignDataParser());
    }

    /**
     * Reads the user's points from the server and hands them to onResult as {points, points that
     * expire soon, their expiry time, the server's time}; signed out, or when the request fails,
     * onFail gets the failure code.
     */
    public void requestScore(final Function1<long[], Unit> onResult, final Function1<Integer, Unit> onFail) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            setScore(0);
            onFail.invoke(-1);
            return;
        }
        ScoreTaskRequests.INSTANCE.getScoreUserInfo(hashCode(), "point_0", new ResponseCallback<SignData>() {
            @Override
            public void onSuccess(int code, SignData data) {
                if (data == null) {
                    onFail.invoke(code);
                    return;
                }
                todayScore = data.getTodayScore();
                setScore(data.getScore());
                onResult.invoke(new long[]{data.getScore(), data.getLastPeriodScore(), data.getExpireTime(), data.getCurTime()});
            }

            @Override
            public void onFail(int code, Object exception) {
                onFail.invoke(code);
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
