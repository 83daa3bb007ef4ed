// Stand-in for the maker's base library com.yc.basis: text, number and date helpers.
package com.yc.basis.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isEmpty(TextView tv) { return tv.getText().toString().trim().isEmpty(); }
    public static double roundDouble(double d) { return Math.round(d * 100) / 100.0; }

    public static String timeToData(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String getYuan() { return "¥"; }
}
