// Stand-in for the Meicam SDK video track (the stand-in's timelines have none).
package com.meicam.sdk;

public interface NvsVideoTrack {
    int getClipCount();
    NvsVideoClip getClipByIndex(int index);
}
