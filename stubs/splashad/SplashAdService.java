// Stand-in for the splash ad service (its server is not named in the tree): it serves no ad.
package splashad;

public final class SplashAdService {

    public interface Callback {
        /** The ad answer as JSON, or null when no ad is served. */
        void onAnswer(String json);
    }

    private SplashAdService() {
    }

    public static void request(Callback callback) {
        if (callback != null) {
            callback.onAnswer(null);
        }
    }
}
