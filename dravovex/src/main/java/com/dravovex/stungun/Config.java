package com.dravovex.stungun;

/**
 * The screen size that MainActivity records and DrawView draws within.
 */
public class Config {
    public static int screenWidth;
    public static int screenHeight;
}
