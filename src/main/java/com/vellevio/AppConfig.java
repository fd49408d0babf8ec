/*
 * Holds app-wide constants as public static strings: the banner ad unit id and the package name.
 */
package com.vellevio;

/**
 * App-wide settings.
 */
public class AppConfig {
    /** Banner ad unit (the ad SDK's public test unit). */
    public static final String adUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static final String packageName = "com.vellevio";
}
