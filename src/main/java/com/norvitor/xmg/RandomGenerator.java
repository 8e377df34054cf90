/*
 * Returns random values from a new Random on each call: ints from 1 to range inclusive, or floats
 * in [0, range) or [leftLimit, rightLimit).
 */
package com.norvitor.xmg;

import java.util.Random;

class RandomGenerator {

    public int getRandom(int range) {
        return new Random().nextInt(range) + 1;
    }

    public float getRandom(float range) {
        return range * new Random().nextFloat();
    }

    public float getRandom(float leftLimit, float rightLimit) {
        return new Random().nextFloat() * (rightLimit - leftLimit) + leftLimit;
    }
}
