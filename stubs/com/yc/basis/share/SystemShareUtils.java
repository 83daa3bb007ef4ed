// Stand-in for the maker's base library com.yc.basis: shares a file through the system chooser.
package com.yc.basis.share;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

import java.io.File;

public class SystemShareUtils {
    public static void shareFile(String path) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        MyApplication.getContext().startActivity(Intent.createChooser(send, "分享").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
