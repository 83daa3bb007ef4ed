// Stand-in for the Baidu TTS SDK (a cloud speech service): hands the text on to espeak-ng, delivers 16 kHz PCM in chunks.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_VOLUME = "vol";
    private static final String[] VARIANTS = {"+f3", "+m3", "+m1", "+m5", "+f1"};
    private static final int RATE = 16000;
    private static final int CHUNK = 6400;
    private static SpeechSynthesizer instance;
    private final Map<String, String> params = new HashMap<>();
    private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private SpeechSynthesizerListener listener;
    private Thread worker;
    private volatile int generation;
    private int counter;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setAppId(String appId) {
    }

    /**
     * The app id and keys are ignored, so no authorization takes place. The Baidu SDK uses them to
     * authenticate online synthesis.
     */
    public void setApiKey(String apiKey, String secretKey) {
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public synchronized void setParam(String key, String value) {
        params.put(key, value);
    }

    public synchronized void initTts(TtsMode mode) {
        if (worker == null) {
            worker = new Thread(this::work, "SpeechSynthesizer");
            worker.setDaemon(true);
            worker.start();
        }
    }

    public synchronized int synthesize(String text) {
        String id = String.valueOf(counter++);
        int speaker = Math.floorMod(num(PARAM_SPEAKER, 0), VARIANTS.length);
        List<String> cmd = Arrays.asList("espeak-ng", "-v", "cmn-latn-pinyin" + VARIANTS[speaker], "-b", "1", "--stdout",
                "-s", scale(PARAM_SPEED, 80, 175, 370), "-p", scale(PARAM_PITCH, 0, 50, 99), "-a", scale(PARAM_VOLUME, 0, 100, 200));
        SpeechSynthesizerListener l = listener;
        int gen = generation;
        queue.add(() -> deliver(id, text, cmd, l, gen));
        // Always answers 0 after queueing. Failures surface only through onError, while the Baidu
        // SDK can also return an error code here.
        return 0;
    }

    /**
     * Does nothing here, while the Baidu SDK pauses playback started by speak.
     */
    public void pause() {
    }

    public void resume() {
    }

    public synchronized void stop() {
        queue.clear();
        generation++;
    }

    public synchronized void release() {
        stop();
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private int num(String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private String scale(String key, int low, int mid, int high) {
        int v = Math.max(0, Math.min(15, num(key, 5)));
        return String.valueOf(v <= 5 ? low + (mid - low) * v / 5 : mid + (high - mid) * (v - 5) / 10);
    }

    private void work() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                queue.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void deliver(String id, String text, List<String> cmd, SpeechSynthesizerListener l, int gen) {
        try {
            l.onSynthesizeStart(id);
            if (LoggerProxy.on) {
                Log.i("SpeechSynthesizer", id + " " + cmd + " " + text);
            }
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            try (OutputStream in = p.getOutputStream()) {
                in.write(text.getBytes(StandardCharsets.UTF_8));
            }
            byte[] wav = p.getInputStream().readAllBytes();
            int rc = p.waitFor();
            if (rc != 0) {
                l.onError(id, new SpeechError(rc, "espeak-ng exit " + rc));
                return;
            }
            byte[] pcm = toPcm(wav);
            for (int off = 0; off < pcm.length && gen == generation; off += CHUNK) {
                int end = Math.min(pcm.length, off + CHUNK);
                l.onSynthesizeDataArrived(id, Arrays.copyOfRange(pcm, off, end), text.length() * end / pcm.length, 0);
            }
            if (gen == generation) {
                l.onSynthesizeFinish(id);
            }
        } catch (IOException e) {
            l.onError(id, new SpeechError(-1, e.toString()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] toPcm(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = RATE;
        int pos = 12;
        while (pos + 8 <= wav.length) {
            String chunk = new String(wav, pos, 4, StandardCharsets.US_ASCII);
            int size = b.getInt(pos + 4);
            if (chunk.equals("data")) {
                return resample(b, pos + 8, (wav.length - pos - 8) / 2, rate);
            }
            if (chunk.equals("fmt ")) {
                rate = b.getInt(pos + 12);
            }
            pos += 8 + Math.max(0, size);
        }
        return new byte[0];
    }

    private static byte[] resample(ByteBuffer in, int start, int n, int rate) {
        int m = (int) ((long) n * RATE / rate);
        ByteBuffer out = ByteBuffer.allocate(m * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < m; i++) {
            long at = (long) i * rate;
            int j = (int) (at / RATE);
            int a = in.getShort(start + 2 * j);
            int c = j + 1 < n ? in.getShort(start + 2 * j + 2) : a;
            out.putShort((short) (a + (c - a) * (int) (at % RATE) / RATE));
        }
        return out.array();
    }
}
