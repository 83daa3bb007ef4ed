/*
 * Exports the part of a timeline from start to end into a file through the given streaming
 * context, after stopping playback and clearing earlier compile settings. It returns silently on a
 * null context, a null timeline or an empty file name. A non-zero bitrate from
 * ParameterSettingValues is scaled by a million, so 2.5 becomes 2500000 under "bitrate"; a zero
 * bitrate leaves the settings cleared. The output height follows the timeline's own video
 * resolution.
 */
package com.yc.textdubbing.music;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.Hashtable;

public class VideoCompileUtil {
    public static void compileVideo(NvsStreamingContext nvsStreamingContext, NvsTimeline timeline, String videoFilename, long start, long end, int streamType) {

        if (nvsStreamingContext == null || timeline == null) {
            return;
        }
        if (videoFilename.isEmpty()) {
            return;
        }
        nvsStreamingContext.stop();
        nvsStreamingContext.setCompileConfigurations(null);
        double bitrate = ParameterSettingValues.instance().getCompileBitrate();
        if (bitrate != 0) {
            Hashtable<String, Object> hash = new Hashtable<>();
            hash.put("bitrate", bitrate * 1000000);
            nvsStreamingContext.setCompileConfigurations(hash);
        }
        nvsStreamingContext.setCustomCompileVideoHeight(timeline.getVideoRes().imageHeight);
        nvsStreamingContext.compileTimeline(timeline, start, end, videoFilename, 256, 2,
                streamType);
    }
}
