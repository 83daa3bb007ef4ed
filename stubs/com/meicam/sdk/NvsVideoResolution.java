// Stand-in for the Meicam SDK video resolution (audio-only timelines: height 0).
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageHeight;
}
