/*
 * Abstract base for SpeechSynthesizerListener that gives empty bodies to the start, data, progress
 * and finish callbacks, and leaves the other callbacks, onError among them, to subclasses.
 */
package com.yc.textdubbing.baidu.listener;

import com.baidu.tts.client.SpeechSynthesizerListener;

public abstract class MySpeechSynthesizerListener implements SpeechSynthesizerListener {
    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

    }

    @Override
    public void onSpeechStart(String s) {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onSpeechFinish(String s) {

    }
}
