package randoms;

import java.util.Random;

/**
 * The app's shared source of random numbers.
 */
public final class RandomSource {
    /**
     * One unseeded instance for all callers; java.util.Random is thread-safe.
     */
    public static final Random DEFAULT = new Random();

    private RandomSource() {
    }
}
