/*
 * Applies stored cut points and fades from MusicInfo objects attached to timeline clips, and
 * passes timeline creation, music insertion and export on to TimelineMusicHelper and
 * VideoCompileUtil. refreshFxTimelineTime works only on the first video track and the first audio
 * track. It finds video clips by their "music_key" attachment and audio clips by their
 * "audio_order" attachment, so a clip without that attachment is skipped.
 */
package com.yc.textdubbing.music;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;

//时间线 控制器
public class TimelineMusicUtil {

    public static NvsTimeline createTimeline() {
        return TimelineMusicHelper.createTimeline();
    }

    /**
     * Returns true only when a non-null timeline was removed by the shared NvsStreamingContext. A
     * null timeline, a missing context or a refused removal all give false.
     */
    public static boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        if (streamingContext != null && streamingContext.removeTimeline(timeline)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加特效后，刷新片段在 视频轨上的位置， 变更好后，播放时间线变更
     *
     * @param timeline
     */
    public static void refreshFxTimelineTime(NvsTimeline timeline) {
        // Both the first video track and the first audio track must exist. If either is missing,
        // no clip on either track is changed.
        if (timeline == null) return;
        NvsVideoTrack videoTrack = timeline.getVideoTrackByIndex(0);
        if (videoTrack == null) return;
        NvsAudioTrack audioTrack = timeline.getAudioTrackByIndex(0);
        if (audioTrack == null) return;
        int audioCount = audioTrack.getClipCount();
        int trackCount = videoTrack.getClipCount();
        for (int i = 0; i < trackCount; i++) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) continue;
            MusicInfo clipInfo = (MusicInfo) clip.getAttachment("music_key");
            if (clipInfo == null) continue;

            // A video clip's trim-out point is set to the kept length and its trim-in is left as
            // it was. For example, cutTrimin 2000000 and cutTrimout 7000000 give a trim-out of
            // 5000000.
            long newTime = clipInfo.getCutTrimout() - clipInfo.getCutTrimin();
            clip.changeTrimOutPoint(newTime, true);
        }

        for (int i = 0; i < audioCount; i++) {
            NvsAudioClip clip = audioTrack.getClipByIndex(i);
            if (clip == null) continue;
            MusicInfo clipInfo = getMusicInfoToAudioClip(clip);
            if (clipInfo == null) continue;
            // Audio clips keep the exact cut points, with trim-in applied before trim-out. Each
            // fade is set only when its flag is on, so a clip without the flag keeps whatever fade
            // it already had.
            clip.changeTrimInPoint(clipInfo.getCutTrimin(), true);
            clip.changeTrimOutPoint(clipInfo.getCutTrimout(), true);

            if (clipInfo.isHasFadeOut()) {
                clip.setFadeOutDuration(clipInfo.getFadeOutDuration());
            }
            if (clipInfo.isHasFadeIn()) {
                clip.setFadeInDuration(clipInfo.getFadeInDuration());
            }

        }

    }

    /**
     * Returns null for a null clip and for any "audio_order" attachment that is not a MusicInfo.
     */
    static MusicInfo getMusicInfoToAudioClip(NvsAudioClip audioClip) {
        if (audioClip == null) return null;
        Object object = audioClip.getAttachment("audio_order");
        if (object != null && object instanceof MusicInfo) {
            return (MusicInfo) object;
        } else {
            return null;
        }
    }

    /**
     * 正常添加片段
     *
     * @param timeline
     * @param audiotrackList
     */
    public static void addMusicFix(NvsTimeline timeline, ArrayList<MusicInfo> audiotrackList) {
        TimelineMusicHelper.addMusicFix(timeline, audiotrackList);
    }

    //保存 跟导出时间线
    public static void saveMusicToTimeline(NvsStreamingContext nvsStreamingContext, NvsTimeline timeline, String filename, long start, long end) {
        VideoCompileUtil.compileVideo(nvsStreamingContext,timeline,filename,start,end,8);
    }
}
