/*
 * Describes one audio clip for the timeline: source path, trim in and trim out points, and
 * optional fade-in and fade-out settings.
 */
package com.yc.textdubbing.music;

public class MusicInfo {
    private final String filePath;
    /**
     * AudioUtil fills these with 0 and milliseconds times 1000.
     */
    private final long cutTrimin, cutTrimout;
    /**
     * The fade flags start false, so TimelineMusicHelper applies no fade unless they are true.
     */
    private boolean hasFadeIn, hasFadeOut;
    private long fadeInDuration, fadeOutDuration;

    public MusicInfo(String filePath, long cutTrimin, long cutTrimout) {
        this.filePath = filePath;
        this.cutTrimin = cutTrimin;
        this.cutTrimout = cutTrimout;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCutTrimin() {
        return cutTrimin;
    }

    public long getCutTrimout() {
        return cutTrimout;
    }

    public boolean isHasFadeIn() {
        return hasFadeIn;
    }

    public boolean isHasFadeOut() {
        return hasFadeOut;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }
}
