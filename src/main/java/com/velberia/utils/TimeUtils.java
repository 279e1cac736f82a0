package com.velberia.utils;

public class TimeUtils {
    /** Now, in whole seconds since the epoch (the unit of the server's token times). */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
