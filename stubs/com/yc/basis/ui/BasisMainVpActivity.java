// Stand-in for the maker's base library com.yc.basis: main screen with a pager and tab texts.
package com.yc.basis.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.base.BasisBaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BasisMainVpActivity extends BasisBaseActivity {
    protected ViewPager pager;
    protected List<Fragment> mData = new ArrayList<>();
    protected List<TextView> textViews = new ArrayList<>();
    protected List<Drawable> drawablesY = new ArrayList<>(), drawablesN = new ArrayList<>();
    protected int colorY, colorN;

    @Override
    protected void initData() {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) { return mData.get(i); }
            @Override
            public int getCount() { return mData.size(); }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) { select(i); }
        });
        for (int i = 0; i < textViews.size(); i++) {
            int p = i;
            textViews.get(i).setOnClickListener(v -> pager.setCurrentItem(p, false));
        }
        select(0);
    }

    private void select(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(i == index ? colorY : colorN);
            textViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, (i == index ? drawablesY : drawablesN).get(i), null, null);
        }
    }
}
