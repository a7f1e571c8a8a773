/*
 * Converts between milliseconds and minutes, and picks a random long in a range.
 */
package com.obrovan.senncodpc.brictech.utilities;

import java.util.Random;

import timber.log.Timber;

public class TimeHelperUtils {

    Random random = new Random();

    public long millisToMin(long millis) {
        // Integer division truncates, so 119999 ms gives 1 minute.
        return (millis / (1000 * 60));
    }

    public long getRandomLongInRange(long min, long max) {
        // The value falls in [min, max); longs throws IllegalArgumentException when min is not
        // below max.
        long val = random.longs(min, max).findFirst().getAsLong();
        Timber.d("Generated Random Val in mins: %s between min %s and max %s",
                millisToMin(val), millisToMin(min), millisToMin(max));

        return val;
    }

    public int minToMillis(int timeInMin) {
        // The product is computed in int, so past 35791 minutes it exceeds the int range and
        // wraps.
        return (timeInMin * 1000 * 60);

    }

    public long minToMillis(long timeInMin) {
        return (timeInMin * 1000 * 60);
    }

}
