// Stand-in for the maker's base library com.yc.basis: pads a view by the status bar height.
package com.yc.basis.satusbar;

import android.content.res.Resources;
import android.view.View;

public class StatusBarUtil {
    public static void setStatusBarHeight(View v) {
        Resources r = v.getResources();
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        int h = id > 0 ? r.getDimensionPixelSize(id) : 0;
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + h, v.getPaddingRight(), v.getPaddingBottom());
    }
}
