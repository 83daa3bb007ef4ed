// Stand-in for the Meicam SDK audio clip: a WAV file, trim in/out and fades in µs.
package com.meicam.sdk;

import java.util.HashMap;

public class NvsAudioClip {
    final String path;
    long trimIn, trimOut, fadeIn, fadeOut;
    private final HashMap<String, Object> attachments = new HashMap<>();

    NvsAudioClip(String path, long trimIn, long trimOut) {
        this.path = path;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }

    /**
     * affectSibling is ignored in this stub; the Meicam SDK uses it to move neighbouring clips.
     */
    public void changeTrimInPoint(long point, boolean affectSibling) {
        trimIn = point;
    }

    public void changeTrimOutPoint(long point, boolean affectSibling) {
        trimOut = point;
    }

    public void setFadeInDuration(long duration) {
        fadeIn = duration;
    }

    public void setFadeOutDuration(long duration) {
        fadeOut = duration;
    }

    public void setAttachment(String key, Object value) {
        attachments.put(key, value);
    }

    public Object getAttachment(String key) {
        return attachments.get(key);
    }
}
