// Stand-in for the maker's base library com.yc.basis: folders under the app's external files dir.
package com.yc.basis.utils;

import com.yc.basis.entrance.MyApplication;

import java.io.File;

public class File10Util {
    public static String getBasePath(String name) {
        File f = new File(MyApplication.getContext().getExternalFilesDir(null), name);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String getFilePath(String folder) { return getBasePath(folder); }
    public static String getFilePath(String folder, String name) { return new File(getBasePath(folder), name).getAbsolutePath(); }
    public static void createFolder(String folder) { getBasePath(folder); }
}
