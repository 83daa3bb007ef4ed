/*
 * Builds an audio timeline on the shared streaming context and appends clips described by
 * MusicInfo records.
 */
package com.yc.textdubbing.music;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.ArrayList;

public class TimelineMusicHelper {
    public static NvsTimeline createTimeline() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        // Null until the SDK context has been initialised, as NvSdk does.
        if (context == null) return null;
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        return context.createTimeline(audioRes);
    }

    public static void addMusicFix(NvsTimeline timeline, ArrayList<MusicInfo> infos) {
        if (timeline == null || infos == null) return;
        // Each info gets a new track of its own, so the clips are layered in parallel rather than
        // placed one after another. The info is attached to its clip under audio_order.
        for (MusicInfo info : infos) {
            NvsAudioClip clip = timeline.appendAudioTrack().appendClip(info.getFilePath(), info.getCutTrimin(), info.getCutTrimout());
            clip.setAttachment("audio_order", info);
            if (info.isHasFadeIn()) clip.setFadeInDuration(info.getFadeInDuration());
            if (info.isHasFadeOut()) clip.setFadeOutDuration(info.getFadeOutDuration());
        }
    }
}
