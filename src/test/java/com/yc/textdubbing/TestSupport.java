package com.yc.textdubbing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

/** Helpers shared by the Robolectric tests: waiting for background work, media info from WAV headers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until done holds (network, TTS and mixing run on other threads). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // A 20 s budget; done is checked after each idle, so a condition already true returns
        // without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs callbacks that other threads posted to the main thread before done is asked, so
            // their results are visible to it.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Robolectric's MediaPlayer needs a duration for every source: read it from the WAV header. */
    public static void wavMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String source = ReflectionHelpers.getField(ds, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(wavMillis(source), 0);
        });
    }

    /**
     * Milliseconds of the first data chunk at the fmt byte rate: 16 kHz mono 16-bit is 32000 B/s,
     * so 64000 data bytes give 2000 ms. Anything unreadable gives 1000, including data before fmt
     * (division by zero).
     */
    public static int wavMillis(String source) {
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream()
                : new java.io.FileInputStream(source.replaceFirst("^file://", ""))) {
            ByteBuffer b = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            int byteRate = 0;
            // Chunks start after the 12-byte RIFF/WAVE header; each is a 4-byte id, a 4-byte size,
            // then the body.
            for (int p = 12; p + 8 <= b.limit(); ) {
                String id = new String(b.array(), p, 4, "US-ASCII");
                int size = b.getInt(p + 4);
                if (id.equals("fmt ")) {
                    // The byte rate sits 8 bytes into the fmt body.
                    byteRate = b.getInt(p + 16);
                } else if (id.equals("data")) {
                    // Clamped to the bytes actually present; a negative size (above 2^31 as
                    // unsigned) counts as running to the end.
                    int data = Math.min(size < 0 ? Integer.MAX_VALUE : size, b.limit() - p - 8);
                    return (int) (data * 1000L / byteRate);
                }
                // RIFF pads an odd-sized chunk with one byte.
                p += 8 + size + (size & 1);
            }
        } catch (Exception e) {
            // not a readable WAV: fall through
        }
        return 1000;
    }
}
