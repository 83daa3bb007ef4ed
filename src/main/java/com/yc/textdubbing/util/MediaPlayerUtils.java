/*
 * Plays one url at a time with a lazily created MediaPlayer that starts itself once asynchronous
 * preparation completes.
 */
package com.yc.textdubbing.util;

import android.media.MediaPlayer;

public class MediaPlayerUtils {
    private MediaPlayer player;

    public void initUrl(String url) {
        if (player == null) player = new MediaPlayer();
        try {
            // Reset comes first so the same player can take a new url whether it is idle or
            // playing.
            player.reset();
            player.setOnPreparedListener(MediaPlayer::start);
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void close() {
        if (player != null) player.release();
        // Cleared so that the next initUrl builds a fresh player.
        player = null;
    }
}
