package grading;

/**
 * Configs order by resultKey; valueBool reads one named flag.
 */
public interface GradingConfig extends Comparable<GradingConfig> {
    String resultKey();

    boolean valueBool(String key);
}
