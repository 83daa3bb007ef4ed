// Stand-in for the com.yc.basis base library's agreement/privacy links (the maker's library cannot be had): opens base_url + "xy" / "zc".
package com.yc.basis.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yc.basis.R;
import com.yc.basis.entrance.MyApplication;

public class BasisInfo {
    public static void startXY() {
        open("xy");
    }

    public static void startZC() {
        open("zc");
    }

    private static void open(String page) {
        Context c = MyApplication.getContext();
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(c.getString(R.string.base_url) + page)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
