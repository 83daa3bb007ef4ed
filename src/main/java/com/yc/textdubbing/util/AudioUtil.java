/*
 * Builds a MusicInfo for a file, and writes a copy of an audio file whose payload is repeated n
 * times, keeping the header and patching the WAV sizes.
 */
package com.yc.textdubbing.util;

import com.yc.textdubbing.music.MusicInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AudioUtil {
    /**
     * Opening the stream only checks that the file is readable, and failure returns null. For
     * example, 3000 ms gives a trim out of 3000000.
     */
    public static MusicInfo getMusicInfo(String path, long ms) {
        try (FileInputStream in = new FileInputStream(path)) {
            return new MusicInfo(path, 0, ms * 1000);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the new file's absolute path, or an empty string on any exception or on a negative
     * chunk size.
     */
    public static String uniteAMRFile(String path, int n) {
        try {
            File src = new File(path);
            byte[] b = Files.readAllBytes(src.toPath());
            ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            // AMR data starts after the 6-byte magic. An unrecognised file keeps head at 0 and is
            // repeated whole.
            int head = tag(b, 0, 6).equals("#!AMR\n") ? 6 : 0, end = b.length;
            if (isWav(b)) {
                head = 12;
                // Walks the RIFF chunks from offset 12; each spans 8 header bytes plus its size
                // plus a pad byte when the size is odd. Running past the end throws, which yields
                // an empty string.
                while (!tag(b, head, 4).equals("data")) {
                    int size = bb.getInt(head + 4);
                    if (size < 0) return "";
                    head += 8 + size + (size & 1);
                }
                head += 8;
                // The data size is read unsigned and clipped to the file length, and bytes after
                // the data chunk are dropped. Example: a fmt size of 16 puts data at 36 and head
                // at 44; 1000 data bytes with n of 3 give a data size of 3000 and a RIFF size of
                // 3036.
                end = (int) Math.min(end, head + (bb.getInt(head - 4) & 0xffffffffL));
                // These writes land in b itself, because the buffer wraps that array.
                bb.putInt(4, head - 8 + (end - head) * n).putInt(head - 4, (end - head) * n);
            }
            File out = new File(src.getParent(), "unite" + n + "_" + src.getName());
            try (FileOutputStream o = new FileOutputStream(out)) {
                o.write(b, 0, head);
                for (int i = 0; i < n; i++) o.write(b, head, end - head);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isWav(byte[] b) {
        return tag(b, 0, 4).equals("RIFF") && tag(b, 8, 4).equals("WAVE");
    }

    private static String tag(byte[] b, int pos, int len) {
        return pos + len <= b.length ? new String(b, pos, len, StandardCharsets.US_ASCII) : "";
    }
}
