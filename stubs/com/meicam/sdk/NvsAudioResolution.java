// Stand-in for the Meicam SDK audio resolution: the timeline's sample rate.
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
}
