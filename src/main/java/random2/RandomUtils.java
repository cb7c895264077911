package random2;

import java.util.Random;

public class RandomUtils {

    public static final Random RANDOM = new Random();

    /**
     * Returns a random int value between min(included) and max(excluded).
     *
     * @param min min value included
     * @param max max value excluded
     * @return random int value between min(included) and max(excluded).
     */
    public static int nextRandomInt(int min, int max) {
        // Equal bounds return min instead of calling nextInt(0), which throws. A max below min
        // still throws.
        if (min == max) {
            return min;
        }

        return min + RANDOM.nextInt(max - min);
    }
}
