// Stand-in for the Meicam SDK timeline: audio tracks only, at one sample rate.
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    final int sampleRate;
    final List<NvsAudioTrack> tracks = new ArrayList<>();

    NvsTimeline(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack();
        tracks.add(track);
        return track;
    }

    public NvsAudioTrack getAudioTrackByIndex(int index) {
        return index >= 0 && index < tracks.size() ? tracks.get(index) : null;
    }

    /**
     * Always null in this stub; the Meicam SDK returns the video track at that index.
     */
    public NvsVideoTrack getVideoTrackByIndex(int index) {
        return null;
    }

    public long getDuration() {
        long duration = 0;
        for (NvsAudioTrack track : tracks) {
            long d = 0;
            for (NvsAudioClip clip : track.clips) d += clip.trimOut - clip.trimIn;
            duration = Math.max(duration, d);
        }
        return duration;
    }

    public NvsVideoResolution getVideoRes() {
        return new NvsVideoResolution();
    }
}
