package com.norvitor.xmg;

import java.util.Random;

class RandomGenerator {

    /**
     * Returns 1 to range inclusive, e.g. range 6 gives 1..6. range must be positive or nextInt
     * throws.
     */
    public int getRandom(int range) {
        int number = new Random().nextInt(range);
        number = number%range + 1;
        return number;
    }

    /**
     * Result lies in [0, range).
     */
    public float getRandom(float range) {
        float number = range * new Random().nextFloat();
        return number;
    }

    /**
     * Result lies in [leftLimit, rightLimit).
     */
    public float getRandom(float leftLimit, float rightLimit) {
        float number = (new Random().nextFloat() * (rightLimit - leftLimit)) + leftLimit;
        return number;
    }
}
