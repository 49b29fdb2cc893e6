package com.velsatro.rh.config;

public class WatchDog {

    /**
     * The adv value of the last successful init response.
     */
    public static String adv;
}
