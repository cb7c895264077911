package bidding;

/**
 * One ad source a bidding token is asked for: its ad zone (azt) and its platform (plt).
 */
public class AdTokenSource {
    public final String azt;
    public final int plt;

    public AdTokenSource(String azt, int plt) {
        this.azt = azt;
        this.plt = plt;
    }
}
