// Stand-in for the Meicam SDK video clip (the stand-in's timelines have none).
package com.meicam.sdk;

public interface NvsVideoClip {
    Object getAttachment(String key);
    void changeTrimOutPoint(long point, boolean affectSibling);
}
