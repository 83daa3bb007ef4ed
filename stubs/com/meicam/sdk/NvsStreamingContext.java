// Stand-in for the Meicam media SDK (a media engine): plain audio-only timelines; compileTimeline mixes their clips into a mono 16-bit WAV.
// A clip that is not a WAV (mp3, aac, ...) is decoded by Debian's ffmpeg; one that ffmpeg can't decode makes the compile fail.
package com.meicam.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import static java.nio.charset.StandardCharsets.US_ASCII;

public class NvsStreamingContext {
    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);
        void onCompileFinished(NvsTimeline timeline);
        void onCompileFailed(NvsTimeline timeline);
    }

    private static NvsStreamingContext instance;
    private final List<NvsTimeline> timelines = new ArrayList<>();
    private CompileCallback callback;
    private volatile int run;

    public static NvsStreamingContext init(Context context) {
        if (instance == null) instance = new NvsStreamingContext();
        return instance;
    }

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    public NvsTimeline createTimeline(NvsAudioResolution audioRes) {
        NvsTimeline timeline = new NvsTimeline(audioRes.sampleRate);
        timelines.add(timeline);
        return timeline;
    }

    public boolean removeTimeline(NvsTimeline timeline) {
        return timelines.remove(timeline);
    }

    /**
     * Here stop only makes a pending compile's callback be dropped; the mixing thread still runs
     * and writes the file, whereas the Meicam SDK's stop halts the engine's compile.
     */
    public void stop() {
        run++;
    }

    /**
     * Empty in this stub, so compile settings have no effect; the Meicam SDK applies them to the
     * next compile.
     */
    public void setCompileConfigurations(Hashtable<String, Object> config) {
    }

    public void setCustomCompileVideoHeight(int height) {
    }

    public void setCompileCallback(CompileCallback callback) {
        this.callback = callback;
    }

    /**
     * This stub ignores resolutionGrade, bitrateGrade and flags and never calls onCompileProgress,
     * unlike the Meicam SDK, which encodes by those grades and reports progress while compiling.
     */
    public boolean compileTimeline(NvsTimeline timeline, long start, long end, String path, int resolutionGrade, int bitrateGrade, int flags) {
        if (timeline == null || end <= start || path == null) return false;
        CompileCallback cb = callback;
        int id = run;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = mix(timeline, start, end, path);
            main.post(() -> {
                if (id != run || cb == null) return;
                if (ok) cb.onCompileFinished(timeline);
                else cb.onCompileFailed(timeline);
            });
        }).start();
        return true;
    }

    private static boolean mix(NvsTimeline timeline, long start, long end, String path) {
        int rate = timeline.sampleRate, n = (int) ((end - start) * rate / 1000000);
        float[] out = new float[n];
        try {
            for (NvsAudioTrack track : timeline.tracks) {
                long at = 0;
                for (NvsAudioClip clip : track.clips) {
                    int[] srcRate = {0};
                    short[] src = readWav(clip.path, srcRate);
                    long len = clip.trimOut - clip.trimIn;
                    for (int i = 0; i < n; i++) {
                        double t = start + i * 1e6 / rate - at, pos = (clip.trimIn + t) * srcRate[0] / 1e6, gain = 1;
                        int k = (int) pos;
                        if (t < 0 || t >= len || k + 1 >= src.length) continue;
                        if (t < clip.fadeIn) gain = t / clip.fadeIn;
                        if (len - t < clip.fadeOut) gain = Math.min(gain, (len - t) / clip.fadeOut);
                        out[i] += gain * (src[k] + (src[k + 1] - src[k]) * (pos - k));
                    }
                    at += len;
                }
            }
            ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(US_ASCII)).putInt(36 + n * 2)
                    .put("WAVEfmt ".getBytes(US_ASCII)).putInt(16).putInt(0x10001).putInt(rate).putInt(rate * 2).putInt(0x100002)
                    .put("data".getBytes(US_ASCII)).putInt(n * 2);
            for (float v : out) b.putShort((short) Math.max(-32768, Math.min(32767, Math.round(v))));
            try (FileOutputStream o = new FileOutputStream(path)) {
                o.write(b.array());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static short[] readWav(String path, int[] rate) throws IOException {
        byte[] a = Files.readAllBytes(new File(path).toPath());
        if (a.length < 12 || !new String(a, 0, 4, US_ASCII).equals("RIFF") || !new String(a, 8, 4, US_ASCII).equals("WAVE")) a = decode(path);
        ByteBuffer b = ByteBuffer.wrap(a).order(ByteOrder.LITTLE_ENDIAN);
        int ch = 0, bits = 0, pos = 12;
        while (pos + 8 <= a.length) {
            String id = new String(a, pos, 4, US_ASCII);
            int size = b.getInt(pos + 4);
            pos += 8;
            if (id.equals("fmt ") && b.getShort(pos) == 1) {
                ch = b.getShort(pos + 2);
                rate[0] = b.getInt(pos + 4);
                bits = b.getShort(pos + 14);
            } else if (id.equals("data") && ch > 0 && ch < 3 && (bits == 8 || bits == 16) && rate[0] > 0) {
                int bytes = bits / 8, n = (int) (Math.min(size & 0xffffffffL, a.length - pos) / (ch * bytes));
                short[] s = new short[n];
                for (int i = 0; i < n; i++) {
                    for (int c = 0, p = pos + i * ch * bytes; c < ch; c++, p += bytes)
                        s[i] += (short) ((bits == 16 ? b.getShort(p) : ((a[p] & 0xff) - 128) << 8) / ch);
                }
                return s;
            }
            if (size < 0) break;
            pos += size + (size & 1);
        }
        throw new IOException(path);
    }

    private static byte[] decode(String path) throws IOException {
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-i", path, "-f", "wav", "-ac", "1", "-")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] wav = p.getInputStream().readAllBytes();
        try {
            if (p.waitFor() != 0) throw new IOException("ffmpeg can't decode " + path);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return wav;
    }
}
