// Stand-in for the maker's base library com.yc.basis: loads a user photo (default when empty).
package com.yc.basis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yc.basis.R;

import java.io.InputStream;
import java.net.URL;

public class GlideUtil {
    public static void userPhoto(String url, ImageView iv) {
        iv.setImageResource(R.drawable.user_default);
        if (DataUtils.isEmpty(url)) return;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b != null) iv.post(() -> iv.setImageBitmap(b));
            } catch (Exception e) {
                MyLog.e("userPhoto " + e);
            }
        }).start();
    }
}
