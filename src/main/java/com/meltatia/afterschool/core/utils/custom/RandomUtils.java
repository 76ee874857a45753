package com.meltatia.afterschool.core.utils.custom;

import java.util.Random;

/**
 * Random numbers from one shared generator. Integer ranges include both ends, so randomInt(0, 2)
 * gives 0, 1 or 2.
 */
public class RandomUtils {

    /**
     * java.util.Random can be shared across threads, though all calls contend on one seed.
     */
    private static final Random random = new Random();

    public static int randomInt(int min, int max) {
        // randomInt(3, 5): nextInt(3) gives 0 to 2, and adding 3 gives 3 to 5. If max is below
        // min, nextInt throws IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /** Same as randomInt. */
    public static int getRandomInt(int min, int max) {
        return randomInt(min, max);
    }

    /** Same as randomInt. */
    public static int nextInt(int min, int max) {
        return randomInt(min, max);
    }

    /** Same as randomInt. */
    public static int randomBetween(int min, int max) {
        return randomInt(min, max);
    }

    /** A value from 0 (inclusive) to 1 (exclusive). */
    public static double randomDouble() {
        return random.nextDouble();
    }
}
