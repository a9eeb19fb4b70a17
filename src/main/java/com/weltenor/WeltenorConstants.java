package com.weltenor;

/**
 * Global constants used across the Weltenor codebase.
 */
public final class WeltenorConstants {

    public static final String MOD_ID = "weltenor";
    public static final String MOD_NAME = "weltenor";
    public static final String MOD_VERSION = "0.0.1";

    private WeltenorConstants() {}
}
