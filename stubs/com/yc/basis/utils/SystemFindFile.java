// Stand-in for the maker's base library com.yc.basis: finds audio files on external storage.
package com.yc.basis.utils;

import android.os.Environment;

import com.yc.basis.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemFindFile {
    public static List<FileEntity> getAllMusic() {
        List<FileEntity> list = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), list);
        return list;
    }

    private static void find(File dir, List<FileEntity> list) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                find(f, list);
            } else if (f.getName().toLowerCase().matches(".*\\.(mp3|wav|aac|m4a|amr|flac|ogg)")) {
                FileEntity e = new FileEntity();
                e.name = f.getName();
                e.url = f.getAbsolutePath();
                e.size = f.length();
                e.time = DataUtils.timeToData(f.lastModified(), "yyyy-MM-dd HH:mm");
                list.add(e);
            }
        }
    }
}
