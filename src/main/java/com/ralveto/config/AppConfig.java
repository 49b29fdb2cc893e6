package com.ralveto.config;

public class AppConfig {

    /**
     * The device's OAID when the game has one, else null.
     */
    public static String oaId;
}
