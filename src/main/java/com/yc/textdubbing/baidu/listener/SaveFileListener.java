/*
 * Synthesis listener that appends the audio bytes it receives to a new .pcm file under the
 * audioCache base path. initFile must be called before synthesis, because onSynthesizeStart does
 * nothing. Each chunk is written and flushed as it arrives, and the stream is closed on speech
 * finish or on error. getSavePath returns that file's absolute path, or an empty string if
 * initFile has never run.
 */
package com.yc.textdubbing.baidu.listener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class SaveFileListener implements SpeechSynthesizerListener {
    private BufferedOutputStream ttsFileBufferedOutputStream;
    private FileOutputStream ttsFileOutputStream;
    private File ttsFile;
    /**
     * Resolved once, when the listener instance is created.
     */
    private String destDir = File10Util.getBasePath("audioCache");

    @Override
    public void onSynthesizeStart(String s) {
        
    }
    public void initFile(){
        // The file name is the current time in milliseconds, and the delete below removes any file
        // that already has that name.
        String newFileName = System.currentTimeMillis() + ".pcm";
        ttsFile = new File(destDir, newFileName);
        try {
            // Creates the audioCache directory on first use; the result of mkdirs is not checked.
            ttsFile.getParentFile().mkdirs();
            if (ttsFile.exists()) {
                ttsFile.delete();
            }
            ttsFile.createNewFile();
            // If any step in this block throws, the stream field is not assigned and the exception
            // is only printed.
            FileOutputStream fileOutputStream = new FileOutputStream(ttsFile);
            ttsFileBufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
        // initFile could not open the file (e.g. full storage): nothing to write to.
        if (ttsFileBufferedOutputStream == null) {
            return;
        }
        try {
            // The two int arguments are not used, and the whole array is written.
            ttsFileBufferedOutputStream.write(bytes);
            // Flushing after every chunk keeps the file on disk up to date with all audio received
            // so far.
            ttsFileBufferedOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSpeechStart(String s) {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onSpeechFinish(String s) {
        close();
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        MyLog.e("onError   " + utteranceId + "  " + speechError.description);
        close();
    }

    private void close() {
        if (ttsFileBufferedOutputStream != null) {
            try {
                ttsFileBufferedOutputStream.flush();
                ttsFileBufferedOutputStream.close();
                // Set to null so that a later close is a no-op and any data that arrives
                // afterwards is dropped.
                ttsFileBufferedOutputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ttsFileOutputStream != null) {
            try {
                ttsFileOutputStream.close();
                ttsFileOutputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSavePath() {
        // ttsFile is assigned only in initFile, before its try block, so it is set even if opening
        // the file then fails.
        if(ttsFile==null){
            return "";
        }
        return ttsFile.getAbsolutePath();
    }
}
