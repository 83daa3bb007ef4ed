// Stand-in for the maker's base library com.yc.basis: drawables and TextView compound drawables.
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.yc.basis.entrance.MyApplication;

public class DrawableUtil {
    public static Drawable getDrawable(int id) { return MyApplication.getContext().getDrawable(id); }
    public static void drawableLeft(TextView tv, int id) { tv.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0); }

    public static void drawableBottom(TextView tv, Integer id) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id == null ? 0 : id);
    }
}
