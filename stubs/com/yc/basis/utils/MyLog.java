// Stand-in for the maker's base library com.yc.basis: switchable log.
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {
    private static boolean show = true;

    public static void e(String s) { if (show) Log.e("MyLog", s); }
    public static void close() { show = false; }
}
