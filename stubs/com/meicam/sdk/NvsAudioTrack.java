// Stand-in for the Meicam SDK audio track: clips played one after another.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioTrack {
    final List<NvsAudioClip> clips = new ArrayList<>();

    public NvsAudioClip appendClip(String path, long trimIn, long trimOut) {
        NvsAudioClip clip = new NvsAudioClip(path, trimIn, trimOut);
        clips.add(clip);
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsAudioClip getClipByIndex(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }
}
