/*
 * Configures the process-wide SpeechSynthesizer from an InitConfig, then forwards synthesis and
 * playback control calls to it. Every instance shares the one engine from getInstance, so
 * constructing a second instance reconfigures and reinitialises that same engine.
 */
package com.yc.textdubbing.baidu.control;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

import java.util.Map;

public class MySyntherizer {
    private final SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();

    /**
     * Listener, credentials and parameters are all set before initTts, which runs last with the
     * configured mode.
     */
    public MySyntherizer(Context context, InitConfig config) {
        synthesizer.setContext(context);
        synthesizer.setSpeechSynthesizerListener(config.getListener());
        synthesizer.setAppId(config.getAppId());
        synthesizer.setApiKey(config.getAppKey(), config.getSecretKey());
        setParams(config.getParams());
        synthesizer.initTts(config.getTtsMode());
    }

    /**
     * Copies each entry as a key/value engine parameter; a null map throws.
     */
    public void setParams(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            synthesizer.setParam(e.getKey(), e.getValue());
        }
    }

    public int synthesize(String text) {
        return synthesizer.synthesize(text);
    }

    public void pause() {
        synthesizer.pause();
    }

    public void resume() {
        synthesizer.resume();
    }

    public void stop() {
        synthesizer.stop();
    }

    public void release() {
        synthesizer.release();
    }
}
