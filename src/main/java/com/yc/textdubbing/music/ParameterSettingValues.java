/*
 * Eagerly created singleton whose compile bitrate getter always returns 0.
 */
package com.yc.textdubbing.music;

public class ParameterSettingValues {
    private static final ParameterSettingValues INSTANCE = new ParameterSettingValues();

    public static ParameterSettingValues instance() {
        return INSTANCE;
    }

    public double getCompileBitrate() {
        return 0;
    }
}
