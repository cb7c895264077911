package pagemodule;

/**
 * The movie a subscription is added for or cancelled: the movie's id, the id of the official
 * account that publishes it, and the page it was asked from.
 */
public class AnimRes {

    public final String movieId;
    public final String officialId;
    public final String from;

    public AnimRes(String movieId, String officialId, String from) {
        this.movieId = movieId;
        this.officialId = officialId;
        this.from = from;
    }
}
