// Stand-in for the maker's base library com.yc.basis: ViewPager whose swiping can be switched off.
package com.yc.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {
    private boolean move = true;

    public ViewPagerFixed(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setMove(boolean move) { this.move = move; }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return move && super.onInterceptTouchEvent(ev); }
    @Override
    public boolean onTouchEvent(MotionEvent ev) { return move && super.onTouchEvent(ev); }
}
