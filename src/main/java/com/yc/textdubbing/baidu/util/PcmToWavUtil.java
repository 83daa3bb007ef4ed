/*
 * Wraps a raw PCM file in a 44-byte WAV header and writes the result, printing any IO error
 * instead of throwing it.
 */
package com.yc.textdubbing.baidu.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

public class PcmToWavUtil {

    public void pcmToWav(String inFilename, String outFilename) {
        try {
            byte[] pcm = Files.readAllBytes(new File(inFilename).toPath());
            // The header fields are fixed: format 1, one channel, 16000 Hz, byte rate 32000, block
            // align 2 and 16 bits. RIFF size is 36 plus the data length, so 1000 PCM bytes give
            // 1036.
            ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(pcm.length).put(pcm);
            Files.write(new File(outFilename).toPath(), wav.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
