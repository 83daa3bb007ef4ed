// Stand-in for the maker's base library com.yc.basis: runtime permissions.
package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static boolean isPermission(Activity a, String[] perms, int code) {
        List<String> need = new ArrayList<>();
        for (String p : perms) if (a.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) need.add(p);
        if (need.isEmpty()) return true;
        a.requestPermissions(need.toArray(new String[0]), code);
        return false;
    }

    public static boolean verificationPermission(Activity a, String[] perms, int[] results) {
        for (int r : results) if (r != PackageManager.PERMISSION_GRANTED) return false;
        return results.length > 0;
    }
}
